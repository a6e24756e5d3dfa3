/*
 * Checks the React module's methods the way JavaScript calls them. It covers the value each
 * promise resolves with or the code it rejects with, the map getCurrentUser returns, and the
 * intent show starts. It also covers renewing an expired JWT through the onTokenRefreshRequired
 * event and completeTokenRefresh. Each test gets its own JsSide and backend, which the After
 * method closes.
 */
package com.zendesk.messaging

import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

@RunWith(RobolectricTestRunner::class)
class ZendeskMessagingModuleTest {
    private val js = JsSide()
    private val module = js.module

    @After
    fun stop() = js.close()

    @Test
    fun eachMethodAnswersAsJavaScriptExpects() {
        assertEquals("ZendeskMessaging", module.name)
        // An unknown key and a blank key both reject with the initialization code.
        assertEquals("ZENDESK_MESSAGING_INITIALIZATION_ERROR", js.call { module.initialize("unknown-key", it) }.code)
        assertEquals("ZENDESK_MESSAGING_INITIALIZATION_ERROR", js.call { module.initialize(" ", it) }.code)
        assertEquals(true, js.call { module.initialize(JsSide.APP_KEY, it) }.value)
        // Before login, getCurrentUser resolves with null instead of rejecting.
        assertNull(js.call { module.getCurrentUser(it) }.value)

        assertEquals("ZENDESK_MESSAGING_LOGIN_ERROR", js.call { module.loginUser(js.jwt("ann", key = "wrong"), it) }.code)
        assertEquals(true, js.call { module.loginUser(js.jwt("ann"), it) }.value)
        val user = (js.call { module.getCurrentUser(it) }.value as com.facebook.react.bridge.WritableMap).toHashMap()
        // The key order is checked as well as the set of keys.
        assertEquals(listOf("id", "externalId", "authenticationType"), user.keys.toList())
        assertEquals("ann" to "Jwt", user["externalId"] to user["authenticationType"])

        // No current activity has been set yet, so show rejects.
        assertEquals("ZENDESK_MESSAGING_NO_ACTIVITY", js.call { module.show(it) }.code)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        js.context.setCurrentActivity(activity)
        assertEquals(true, js.call { module.show(it) }.value)
        assertEquals(MessagingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        assertEquals(true, js.call { module.logoutUser(it) }.value)
        assertNull(js.call { module.getCurrentUser(it) }.value)
    }

    @Test
    fun anExpiredJwtIsRefreshedFromJavaScript() {
        js.call { module.initialize(JsSide.APP_KEY, it) }
        js.call { module.loginUser(js.jwt("ann", inSeconds = 2), it) }
        // Waits past the 2-second lifetime, so the screen's first request is made with an expired
        // JWT.
        Thread.sleep(2100)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        js.context.setCurrentActivity(activity)
        js.call { module.show(it) }

        // The messaging screen reads the user's conversations with the expired JWT.
        val messaging = Robolectric.buildActivity(MessagingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Reading the semantics tree can throw before the screen has composed, so texts is empty
        // until then.
        val screen = object { fun texts() = runCatching { zendesk.ui.android.Semantics(messaging.window.decorView).texts() }.getOrDefault(emptyList()) }
        js.until { "onTokenRefreshRequired" in js.events() }
        val fresh = js.jwt("ann", inSeconds = 7200)
        module.completeTokenRefresh(fresh)

        // The call is retried with the new JWT, and the screen opens on the conversation.
        js.until { "Send" in screen.texts() }
        assertEquals(fresh, zendesk.android.Zendesk.instance.conversationKit.getCurrentUser()?.jwt)
        // The SDK now holds the new JWT, and the refresh event was emitted exactly once.
        assertEquals(listOf("onTokenRefreshRequired"), js.events())
    }
}
