package zendesk.conversationkit.android.internal.user

import zendesk.conversationkit.android.internal.Effect

/** Runs authenticated calls, mending what a refused JWT breaks. */
interface AuthenticationErrorHandler {
    suspend fun executeWithAuthErrorHandling(block: suspend () -> Effect): Effect

    fun revokeUser(throwable: Throwable?): Effect.UserAccessRevoked
}
