package zendesk.conversationkit.android

/** The outcome of a ConversationKit call: its value, or the cause of its failure. */
sealed class ConversationKitResult<out T> {
    data class Success<out T>(val value: T) : ConversationKitResult<T>()

    data class Failure<out T>(val cause: Throwable) : ConversationKitResult<T>()
}

/** The value of a Success; a Failure throws its cause. */
fun <T> ConversationKitResult<T>.getOrThrow(): T = when (this) {
    is ConversationKitResult.Success -> value
    is ConversationKitResult.Failure -> throw cause
}
