/*
 * Tests the conversation kit against a local messaging backend. It covers sending and its event
 * order, blank content, backend failures, and JWT renewal through the authentication delegate. It
 * also covers revoking users, realtime updates and two DTO mappings. Every kit made by kit() is
 * recorded so the After method can log it out. The delegate is reset there because it is global to
 * ConversationKit, not owned by a kit. eventually polls for results that arrive asynchronously.
 */
package zendesk.conversationkit

import backend.MessagingBackend
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.SuncoAppUserDto
import zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.toSuncoAppUserDto
import zendesk.conversationkit.android.AuthenticationDelegate
import zendesk.conversationkit.android.ConnectionStatus
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.getOrThrow
import zendesk.conversationkit.android.internal.DefaultConversationKit
import zendesk.conversationkit.android.internal.faye.WsConversationDto
import zendesk.conversationkit.android.internal.rest.SunCoJson
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationStatus
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.RestRetryPolicy
import zendesk.conversationkit.android.model.User

@RunWith(RobolectricTestRunner::class)
class ClientCoreTest {
    private val secret = "app-secret"
    private val backend = MessagingBackend(longPollMillis = 300)
        .addApp(MessagingBackend.App("app-key", secret, "Support", true, true, true, false))
        .start()
    private val kits = mutableListOf<DefaultConversationKit>()
    private val events = java.util.concurrent.CopyOnWriteArrayList<ConversationKitEvent>()

    @After
    fun stop() {
        ConversationKit.authenticationDelegate = null
        runBlocking { kits.forEach { it.logoutUser() } }
        backend.stop()
    }

    /**
     * listen = false keeps a second device's events out of events, so the assertions only see the
     * kit under test.
     */
    private fun kit(listen: Boolean = true) = DefaultConversationKit("app-key", backend.url, RestRetryPolicy(2, 300, TimeUnit.MILLISECONDS))
        .also { kits += it; if (listen) it.addEventListener { event -> events += event } }

    private fun jwt(user: String, inSeconds: Long = 3600, key: String = secret) =
        backend.signJwt(key, user, System.currentTimeMillis() / 1000 + inSeconds)

    /**
     * Polls every 20 ms for up to 5 seconds, then asserts the check once more, so a timeout fails
     * the test.
     */
    private fun eventually(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    /** A kit signed in as ann, with one conversation of hers. */
    private suspend fun signedInWithAConversation(): Pair<DefaultConversationKit, Conversation> {
        val kit = kit()
        kit.loginUser(jwt("ann")).getOrThrow()
        return kit to kit.createConversation().getOrThrow()
    }

    @Test
    fun aLoginLeadsToASentMessage() = runBlocking {
        val (kit, conversation) = signedInWithAConversation()
        // Drops the login and creation events, so only events from the send remain.
        events.clear()

        val sent = kit.sendMessage(Message("m1", "Hello"), conversation.id)

        assertEquals("Hello", (sent as ConversationKitResult.Success).value.text)
        // Realtime events may come in between; the send's own come in this order.
        val send = events.filter { it is ConversationKitEvent.ConversationUpdated || it is ConversationKitEvent.MessageUpdated }
        // The send's first update shows the message as PENDING. A MessageUpdated with SENT follows
        // it, and a later ConversationUpdated must follow that.
        assertEquals(MessageStatus.PENDING, (send[0] as ConversationKitEvent.ConversationUpdated).conversation.messages.single().status)
        val updated = send.indexOfFirst { it is ConversationKitEvent.MessageUpdated }
        assertEquals(MessageStatus.SENT, (send[updated] as ConversationKitEvent.MessageUpdated).message.status)
        assertTrue(updated > 0 && send.drop(updated + 1).any { it is ConversationKitEvent.ConversationUpdated })
        assertEquals(listOf("Hello"), kit.getConversation(conversation.id).getOrThrow().messages.map { it.text })
    }

    @Test
    fun blankContentSendsNothing() = runBlocking {
        val (kit, conversation) = signedInWithAConversation()
        events.clear()

        // Whitespace-only text fails before any MessageUpdated and stores nothing on the backend.
        assertTrue(kit.sendMessage(Message("m1", "  "), conversation.id) is ConversationKitResult.Failure)

        assertTrue(events.none { it is ConversationKitEvent.MessageUpdated })
        assertEquals(emptyList<Message>(), kit.getConversation(conversation.id).getOrThrow().messages)
    }

    @Test
    fun aBackendFailureTellsSendMessageFailed() = runBlocking {
        val (kit, conversation) = signedInWithAConversation()
        backend.stop()
        events.clear()

        val result = kit.sendMessage(Message("m1", "Hello"), conversation.id)

        assertTrue(result is ConversationKitResult.Failure)
        assertTrue(events.any { it is ConversationKitEvent.SendMessageFailed })
        // Exactly one MessageUpdated is sent, and it carries the FAILED status.
        val failed = events.filterIsInstance<ConversationKitEvent.MessageUpdated>().single().message
        assertEquals(MessageStatus.FAILED, failed.status)
    }

    @Test
    fun anExpiredOrRefusedJwtAsksTheDelegateAndTheCallIsRetried() = runBlocking {
        val asked = mutableListOf<Throwable>()
        // The first answer is signed with another secret, so the backend refuses it (401).
        val answers = ArrayDeque(listOf(jwt("ann", key = "old-secret"), jwt("ann"), jwt("ann", key = "new-secret")))
        // On each ask the delegate records the error and answers with the next JWT from answers.
        ConversationKit.authenticationDelegate = AuthenticationDelegate { error, updateToken -> asked += error; updateToken(answers.removeFirst()) }
        val kit = kit()
        kit.loginUser(jwt("ann", inSeconds = 2)).getOrThrow()
        Thread.sleep(2100)

        val conversations = kit.getConversations()

        assertTrue(conversations is ConversationKitResult.Success)
        // Trace: the expired JWT asks once, and the answer signed with the old secret is refused.
        // The second ask gets a valid JWT and the call succeeds, so there were two asks.
        assertEquals(2, asked.size)

        // After that success, the app's secret changes: the stored JWT, not expired, is refused.
        backend.addApp(MessagingBackend.App("app-key", "new-secret", "Support", true, true, true, false))
        assertTrue(kit.getConversations() is ConversationKitResult.Success)
        // The third answer is signed with the new secret and is accepted, making three asks in
        // total.
        assertEquals(3, asked.size)
    }

    @Test
    fun afterOneUserIsRevokedTheNextIsAskedForANewJwt() = runBlocking {
        // The first answer uses the wrong secret, so the first user's renewal is refused.
        var answer = jwt("ann", key = "old-secret")
        var asked = 0
        ConversationKit.authenticationDelegate = AuthenticationDelegate { _, updateToken -> asked++; updateToken(answer) }
        val kit = kit()
        kit.loginUser(jwt("ann", inSeconds = 2)).getOrThrow()
        Thread.sleep(2100)
        assertTrue(kit.getConversations() is ConversationKitResult.Failure)
        // The refused renewal revoked the user.
        assertNull(kit.getCurrentUser())

        answer = jwt("bob")
        kit.loginUser(jwt("bob", inSeconds = 2)).getOrThrow()
        Thread.sleep(2100)

        assertTrue(kit.getConversations() is ConversationKitResult.Success)
        // The three asks cover both users; the second user's renewal still succeeds after the
        // first user was revoked.
        assertEquals(3, asked)
    }

    @Test
    fun aSecond403RevokesTheUser() = runBlocking {
        // A second user's conversation, made on a kit that does not feed events.
        val other = kit(listen = false)
        other.loginUser(jwt("bob")).getOrThrow()
        val bobs = other.createConversation().getOrThrow()
        val kit = kit()
        kit.loginUser(jwt("ann")).getOrThrow()

        assertTrue(kit.getConversation(bobs.id) is ConversationKitResult.Failure)
        assertEquals("ann", kit.getCurrentUser()?.externalId)
        // The first forbidden request leaves the user signed in; only the second one revokes them.
        assertTrue(kit.getConversation(bobs.id) is ConversationKitResult.Failure)
        assertNull(kit.getCurrentUser())
    }

    @Test
    fun withNoDelegateOrOneThatNeverAnswersOrFailsTheUserIsRevoked() = runBlocking {
        // Covers three cases: no delegate, a delegate that never calls updateToken, and a delegate
        // that throws. Each one must end with the user revoked.
        for (delegate in listOf(null, AuthenticationDelegate { _, _ -> }, AuthenticationDelegate { _, _ -> error("no JWT") })) {
            ConversationKit.authenticationDelegate = delegate
            val kit = kit()
            kit.loginUser(jwt("ann", inSeconds = 2)).getOrThrow()
            Thread.sleep(2100)

            // Fails the test if a delegate that never answers leaves the call waiting longer than
            // 10 seconds.
            val result = withTimeout(10_000) { kit.getConversations() }

            assertTrue(result is ConversationKitResult.Failure)
            assertNull(kit.getCurrentUser())
        }
    }

    @Test
    fun realtimeDeliversConversationUpdatesAndDisconnects() = runBlocking {
        val (kit, conversation) = signedInWithAConversation()
        // Waits for the realtime connection first, so the other device's message reaches this kit
        // through realtime.
        eventually { ConversationKitEvent.ConnectionStatusChanged(ConnectionStatus.CONNECTED_REALTIME) in events }

        // The same user writes from another device; this one hears of it through realtime alone.
        val otherDevice = kit(listen = false)
        otherDevice.loginUser(jwt("ann")).getOrThrow()
        otherDevice.getConversations().getOrThrow()
        otherDevice.sendMessage(Message("m2", "From the web"), conversation.id).getOrThrow()
        eventually {
            events.filterIsInstance<ConversationKitEvent.ConversationUpdated>().any { update -> update.conversation.messages.any { it.text == "From the web" } }
        }

        kit.logoutUser()
        // After logout, DISCONNECTED must be the latest event.
        eventually { events.last() == ConversationKitEvent.ConnectionStatusChanged(ConnectionStatus.DISCONNECTED) }
    }

    @Test
    fun realtimeConversationsDecodeWithTheirMetadata() {
        val dto = SunCoJson.decodeFromString(WsConversationDto.serializer(),
            """{"_id":"c1","status":"closed","appMakerLastRead":1.5,"metadata":{"plan":"gold","seats":3,"vip":true}}""")

        // The status string becomes CLOSED and appMakerLastRead keeps its fraction. Metadata
        // values keep their JSON types, with the whole number 3 read as a Long.
        assertEquals(WsConversationDto("c1", 1.5, ConversationStatus.CLOSED, mapOf("plan" to "gold", "seats" to 3L, "vip" to true)), dto)
    }

    @Test
    fun aUserGoesToTheCampaignServiceWithNameAndEmailOnly() {
        val user = User("u1", externalId = "ann", jwt = "secret", givenName = "Ann", surname = "Lee", email = "ann@example.com")

        val json = Json.encodeToString(SuncoAppUserDto.serializer(), user.toSuncoAppUserDto())

        // Only the name and email fields are serialized; id, externalId and jwt are left out.
        assertEquals("""{"givenName":"Ann","surname":"Lee","email":"ann@example.com"}""", json)
    }
}
