package zendesk.conversationkit.android

import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message

/** What ConversationKit tells its listeners. */
abstract class ConversationKitEvent {
    data class ConnectionStatusChanged(val connectionStatus: ConnectionStatus) : ConversationKitEvent()

    data class ConversationAddedSuccess(val conversation: Conversation) : ConversationKitEvent()

    data class ConversationUpdated(val conversation: Conversation) : ConversationKitEvent()

    data class MessageUpdated(val message: Message, val conversationId: String) : ConversationKitEvent()

    data class SendMessageFailed(val cause: Throwable) : ConversationKitEvent()
}

/** The state of the realtime connection; the names match zendesk.android.events.ConnectionStatus. */
enum class ConnectionStatus {
    CONNECTING_REALTIME,
    CONNECTED_REALTIME,
    DISCONNECTED,
}

/** Asks the integrator for a new JWT when the stored one is refused or expired. */
fun interface AuthenticationDelegate {
    fun onInvalidAuth(error: Throwable, updateToken: (String) -> Unit)
}
