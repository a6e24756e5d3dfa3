/*
 * Holds one detected link: its URL plus start and end offsets.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

internal data class LinkInfo(
    val url: String,
    val start: Int,
    val end: Int,
)
