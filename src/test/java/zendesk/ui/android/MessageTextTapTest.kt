/*
 * Checks that a tap on a link inside MessageText gives that link's annotation, that a quick repeat
 * tap is dropped, and that a tap on plain text gives nothing. tap reads the text layout through
 * the node's semantics action, finds the glyph box of the part's first character, and shifts it by
 * the node's position and padding into root coordinates. It then sends a down and an up event to
 * the Compose root view and idles the main looper so the click runs.
 */
package zendesk.ui.android

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.LinkAnnotation
import zendesk.ui.android.conversation.textcell.MessageText

/**
 * Native graphics mode gives real text measurement, so glyph boxes match where characters are
 * drawn.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageTextTapTest {
    private val text = "Mail asd@asd.com or see https://example.com"
    private val clicks = mutableListOf<LinkAnnotation>()
    private val host = ComposeHost {
        MessageText(text, "", Color.Black, Color.Blue, isAiGenerated = false, hasBorder = false, onFocusChange = {}, onLinkClick = { clicks += it })
    }

    /** Taps the middle of the first character of part, as a finger would. */
    private fun tap(part: String) {
        val screen = host.screen()
        val node = screen.node("MessageTextTestTag")
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // indexOf takes the first match; "asd@" is at 5, "example" at 32 and "Mail" at 0, all
        // single-line here.
        val glyph = layouts.single().getBoundingBox(text.indexOf(part))
        // The layout's coordinates start inside the node, offset by this padding on both left and
        // top, so it is added to reach the glyph on screen.
        val padding = host.activity.resources.getDimension(R.dimen.zuia_spacing_small)
        val x = node.boundsInRoot.left + padding + glyph.center.x
        val y = node.boundsInRoot.top + padding + glyph.center.y
        val view = screen.root as View
        val time = SystemClock.uptimeMillis()
        // A down and an up 10 ms apart at the same point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        host.idle()
    }

    @Test
    fun aTapOnALinkGivesItsAnnotationAndRepeatsAreDropped() {
        tap("asd@")
        // Sent at once after the first, so the debounce is expected to drop it.
        tap("asd@")
        assertEquals(listOf<LinkAnnotation>(LinkAnnotation.Email("asd@asd.com")), clicks)

        // The debounce reads the wall clock.
        Thread.sleep(600)
        // After the pause this link tap should count as the second click, at index 1.
        tap("example")
        // "Mail" is plain text, so the click count stays at 2.
        tap("Mail")
        assertEquals(LinkAnnotation.Url("https://example.com"), clicks[1])
        assertEquals(2, clicks.size)
    }
}
