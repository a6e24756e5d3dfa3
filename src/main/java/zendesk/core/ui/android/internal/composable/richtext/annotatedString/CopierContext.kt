package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import androidx.compose.ui.graphics.Color

/**
 * Bundles the base and link text colors handed to each span copier.
 */
internal data class CopierContext(
    val textColor: Color,
    val linkTextColor: Color
)
