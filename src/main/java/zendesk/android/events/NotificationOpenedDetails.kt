package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Notification opened details
 *
 * @property conversationId relevant to this notification
 */
public data class NotificationOpenedDetails @InternalZendeskApi constructor(
    val conversationId: String
)
