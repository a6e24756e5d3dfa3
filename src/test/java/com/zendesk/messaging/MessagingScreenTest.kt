/*
 * Tests the messaging screen end to end on Robolectric. Each test initializes and logs in through
 * the React module, then seeds conversations with the conversation kit. It opens MessagingActivity
 * from the intent that show starts and reads its Compose semantics tree to wait, type and click.
 * Events sent to the app are gathered in a thread-safe list, so assertions can inspect them after
 * asynchronous work. The entry-point test calls the handler directly instead of going through the
 * screen.
 */
package com.zendesk.messaging

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.android.Zendesk
import zendesk.android.events.ZendeskEvent
import zendesk.android.messaging.MessagingScreen
import zendesk.conversationkit.android.getOrThrow
import zendesk.conversationkit.android.model.Message
import zendesk.core.android.internal.app.FeatureFlagManager
import zendesk.messaging.android.internal.di.MessagingScreenModule
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity
import zendesk.messaging.android.internal.messagingscreen.MessagingFragmentScreen.ConversationFragmentScreen
import zendesk.messaging.android.internal.messagingscreen.MessagingFragmentScreen.ConversationListFragmentScreen

@RunWith(RobolectricTestRunner::class)
class MessagingScreenTest {
    private val js = JsSide()
    /**
     * Filled by the SDK's listener while the test reads it; a copy-on-write list lets both happen
     * without a ConcurrentModificationException.
     */
    private val events = java.util.concurrent.CopyOnWriteArrayList<ZendeskEvent>()
    /**
     * Set by showMessaging, so a test can destroy the activity that show opened.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MessagingActivity>

    @After
    fun stop() = js.close()

    /**
     * Returns the created conversation ids in creation order, each with one message "Message n".
     * The listener is added after login, so events holds nothing from initialization or login. The
     * 5 ms sleep keeps creation times apart, so the last id is the most recent.
     */
    private fun signIn(conversations: Int): List<String> {
        js.call { js.module.initialize(JsSide.APP_KEY, it) }
        js.call { js.module.loginUser(js.jwt("ann"), it) }
        Zendesk.instance.addEventListener { events += it }
        val kit = Zendesk.instance.conversationKit
        return runBlocking {
            (1..conversations).map { n ->
                kit.createConversation().getOrThrow().id.also { kit.sendMessage(Message("m$n", "Message $n"), it).getOrThrow(); Thread.sleep(5) }
            }
        }
    }

    /**
     * Robolectric does not launch started activities itself, so the MessagingActivity is built
     * from the intent that show left on the placeholder activity.
     */
    private fun showMessaging(): MessagingActivity {
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        js.context.setCurrentActivity(app)
        js.call { js.module.show(it) }
        controller = Robolectric.buildActivity(MessagingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return controller.get()
    }

    private fun MessagingActivity.nodes() = js.nodes(this)

    private fun MessagingActivity.texts() = js.texts(this)

    private fun MessagingActivity.awaitText(text: String) = js.awaitText(this, text)

    private fun MessagingActivity.click(text: String) = js.click(this, text)

    @Test
    fun entryPointsFollowEachHandlersRules() = runBlocking {
        val ids = signIn(conversations = 2)
        val kit = Zendesk.instance.conversationKit
        val settings = Zendesk.instance.messagingSettings
        // Both values of the flag given to FeatureFlagManager must lead to the same answers.
        for (legacy in listOf(false, true)) {
            val handler = MessagingScreenModule().provideMessagingEntryPointHandler(FeatureFlagManager(legacy), kit, settings)
            assertEquals(ConversationListFragmentScreen, handler.resolveEntryPoint(MessagingScreen.ConversationsList))
            val chosen = MessagingScreen.Conversation(ids[0])
            assertEquals(ids[0], (handler.resolveEntryPoint(chosen) as ConversationFragmentScreen).conversationId)
            // An unknown conversation id falls back to the list. With signIn(2),
            // MostRecentActiveConversation picks ids[1], the later conversation, and
            // NewConversation has no id yet.
            assertEquals(ConversationListFragmentScreen, handler.resolveEntryPoint(MessagingScreen.Conversation("gone")))
            assertEquals(ids[1], (handler.resolveEntryPoint(MessagingScreen.MostRecentActiveConversation) as ConversationFragmentScreen).conversationId)
            assertEquals(null, (handler.resolveEntryPoint(MessagingScreen.NewConversation) as ConversationFragmentScreen).conversationId)
        }
        // Once the user is logged out, the list entry point becomes a single-conversation screen
        // instead.
        kit.logoutUser()
        val signedOut = MessagingScreenModule().provideMessagingEntryPointHandler(FeatureFlagManager(), kit, settings)
        assertTrue((signedOut.resolveEntryPoint(MessagingScreen.ConversationsList) as ConversationFragmentScreen).oneConversationStrategy)
    }

    @Test
    fun withNoConversationTheFirstMessageStartsOne() {
        signIn(conversations = 0)
        val screen = showMessaging()
        screen.awaitText("Send")
        assertTrue("Support" in screen.texts())

        js.type(screen, "MessageInput", "Hello there")
        screen.click("Send")

        screen.awaitText("Hello there")
        // The backend holds exactly one conversation, whose only message is the typed text, so the
        // first send created that conversation.
        assertEquals(listOf("Hello there"), runBlocking { Zendesk.instance.conversationKit.getConversations().getOrThrow().conversations.single().messages.map { it.text } })
        assertTrue(events.any { it is ZendeskEvent.ConversationStarted })
    }

    @Test
    fun oneConversationOpensWithItsMessages() {
        signIn(conversations = 1)
        val before = System.currentTimeMillis()
        val screen = showMessaging()
        screen.awaitText("Message 1")
        // Timestamps are the time in millis.
        assertTrue(events.filterIsInstance<ZendeskEvent.MessagingOpened>().single().timestamp in before..System.currentTimeMillis())
        // MessagesShown can arrive after the text is drawn, so the test waits for it before
        // asserting.
        js.until { events.any { it is ZendeskEvent.MessagesShown } }
        assertEquals(listOf("Message 1"), events.filterIsInstance<ZendeskEvent.MessagesShown>().single().messages.map { it.text })
    }

    @Test
    fun eventsReachTheAppOnceHoweverOftenTheScreenWasOpened() {
        signIn(conversations = 0)
        // Each round opens, finishes and destroys a screen, so three screens have come and gone
        // before the conversation is created.
        repeat(3) { showMessaging().finish(); controller.destroy() }

        runBlocking { Zendesk.instance.conversationKit.createConversation().getOrThrow() }

        // A count of exactly one shows that the closed screens left no extra listener delivering
        // the event again.
        assertEquals(1, events.count { it is ZendeskEvent.ConversationAdded })
    }

    @Test
    fun severalConversationsOpenTheLatestAndBackGoesToTheListThenOut() {
        signIn(conversations = 2)
        val screen = showMessaging()
        screen.awaitText("Message 2")

        // With two conversations the screen opened on the latest one; back leads to the list,
        // where the older message shows.
        screen.onBackPressedDispatcher.onBackPressed()
        screen.awaitText("Message 1")
        // Two cells, one per conversation.
        assertEquals(2, screen.nodes().count { it.config.getOrNull(SemanticsProperties.TestTag) == "ZUIConversationListCellTag" })

        screen.click("Message 1")
        // Opening the older conversation replaces the list, so its message shows and the other
        // conversation's message is gone.
        js.until { screen.texts().contains("Message 1") && !screen.texts().contains("Message 2") }
        screen.onBackPressedDispatcher.onBackPressed()
        screen.awaitText("Message 2")
        screen.onBackPressedDispatcher.onBackPressed()
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        controller.destroy()
        // After the screen is destroyed, MessagingClosed must be the last event the app received.
        assertTrue(events.last() is ZendeskEvent.MessagingClosed)
    }
}
