/*
 * Wraps content in a centred box that gains a rounded border only while the given interaction
 * source reports focus. The source must be the one the focusable content inside emits into, or no
 * focus is ever seen.
 */
package zendesk.ui.android.compose.utils

import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Draws a rounded outline around the content while the interaction source reports focus.
 */
@Composable
fun FocusBorder(
    focusBorderColor: Color,
    focusBorderWidth: Dp,
    focusBorderRadius: Dp,
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    focusBorderPadding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit,
) {
    // Recomposes this function each time focus is gained or lost.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val shape = RoundedCornerShape(focusBorderRadius)
    // The padding is applied whether focused or not, so the content does not shift when the border
    // appears, and the border is drawn outside that padding.
    Box(
        modifier = modifier.then(
            if (isFocused) Modifier.border(focusBorderWidth, focusBorderColor, shape) else Modifier
        ).padding(focusBorderPadding),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
