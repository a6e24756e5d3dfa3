/*
 * Says text from originalPosition onward moved by offsetChange characters.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

internal data class PositionMappingForAnnotatedString(
    val originalPosition: Int,
    val offsetChange: Int
)
