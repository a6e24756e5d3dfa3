package zendesk.conversationkit.android.internal.user

import androidx.annotation.VisibleForTesting

import java.net.HttpURLConnection
import java.util.concurrent.CancellationException

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

import retrofit2.HttpException

import kotlin.coroutines.resume

import zendesk.conversationkit.android.AuthenticationDelegate
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.getOrThrow
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.exception.JwtIsExpiredException
import zendesk.conversationkit.android.internal.extension.isJwtExpired
import zendesk.conversationkit.android.internal.faye.SunCoFayeClient
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.conversationkit.android.model.RestRetryPolicy
import zendesk.conversationkit.android.model.User
import zendesk.logger.Logger

internal class DefaultAuthenticationErrorHandler(
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val sunCoFayeClient: SunCoFayeClient,
    private val jwtDecoder: Jwt.Decoder = Jwt.Decoder(),
    private val restRetryPolicy: RestRetryPolicy
) : AuthenticationErrorHandler {
    private var isSuccessful = false
    @VisibleForTesting
    internal var retries = 0
    private val mutex = Mutex()
    companion object {
        private const val LOG_TAG = "AuthenticationErrorHandler"
    }

    override suspend fun executeWithAuthErrorHandling(
        block: suspend () -> Effect
    ) = try {
        val user = userActionProcessorRepository.getUser()
        if (isJwtExpired(user.jwt) && retries < restRetryPolicy.maxRetries) {
            // A pre-emptive refresh starts a new round, so the success flag from an earlier round
            // must not end the loop before it runs.
            isSuccessful = false //new attempts
            retryInvalidAuthentication(JwtIsExpiredException(), block)
        } else {
            block()
        }
    } catch (apiError: HttpException) {
        when (apiError.code()) {
            // 403 is handled by a one-time re-authentication rather than by asking the delegate
            // for a new jwt.
            HttpURLConnection.HTTP_FORBIDDEN -> reAuthenticateUser(apiError)
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // A refused jwt starts a new round too, whatever an earlier round ended in.
                isSuccessful = false
                retryInvalidAuthentication(apiError, block)
            }

            else -> throw apiError
        }
    }

    private suspend fun retryInvalidAuthentication(
        error: Exception,
        block: suspend () -> Effect
    ): Effect {
        var result: Effect = Effect.None
        val authenticationDelegate = ConversationKit.authenticationDelegate
        if (authenticationDelegate != null) {
            // A jwt that the backend refused (401) is asked for anew even when it is not expired.
            var refused = error is HttpException
            while (retries < restRetryPolicy.maxRetries && !isSuccessful) {
                // every retry asks the delegate for a new jwt if the stored one is expired or refused
                retrieveJWT(authenticationDelegate, error, refused)
                // retry the block with the current jwt
                try {
                    result = block()
                    isSuccessful = true
                    // Resetting on success gives the next auth failure a full set of retries.
                    retries = 0
                } catch (retryApiError: Exception) {
                    // Cancellation must propagate rather than be counted as a failed attempt.
                    if (retryApiError is CancellationException) {
                        throw retryApiError
                    }
                    refused = retryApiError is HttpException && retryApiError.code() == HttpURLConnection.HTTP_UNAUTHORIZED
                    // Any other failure, such as a 403, is not mended by a new jwt.
                    if (!refused) throw retryApiError
                    // the call failed again after fetching a jwt; give up once the retries are used up
                    if (retries >= restRetryPolicy.maxRetries) {
                        Logger.e(LOG_TAG, "Failed to fetch JWT from delegate.")
                        throw retryApiError
                    }
                    // otherwise we'll attempt again to retrieve a new jwt from the client
                }
            }
            // The loop ended with retries used up and no success; the original error is reported
            // through the revoke result.
            if (!isSuccessful) {
                // max amount of attempts hit
                return revokeUser(error)
            }
        } else {
            // AuthenticationDelegate not set, revoke user immediately
            return revokeUser(error)
        }
        return result
    }

    /**
     * Fetches the JWT token from the [AuthenticationDelegate] through a suspend function.
     * Once the token is fetched, it is updated in the user repository.
     * @param authenticationDelegate
     */
    private suspend fun retrieveJWT(
        authenticationDelegate: AuthenticationDelegate,
        error: Exception,
        refused: Boolean
    ) {
        // we don't make invocations to retrieve a jwt from the client if there's a valid jwt
        // that the backend has not refused, or if the retries are used up
        var stale = refused
        while ((stale || isJwtExpired(userActionProcessorRepository.getUser().jwt)) &&
            retries < restRetryPolicy.maxRetries
        ) {
            // Only one coroutine asks the delegate at a time; a waiter locks and at once unlocks
            // just to suspend until the fetch ends, then loops to recheck the stored jwt, so
            // concurrent 401s cause a single delegate call.
            if (mutex.isLocked) {
                // another coroutine is fetching a jwt; wait for it to finish
                mutex.lock()
                mutex.unlock()
                // then retry the `while` body to check once more the validity of the stored jwt
            } else {
                // failures from the authentication client's `onInvalidAuth` function are logged
                mutex.lock()
                try {
                    val timeout = restRetryPolicy
                        .timeUnit
                        .toMillis(restRetryPolicy.regular)
                    // The delegate callback may never fire; the timeout (policy `regular`
                    // converted with `timeUnit`, e.g. 30 seconds gives 30000 ms) stops the
                    // coroutine from hanging.
                    val updatedJwt = withTimeout(timeout) {
                        onInvalidAuthSuspend(authenticationDelegate, error)
                    }
                    userActionProcessorRepository.updateUserJwt(updatedJwt)
                    Logger.d(LOG_TAG, "Completed JWT fetch from Delegate. Retry: ${retries + 1}")
                    // Every fetch counts as a retry, so the loop ends once they are used up.
                    retries++
                } catch (e: Exception) {
                    // Cancellation is rethrown so it isn't swallowed; `withTimeout`'s own
                    // exception type is a failed fetch, counted below like any other.
                    if (e is CancellationException && e !is TimeoutCancellationException) {
                        throw e
                    }
                    Logger.e(LOG_TAG, "Failed to fetch JWT from delegate.")
                    // A failed or timed-out fetch uses up a retry too, so a delegate that never
                    // answers ends in a revoke instead of looping for ever.
                    retries++
                } finally {
                    mutex.unlock()
                }
                stale = false
            }
        }
    }

    private suspend fun onInvalidAuthSuspend(
        authenticationDelegate: AuthenticationDelegate,
        error: Throwable
    ): String = suspendCancellableCoroutine { continuation ->
        authenticationDelegate.onInvalidAuth(error) { continuation.resume(it) }
    }

    private fun isJwtExpired(jwt: String?): Boolean {
        // A null jwt counts as not expired; a jwt that cannot be decoded throws here instead of
        // returning false.
        return jwt?.let { jwtDecoder.decode(it).getOrThrow() }
            ?.isJwtExpired() == true
    }

    /**
     * A null throwable means a deliberate revoke and yields a success result; otherwise the
     * failure carries the cause.
     */
    override fun revokeUser(throwable: Throwable?): Effect.UserAccessRevoked {
        sunCoFayeClient.disconnect()
        val result = if (throwable != null) {
            ConversationKitResult.Failure(throwable)
        } else {
            ConversationKitResult.Success(Unit)
        }
        return Effect.UserAccessRevoked(result)
    }

    private suspend fun reAuthenticateUser(exception: HttpException): Effect {
        // The flag is set on the first 403; a second 403 while it is still set revokes the user
        // instead of looping.
        return if (userActionProcessorRepository.shouldReAuthenticateUser()) {
            revokeUser(exception)
        } else {
            userActionProcessorRepository.updateReAuthenticateUser(true)
            // The realtime connection is dropped before re-authenticating with the stored jwt.
            sunCoFayeClient.disconnect()
            val user = userActionProcessorRepository.getUser()
            // Without a jwt there is nothing to re-authenticate with, so access is revoked.
            if (user.jwt != null) {
                Effect.ReAuthenticateUser(user.jwt)
            } else {
                revokeUser(exception)
            }
        }
    }
}
