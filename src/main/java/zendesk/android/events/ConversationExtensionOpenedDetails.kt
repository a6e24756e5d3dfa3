package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Conversation extension details
 *
 * @property conversationId Conversation id
 */
public data class ConversationExtensionOpenedDetails @InternalZendeskApi constructor(
    val conversationId: String,
    val url: String
)
