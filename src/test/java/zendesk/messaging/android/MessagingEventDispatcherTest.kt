/*
 * Checks that the messaging event dispatcher turns both conversation-kit activity and direct
 * handler calls into ZendeskEvents. The dispatcher is built through its factory from two
 * providers: a lambda that appends each event to a shared list, and a DefaultConversationKit aimed
 * at an in-memory backend on loopback. The first test logs in, creates a conversation and waits
 * for the realtime connection, expecting the dispatcher to have forwarded those kit events. The
 * second test calls the handlers directly and compares the exact event list. After each test the
 * user is logged out and only then is the backend stopped.
 */
package zendesk.messaging.android

import backend.MessagingBackend
import dagger.internal.Provider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zendesk.android.events.ConnectionStatus
import zendesk.android.events.ConversationWithAgentRequestedDetails
import zendesk.android.events.ProactiveMessageDisplayedDetails
import zendesk.android.events.ZendeskEvent
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.getOrThrow
import zendesk.conversationkit.android.internal.DefaultConversationKit
import zendesk.messaging.android.internal.events.MessagingEventDispatcher_Factory
import zendesk.messaging.android.internal.validation.ValidationError

@RunWith(RobolectricTestRunner::class)
class MessagingEventDispatcherTest {
    /**
     * The positional App arguments are channel key, JWT secret, title, then multi-conversations,
     * can see list, can create more (all true) and reopen disabled (false); a 300 ms long poll
     * makes each idle connect return quickly.
     */
    private val backend = MessagingBackend(longPollMillis = 300)
        .addApp(MessagingBackend.App("app-key", "secret", "Support", true, true, true, false)).start()
    /**
     * Events arrive on the kit's threads while the test thread reads the list in its wait loop, so
     * the list must tolerate concurrent reads and writes.
     */
    private val events = CopyOnWriteArrayList<ZendeskEvent>()
    private val kit = DefaultConversationKit("app-key", backend.url)
    private val dispatchEvent: (ZendeskEvent) -> Unit = { events += it }
    private val dispatcher = MessagingEventDispatcher_Factory.create(Provider { dispatchEvent }, Provider<ConversationKit> { kit }).get()

    @After
    fun stop() {
        // Logout runs while the backend is still serving, before stop.
        runBlocking { kit.logoutUser() }
        backend.stop()
    }

    @Test
    fun conversationKitEventsAreForwarded() = runBlocking {
        // Signed with the same secret the app was registered with, for external id ann, expiring
        // 60 seconds from now in epoch seconds; getOrThrow fails the test on a login error.
        kit.loginUser(backend.signJwt("secret", "ann", System.currentTimeMillis() / 1000 + 60)).getOrThrow()
        val conversation = kit.createConversation().getOrThrow()
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s; on timeout the loop just ends and the assertion below
        // reports the missing status.
        while (ZendeskEvent.ConnectionStatusChanged(ConnectionStatus.CONNECTED_REALTIME) !in events && System.currentTimeMillis() < end) Thread.sleep(20)

        assertTrue(ZendeskEvent.ConversationAdded(conversation.id) in events)
        assertTrue(ZendeskEvent.ConnectionStatusChanged(ConnectionStatus.CONNECTED_REALTIME) in events)
    }

    @Test
    fun handlersThatNoScreenRaisesDispatchTheirEvents() {
        dispatcher.handleConversationWithAgentRequestedEvent(id = "e1", timestamp = 10, conversationId = "c1")
        dispatcher.handleProactiveMessageDisplayedEvent(id = "e2", timestamp = 11, proactiveMessageId = 7, campaignId = "spring")
        val invalid = ValidationError("email", "Email is not valid")
        dispatcher.handleFieldValidationFailedEvent(listOf(invalid))

        // Comparing whole lists checks both the order of the three events and that nothing else
        // was dispatched, so this test expects no kit event without a login.
        assertEquals(
            listOf(
                ZendeskEvent.ConversationWithAgentRequested("e1", 10, ConversationWithAgentRequestedDetails("c1")),
                ZendeskEvent.ProactiveMessageDisplayed("e2", 11, ProactiveMessageDisplayedDetails(7, "spring")),
                ZendeskEvent.FieldValidationFailed(listOf(invalid)),
            ),
            events.toList(),
        )
    }
}
