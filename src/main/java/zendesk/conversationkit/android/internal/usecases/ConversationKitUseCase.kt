package zendesk.conversationkit.android.internal.usecases

/** Runs one kind of action and gives what it leads to. */
interface ConversationKitUseCase<A, E> {
    suspend fun execute(action: A): E
}
