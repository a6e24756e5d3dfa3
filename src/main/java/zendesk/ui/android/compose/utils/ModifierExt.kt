/*
 * Modifier extensions for the compose UI: padding from window insets that depend on the current
 * orientation, a click modifier that is always disabled, and mirroring by chaining MirrorElement
 * after the receiver.
 */
package zendesk.ui.android.compose.utils

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

// In landscape pads the top and horizontal safe-content insets; otherwise only the top safe-drawing inset.
@Composable
fun Modifier.adaptiveWindowInsetsPadding(): Modifier {
    val config = LocalConfiguration.current
    val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
    val windowInsets = if (isLandscape) {
        WindowInsets.safeContent.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)
    } else {
        WindowInsets.safeDrawing.only(WindowInsetsSides.Top)
    }
    // Reading LocalConfiguration makes a rotation recompose this modifier, which switches between
    // the two inset sets.
    return windowInsetsPadding(windowInsets)
}
/**
 * Chains a clickable with enabled set to false and an empty onClick, so the element carries a
 * disabled click modifier.
 */
@Composable
fun Modifier.notClickable() = this.then(
    Modifier.clickable(
        enabled = false,
        onClick = {},
    )
)

fun Modifier.mirror() = this.then(MirrorElement)
