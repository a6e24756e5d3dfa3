/*
 * Provides the app-facing entry point for the messaging client. The companion's initialize builds
 * a DefaultConversationKit for a channel key, copies the backend settings into MessagingSettings
 * and stores the new instance as current; after that, instance returns it. Sign-in, sign-out and
 * current-user calls are launched on a shared main-thread scope, and call passes each
 * ConversationKitResult to the success or failure callback. App listeners receive events through
 * dispatchEvent, which is handed to eventDispatcher as its event sink. initialize must succeed
 * before instance is read.
 */
package zendesk.android

import android.content.Context
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import zendesk.android.events.ZendeskEvent
import zendesk.android.messaging.Messaging
import zendesk.android.messaging.model.MessagingSettings
import zendesk.conversationkit.android.AuthenticationDelegate
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.DefaultConversationKit
import zendesk.conversationkit.android.model.User
import zendesk.messaging.android.DefaultMessagingFactory
import zendesk.messaging.android.internal.events.MessagingEventDispatcher
import zendesk.messaging.android.internal.events.MessagingEventDispatcher_Factory

/**
 * The SDK's entry: initialize it for a channel key, then sign users in and out and show
 * messaging. Callbacks run on the main thread.
 */
class Zendesk internal constructor(
    internal val conversationKit: ConversationKit,
    internal val messagingSettings: MessagingSettings,
    messagingFactory: DefaultMessagingFactory,
) {
    /**
     * A copy-on-write list, so a listener added while an event is being dispatched does not
     * disturb that loop; the new listener gets events from the next dispatch on.
     */
    private val listeners = java.util.concurrent.CopyOnWriteArrayList<(ZendeskEvent) -> Unit>()

    val messaging: Messaging = messagingFactory.create(this)

    /** Forwards this ConversationKit's events once, for every messaging screen. */
    internal val eventDispatcher: MessagingEventDispatcher =
        MessagingEventDispatcher_Factory.create(Provider { ::dispatchEvent }, Provider { conversationKit }).get()

    /**
     * Listeners are never removed, and adding the same lambda twice makes it run twice for each
     * event.
     */
    fun addEventListener(listener: (ZendeskEvent) -> Unit) {
        listeners += listener
    }

    /**
     * Runs the listeners in the order they were added, on the caller's thread. An exception from
     * one listener stops the remaining listeners for that event.
     */
    internal fun dispatchEvent(event: ZendeskEvent) = listeners.forEach { it(event) }

    /**
     * On success the callback gets the signed-in User; on failure it gets the cause that
     * ConversationKit reported.
     */
    fun loginUser(jwt: String, successCallback: (User) -> Unit, failureCallback: (Throwable) -> Unit) =
        call({ conversationKit.loginUser(jwt) }, successCallback, failureCallback)

    fun logoutUser(successCallback: (Unit) -> Unit, failureCallback: (Throwable) -> Unit) =
        call({ conversationKit.logoutUser() }, successCallback, failureCallback)

    /**
     * getCurrentUser does not suspend and reads the stored user. The launch only moves the
     * callback onto the main thread.
     */
    fun getCurrentUser(callback: (User?) -> Unit) {
        scope.launch { callback(conversationKit.getCurrentUser()) }
    }

    /**
     * Success goes to onSuccess with its value and Failure goes to onFailure with its cause. Both
     * callbacks run on the main dispatcher because the shared scope uses it.
     */
    private fun <T> call(block: suspend () -> ConversationKitResult<T>, onSuccess: (T) -> Unit, onFailure: (Throwable) -> Unit) {
        scope.launch {
            when (val result = block()) {
                is ConversationKitResult.Success -> onSuccess(result.value)
                is ConversationKitResult.Failure -> onFailure(result.cause)
            }
        }
    }

    companion object {
        /** The setting that points the SDK at its backend. */
        const val BACKEND_URL_PROPERTY = "zendesk.backend.url"

        /**
         * SupervisorJob keeps one failed launch from cancelling the others on this shared scope.
         * Dispatchers.Main is why every callback in this class runs on the main thread.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        /**
         * Replaced by each successful initialize. It stays null until the first success, and a
         * failed initialize keeps the earlier value.
         */
        private var current: Zendesk? = null

        /** The initialized SDK; initialize first. */
        val instance: Zendesk get() = current ?: throw IllegalStateException("Zendesk is not initialized")

        /**
         * Stored on ConversationKit's companion, not on any one instance. Passing null clears it.
         */
        fun setAuthenticationDelegate(delegate: AuthenticationDelegate?) {
            ConversationKit.authenticationDelegate = delegate
        }

        /** Reads the channel key's settings from the backend; an unknown or blank key fails. */
        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: (Zendesk) -> Unit,
            failureCallback: (Throwable) -> Unit,
            messagingFactory: DefaultMessagingFactory,
        ) {
            // Every step runs inside the try, so a blank key, an unset backend property or a
            // failing settings request reaches failureCallback and not the scope.
            scope.launch {
                try {
                    require(channelKey.isNotBlank()) { "The channel key is blank" }
                    // The backend address comes from a JVM system property, not from the
                    // arguments. With the property unset, initialize fails with an
                    // IllegalStateException that names zendesk.backend.url.
                    val baseUrl = System.getProperty(BACKEND_URL_PROPERTY) ?: throw IllegalStateException("$BACKEND_URL_PROPERTY is not set")
                    val conversationKit = DefaultConversationKit(channelKey, baseUrl)
                    // The settings request is the first network call, so a key the backend does
                    // not know fails here.
                    val settings = conversationKit.settings().let {
                        MessagingSettings(it.title, it.isMultiConversationsEnabled, it.canUserSeeConversationList, it.canUserCreateMoreConversations, it.isReopenConversationDisabled)
                    }
                    // current is set before successCallback runs, so the callback can already read
                    // instance.
                    successCallback(Zendesk(conversationKit, settings, messagingFactory).also { current = it })
                } catch (e: Exception) {
                    failureCallback(e)
                }
            }
        }
    }
}
