/*
 * Implements ConversationKit for one channel key over the backend's REST API and its Bayeux
 * realtime endpoint. Calls that need a signed-in user go through authenticated, which wraps them
 * in DefaultAuthenticationErrorHandler and turns the resulting Effect into a ConversationKitResult
 * through handle. sendMessage delegates to SendMessageUseCase and passes its Effect through the
 * same handle. Login and anonymous sign-up start the realtime connection and logout stops it; a
 * realtime conversation update triggers a refetch, which is broadcast as ConversationUpdated. The
 * REST, realtime and message paths share one OkHttpClient and one repository.
 */
package zendesk.conversationkit.android.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.faye.SunCoFayeClient
import zendesk.conversationkit.android.internal.metadata.MetadataManager
import zendesk.conversationkit.android.internal.rest.SettingsDto
import zendesk.conversationkit.android.internal.rest.SunCoApi
import zendesk.conversationkit.android.internal.rest.SunCoJson
import zendesk.conversationkit.android.internal.usecases.SendMessageUseCase
import zendesk.conversationkit.android.internal.user.DefaultAuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationsPagination
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.RestRetryPolicy
import zendesk.conversationkit.android.model.User

/**
 * The ConversationKit that the program creates for one app (channel key) on the backend at
 * baseUrl: every authenticated call runs through DefaultAuthenticationErrorHandler, messages go
 * through SendMessageUseCase, and the realtime client follows the signed-in user.
 */
class DefaultConversationKit(
    appKey: String,
    baseUrl: String,
    restRetryPolicy: RestRetryPolicy = RestRetryPolicy(),
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : ConversationKit {
    /**
     * Shared by Retrofit and the realtime client, so both use the same connection pool and
     * configuration.
     */
    private val okHttpClient = OkHttpClient()
    /**
     * Retrofit rejects a baseUrl that does not end in a slash. The realtime client also appends
     * faye directly to the same baseUrl.
     */
    private val api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(SunCoJson.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(SunCoApi::class.java)
    val metadataManager = MetadataManager()
    private val eventDispatcher = ConversationKitEventDispatcher()
    private val repository = UserActionProcessorRepository(api, appKey, metadataManager)
    /**
     * Connection changes are forwarded to listeners as events. An update without an id is dropped;
     * otherwise the conversation is refetched on this scope instead of being taken from the
     * realtime payload.
     */
    private val sunCoFayeClient = SunCoFayeClient(
        baseUrl, okHttpClient, scope,
        onConnectionStatus = { eventDispatcher.dispatchEvent(ConversationKitEvent.ConnectionStatusChanged(it)) },
        onConversationUpdate = { update -> update.id?.let { id -> scope.launch { refresh(id) } } },
    )
    /**
     * Its retry counter is reset by connectRealtime on every successful login or anonymous
     * sign-up.
     */
    private val authenticationErrorHandler = DefaultAuthenticationErrorHandler(
        userActionProcessorRepository = repository,
        sunCoFayeClient = sunCoFayeClient,
        restRetryPolicy = restRetryPolicy,
    )
    private val sendMessageUseCase = SendMessageUseCase(repository, metadataManager, eventDispatcher, authenticationErrorHandler, scope)

    /** The app's settings on the backend. */
    internal suspend fun settings(): SettingsDto = api.settings(repository.appKey)

    /**
     * The realtime connection starts only after the repository has stored the user. A failed login
     * throws before that point and comes back as a Failure.
     */
    override suspend fun loginUser(jwt: String): ConversationKitResult<User> = result {
        repository.login(jwt).also { connectRealtime(it) }
    }

    /**
     * The realtime session is ended before the repository clears the user.
     */
    override suspend fun logoutUser(): ConversationKitResult<Unit> = result {
        sunCoFayeClient.disconnect()
        repository.logout()
    }

    override suspend fun createUser(): ConversationKitResult<User> = result {
        repository.createAnonymousUser().also { connectRealtime(it) }
    }

    override fun getCurrentUser(): User? = repository.currentUser()

    override suspend fun getConversations() = authenticated { ConversationsPagination(repository.getConversations()) }

    override suspend fun getConversation(conversationId: String) = authenticated { repository.getConversation(conversationId) }

    /**
     * Only a successful creation is announced, and listeners hear of it before the result is
     * returned.
     */
    override suspend fun createConversation() = authenticated {
        repository.createConversation().also { eventDispatcher.dispatchEvent(ConversationKitEvent.ConversationAddedSuccess(it)) }
    }

    /**
     * The use case yields an Effect and handle turns it into a result. The cast relies on a
     * MigrationEffect from the use case holding a Message.
     */
    override suspend fun sendMessage(message: Message, conversationId: String): ConversationKitResult<Message> {
        @Suppress("UNCHECKED_CAST")
        return handle(sendMessageUseCase.execute(Action.SendMessage(message, conversationId))) as ConversationKitResult<Message>
    }

    override fun addEventListener(listener: (ConversationKitEvent) -> Unit) {
        eventDispatcher.addListener(listener)
    }

    /** A new sign-in: its realtime connection, and a full set of JWT retries. */
    private fun connectRealtime(user: User) {
        authenticationErrorHandler.retries = 0
        sunCoFayeClient.connect(repository.appKey, user.id)
    }

    /**
     * A failed refetch is dropped without any event, so listeners hear only about updates whose
     * refetch succeeded.
     */
    private suspend fun refresh(conversationId: String) {
        val result = getConversation(conversationId)
        if (result is ConversationKitResult.Success) eventDispatcher.dispatchEvent(ConversationKitEvent.ConversationUpdated(result.value))
    }

    /**
     * Whatever the handler lets through from block is caught here and becomes a Failure, so
     * callers always get a result and not an exception.
     */
    private suspend fun <T> authenticated(block: suspend () -> T): ConversationKitResult<T> {
        @Suppress("UNCHECKED_CAST")
        return handle(
            try {
                authenticationErrorHandler.executeWithAuthErrorHandling { Effect.MigrationEffect(ConversationKitResult.Success(block())) }
            } catch (e: Exception) {
                Effect.MigrationEffect(ConversationKitResult.Failure(e))
            }
        ) as ConversationKitResult<T>
    }

    /** The result an effect leads to: a revoked user is signed out, a re-authentication signs in again. */
    private suspend fun handle(effect: Effect): ConversationKitResult<Any?> = when (effect) {
        is Effect.MigrationEffect -> effect.result
        is Effect.UserAccessRevoked -> {
            // A revoked user is signed out locally before the result is built.
            repository.logout()
            // The handler's own failure is kept when it has one; otherwise a generic
            // revoked-access error is returned.
            effect.result.let { if (it is ConversationKitResult.Failure) ConversationKitResult.Failure(it.cause) else ConversationKitResult.Failure(IllegalStateException("User access revoked")) }
        }
        is Effect.ReAuthenticateUser -> loginUser(effect.jwt).let {
            // The new JWT is used to log in again, which also restarts realtime. A failed login
            // returns its own failure, and a successful one still returns a Failure with the
            // message User re-authenticated.
            if (it is ConversationKitResult.Failure) it else ConversationKitResult.Failure(IllegalStateException("User re-authenticated"))
        }
        // None means no action ran, and it is reported as a failure.
        Effect.None -> ConversationKitResult.Failure(IllegalStateException("Nothing was done"))
    }

    /**
     * Only Exception is caught, so an Error still propagates to the caller.
     */
    private suspend fun <T> result(block: suspend () -> T): ConversationKitResult<T> = try {
        ConversationKitResult.Success(block())
    } catch (e: Exception) {
        ConversationKitResult.Failure(e)
    }
}
