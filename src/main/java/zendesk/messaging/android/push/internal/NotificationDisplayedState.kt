/*
 * Tracks whether a push notification is shown, and for which conversation and message time.
 */
package zendesk.messaging.android.push.internal

internal sealed interface NotificationDisplayedState {
    data object Idle : NotificationDisplayedState

    data class Displayed(val conversationId: String, val messageReceivedTimestamp: Double) :
        NotificationDisplayedState
}
