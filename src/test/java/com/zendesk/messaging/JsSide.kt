package com.zendesk.messaging

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.snapshots.Snapshot
import backend.MessagingBackend
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zendesk.android.Zendesk
import zendesk.ui.android.Semantics

/**
 * Plays React Native's JavaScript side against the backend stand-in: gets the module through its
 * package and calls its methods as JS would, waiting for each promise.
 */
class JsSide(val backend: MessagingBackend = MessagingBackend(longPollMillis = 300)) {
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    val module = ZendeskMessagingPackage().createNativeModules(context).single() as ZendeskMessagingModule

    init {
        backend.addApp(MessagingBackend.App(APP_KEY, SECRET, "Support", true, true, true, false)).start()
        System.setProperty(Zendesk.BACKEND_URL_PROPERTY, backend.url)
    }

    /** A promise as JS sees it: resolved with a value or rejected with a code. */
    class Result : Promise {
        @Volatile var settled = false
        var value: Any? = null
        var code: String? = null

        override fun resolve(value: Any?) { this.value = value; settled = true }
        override fun reject(code: String, message: String) { this.code = code; settled = true }
        override fun reject(code: String, message: String, throwable: Throwable?) = reject(code, message)
        override fun toString() = if (code != null) "rejected $code" else "resolved $value"
    }

    fun call(method: (Promise) -> Unit): Result = Result().also { result ->
        method(result)
        until { result.settled }
    }

    fun jwt(user: String, inSeconds: Long = 3600, key: String = SECRET) = backend.signJwt(key, user, System.currentTimeMillis() / 1000 + inSeconds)

    /** Lets the main thread finish its work before the backend stops. */
    fun close() {
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
    }

    fun events(): List<String> = context.emittedEvents.map { it[0] as String }

    fun nodes(activity: Activity): List<SemanticsNode> = runCatching { Semantics(activity.window.decorView).nodes() }.getOrDefault(emptyList())

    /** The texts that the activity's Compose screen shows. */
    fun texts(activity: Activity) = nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    fun awaitText(activity: Activity, text: String) = until { texts(activity).any { it.contains(text) } }

    private fun SemanticsNode.contains(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.contains(text) }

    /** Taps the innermost clickable that shows text. */
    fun click(activity: Activity, text: String) {
        nodes(activity).last { it.config.contains(SemanticsActions.OnClick) && it.contains(text) }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types text into the field with the test tag. */
    fun type(activity: Activity, tag: String, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Runs the main looper until check holds, as the app's main thread would. */
    fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // As Compose's own test rule does: hand state changes to the recomposer, then let a frame pass.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    companion object {
        const val APP_KEY = "app-key"
        const val SECRET = "app-secret"
    }
}
