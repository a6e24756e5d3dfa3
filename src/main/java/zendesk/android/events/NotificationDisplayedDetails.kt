package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * New notification details
 *
 * @property conversationId to which this notification is relevant to
 * @property messageReceivedTimestamp that is associated with this notification
 */
public data class NotificationDisplayedDetails @InternalZendeskApi constructor(
    val conversationId: String,
    val messageReceivedTimestamp: Double
)
