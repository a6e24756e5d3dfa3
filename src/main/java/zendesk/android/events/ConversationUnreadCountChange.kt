package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * contains information about the number of unread messages in the SDK.
 *
 * @property totalUnreadMessagesCount represents the total number of unread messages in the SDK.
 * @property conversationId represents the id of the conversation with unread messages.
 * @property unreadCountInConversation represents the number of unread messages in a single
 * conversation.
 */
public data class ConversationUnreadCountChange @InternalZendeskApi constructor(
    val totalUnreadMessagesCount: Int,
    val conversationId: String,
    val unreadCountInConversation: Int
)
