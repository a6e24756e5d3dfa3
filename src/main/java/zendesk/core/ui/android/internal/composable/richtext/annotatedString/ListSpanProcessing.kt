/*
 * Turns each TextLeadingMarginSpan's marker into literal, indented text at the start of its
 * paragraph and records how far each edit shifted the text. Spans are handled in order of start,
 * and a running offset moves each original start into the partly rewritten text. A leading '*',
 * '-' or '•' is replaced by the formatted marker; otherwise the marker is inserted. With no spans
 * the text comes back unchanged with no mappings.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.text.Spanned
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import zendesk.core.ui.android.internal.xml.richtext.lists.TextLeadingMarginSpan

private const val INDENT_UNIT = "    "
/**
 * No multiline flag, so ^ matches only at the start of the paragraph suffix.
 */
private val simpleMarkerRegex = Regex("^[\\*\\-•]\\s*")
private val numberedMarkerRegex = Regex("\\d+[.)]?")

internal fun processListSpansForAnnotatedString(
    spanned: Spanned,
    originalText: String
): ProcessedTextForAnnotatedString {
    val leadingMarginSpans = spanned.getSpans(0, spanned.length, TextLeadingMarginSpan::class.java)
        .sortedBy { spanned.getSpanStart(it) }

    if (leadingMarginSpans.isEmpty()) {
        return ProcessedTextForAnnotatedString(originalText, persistentListOf())
    }

    val result = StringBuilder(originalText)
    val positionMappings = mutableListOf<PositionMappingForAnnotatedString>()
    var cumulativeOffset = 0

    for (span in leadingMarginSpans) {
        val spanStart = spanned.getSpanStart(span)
        val markerText = span.string

        if (markerText.isEmpty()) continue

        val paragraphStart = findParagraphStart(result, spanStart + cumulativeOffset)
        val suffix = result.substring(paragraphStart)
        val simpleMarkerMatch = simpleMarkerRegex.find(suffix)

        val formattedMarker = buildFormattedMarker(markerText, span.indentation)
        // Example: paragraph '- item' with marker '•' at indentation 0 swaps '- ' (2 chars) for '•
        // ' (4 chars), an offset change of +2.
        val offsetChange = if (simpleMarkerMatch != null) {
            replaceSimpleMarker(result, paragraphStart, simpleMarkerMatch, formattedMarker)
        } else {
            insertNewMarker(result, paragraphStart, formattedMarker)
        }

        cumulativeOffset += offsetChange
        positionMappings.add(PositionMappingForAnnotatedString(spanStart, offsetChange))
    }

    return ProcessedTextForAnnotatedString(
        text = result.toString(),
        positionMappings = positionMappings.toImmutableList()
    )
}

/**
 * Searching from start - 1 means a newline just before start returns start itself.
 */
private fun findParagraphStart(text: CharSequence, start: Int): Int {
    if (start <= 0) return 0
    val newlineIndex = text.lastIndexOf('\n', (start - 1).coerceAtLeast(0))
    return if (newlineIndex != -1) newlineIndex + 1 else 0
}

private fun buildFormattedMarker(marker: String, indentation: Int): String {
    val indent = INDENT_UNIT.repeat(indentation)
    // Numbered markers such as '3.' or '12)' get one trailing space, others three; '1.' at
    // indentation 1 becomes '    1. '.
    val isNumbered = numberedMarkerRegex.matches(marker.trim())
    val space = if (isNumbered) " " else "   "
    return "$indent$marker$space"
}

private fun replaceSimpleMarker(
    text: StringBuilder,
    paragraphStart: Int,
    match: MatchResult,
    replacement: String
): Int {
    val start = paragraphStart + match.range.first
    val end = paragraphStart + match.range.last + 1
    text.replace(start, end, replacement)
    return replacement.length - (end - start)
}

private fun insertNewMarker(
    text: StringBuilder,
    position: Int,
    marker: String
): Int {
    text.insert(position, marker)
    return marker.length
}
