/*
 * Rewritten text plus the shifts that map original offsets onto it.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import kotlinx.collections.immutable.ImmutableList

internal data class ProcessedTextForAnnotatedString(
    val text: String,
    val positionMappings: ImmutableList<PositionMappingForAnnotatedString>
) {
    /**
     * Sums shifts at or before the position and stops at the first later one, so mappings must be
     * ascending; shifts (0,+7),(10,+2) map 12 to 21.
     */
    fun mapPosition(originalPosition: Int): Int {
        var cumulativeOffset = 0
        for (mapping in positionMappings) {
            if (originalPosition >= mapping.originalPosition) {
                cumulativeOffset += mapping.offsetChange
            } else {
                break
            }
        }
        return originalPosition + cumulativeOffset
    }
}
