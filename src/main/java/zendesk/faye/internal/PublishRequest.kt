/*
 * Serializable Bayeux publish message: only channel is required, while client id, data payload,
 * ext and id default to null.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class PublishRequest(
        override val channel: String,
        val clientId: String? = null,
        val data: JsonElement? = null,
        override val ext: JsonElement? = null,
        override val id: String? = null
) : BayeuxRequest
