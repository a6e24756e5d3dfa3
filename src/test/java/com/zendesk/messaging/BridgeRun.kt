/*
 * Drives the React Native module through one scripted session and prints each promise result and
 * event as it goes. The session initializes with a bad key and then a good one, and logs in with a
 * refused JWT and then an accepted one. It opens the messaging screen with and without a current
 * activity, and sends a typed message. Finally it lets a JWT expire and answers the refresh
 * through completeTokenRefresh. Every step goes through one JsSide, whose until loop pumps the
 * main looper, so no step starts before the previous promise or screen state has settled.
 */
package com.zendesk.messaging

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/**
 * The README's run of the bridge module: plays React Native's JavaScript side against the backend
 * stand-in, prints each promise result and event, what the messaging screen shows, and saves it
 * to target/messaging.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BridgeRun {
    @Test
    fun play() {
        val js = JsSide()
        val module = js.module
        // Prints the label with the settled promise as "resolved value" or "rejected code";
        // JsSide.call blocks until the promise settles or fails the run after 10 seconds.
        fun call(label: String, method: (com.facebook.react.bridge.Promise) -> Unit) = println("$label -> ${js.call(method)}")
        var seen = 0
        // Prints only the events emitted since the last call: seen counts the events already
        // printed, so each call drops that many first.
        fun events() = js.events().drop(seen).forEach { println("event $it"); seen++ }

        call("initialize('unknown-key')") { module.initialize("unknown-key", it) }
        call("initialize('${JsSide.APP_KEY}')") { module.initialize(JsSide.APP_KEY, it) }
        call("getCurrentUser()") { module.getCurrentUser(it) }
        call("loginUser(<JWT signed with another secret>)") { module.loginUser(js.jwt("ann", key = "another-secret"), it) }
        call("loginUser(<JWT of ann>)") { module.loginUser(js.jwt("ann"), it) }
        call("getCurrentUser()") { module.getCurrentUser(it) }
        // Added only after initialize and login have succeeded; from here on every SDK event is
        // printed as it arrives.
        zendesk.android.Zendesk.instance.addEventListener { println("app event $it") }
        call("show() with no current activity") { module.show(it) }

        // show needs a current activity on the React context; a bare Activity serves as one, and
        // the intent it starts is read back from its shadow.
        val app = Robolectric.buildActivity(Activity::class.java).setup().get()
        js.context.setCurrentActivity(app)
        call("show()") { module.show(it) }
        println("== the screen is closed, then shown again")
        // Builds the screen from the started intent, then finishes and destroys it, so the next
        // show opens the screen a second time.
        Robolectric.buildActivity(MessagingActivity::class.java, shadowOf(app).nextStartedActivity).setup().apply { get().finish() }.destroy()
        call("show()") { module.show(it) }
        val screen = Robolectric.buildActivity(MessagingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        js.awaitText(screen, "Send")
        js.type(screen, "MessageInput", "Hello from JavaScript")
        js.click(screen, "Send")
        js.awaitText(screen, "Hello from JavaScript")
        println("== messaging screen: ${js.texts(screen)}")
        val decor = screen.window.decorView
        // Draws the decor view into a bitmap of its laid-out size, which the NATIVE graphics mode
        // lets Robolectric render.
        val png = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        File("target/messaging.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot target/messaging.png")

        call("loginUser(<JWT of ann, expiring in 2 s>)") { module.loginUser(js.jwt("ann", inSeconds = 2), it) }
        println("== the JWT expires; back leads to the conversation list, which the backend is asked for")
        // Sleeps past the 2-second lifetime, so the next request to the backend carries an expired
        // JWT.
        Thread.sleep(2100)
        screen.onBackPressedDispatcher.onBackPressed()
        js.until { "onTokenRefreshRequired" in js.events() }
        events()
        println("completeTokenRefresh(<new JWT of ann>)")
        module.completeTokenRefresh(js.jwt("ann"))
        // The tagged list cell only appears once the request retried with the new JWT has
        // succeeded.
        js.until { js.nodes(screen).any { it.config.toString().contains("ZUIConversationListCellTag") } }
        println("== conversation list: ${js.texts(screen)}")

        call("logoutUser()") { module.logoutUser(it) }
        call("getCurrentUser()") { module.getCurrentUser(it) }
        events()
        js.close()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Lets the test run as a plain program: failure traces are printed, and the exit code
            // is 0 only if every test passed.
            val result = JUnitCore.runClasses(BridgeRun::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
