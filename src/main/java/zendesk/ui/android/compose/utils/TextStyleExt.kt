package zendesk.ui.android.compose.utils

import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection

/** Keeps the font's own top and bottom padding around the text, as Android views do. */
fun TextStyle.applyFontPadding(): TextStyle = copy(platformStyle = PlatformTextStyle(includeFontPadding = true))

/** Draws the content flipped left to right when the layout runs right to left. */
internal object MirrorElement : DrawModifier {
    override fun ContentDrawScope.draw() {
        if (layoutDirection == LayoutDirection.Rtl) scale(-1f, 1f) { this@draw.drawContent() } else drawContent()
    }
}
