/*
 * Serializable conversation record whose fields all default to null, so a payload missing any key
 * still decodes.
 */
package zendesk.conversationkit.android.internal.faye

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zendesk.conversationkit.android.model.ConversationStatus

/**
 * The id comes from the "_id" key, and metadata values need a contextual serializer for Any
 * registered in the serializers module.
 */
@Serializable
internal data class WsConversationDto(
    @SerialName("_id")
    val id: String? = null,
    val appMakerLastRead: Double? = null,
    val status: ConversationStatus? = null,
    val metadata: Map<String, @Contextual Any>? = null
)
