package zendesk.conversationkit.android.internal

import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.model.Message

/** What the client core is asked to do. */
sealed class Action {
    data class SendMessage(val message: Message, val conversationId: String) : Action()
}

/** What running an action leads to. */
sealed class Effect {
    object None : Effect()

    data class MigrationEffect(val result: ConversationKitResult<Any?>) : Effect()

    data class UserAccessRevoked(val result: ConversationKitResult<Unit>) : Effect()

    data class ReAuthenticateUser(val jwt: String) : Effect()
}

/** Hands each event to every listener, in the order they were added. */
class ConversationKitEventDispatcher {
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<(ConversationKitEvent) -> Unit>()

    fun addListener(listener: (ConversationKitEvent) -> Unit) = listeners.add(listener)

    fun dispatchEvent(conversationKitEvent: ConversationKitEvent) = listeners.forEach { it(conversationKitEvent) }
}
