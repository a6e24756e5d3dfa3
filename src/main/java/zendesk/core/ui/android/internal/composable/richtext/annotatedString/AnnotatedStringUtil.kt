/*
 * Builds a Compose AnnotatedString from plain or HTML rich text, applying text and link colors. If
 * the rich text is empty or HTML parsing yields null, the plain text is formatted instead.
 * Otherwise, list spans in the parsed Spanned are first rewritten into new text. Then each
 * SpanCopier kind copies its spans onto that text at remapped offsets. Remaining URLs are detected
 * last.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.text.Spanned

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

import zendesk.core.ui.android.internal.InternalZendeskUIApi
import zendesk.core.ui.android.internal.xml.toHtmlFormatted

@InternalZendeskUIApi
public fun generateAnnotatedString(
    text: String,
    richText: String,
    textColor: Color,
    linkTextColor: Color,
    codeBlockTextColor: Int? = null,
    codeBlockBackgroundColor: Int? = null
): AnnotatedString {
    val richTextValue = richText.takeIf { it.isNotEmpty() }
        ?: return formatTextAsAnnotatedString(text, textColor, linkTextColor)

    val spanned = richTextValue.toHtmlFormatted(codeBlockTextColor, codeBlockBackgroundColor)
        ?: return formatTextAsAnnotatedString(text, textColor, linkTextColor)

    return spanned.toAnnotatedString(
        textColor = textColor,
        linkTextColor = linkTextColor
    )
}

private fun Spanned.toAnnotatedString(
    textColor: Color,
    linkTextColor: Color
): AnnotatedString {
    val listProcessedText = processListSpansForAnnotatedString(this, this.toString())

    val builder = AnnotatedString.Builder(listProcessedText.text)
    // Lays the base color over the full range before any copied span styles are added.
    builder.addStyle(SpanStyle(color = textColor), RichTextConstants.FIRST_INDEX_ANNOTATED_STRING, builder.length)

    val context = CopierContext(textColor, linkTextColor)

    SpanCopier.entries.forEach { copier ->
        getSpans(0, length, copier.spanClass).forEach { span ->
            val start = getSpanStart(span).coerceAtLeast(0)
            // Span bounds are clamped to the text so that bad offsets cannot reach the builder.
            val end = getSpanEnd(span).coerceAtMost(length)

            if (start < end) {
                // List processing changes the text, so original span offsets must be translated
                // into positions in the rewritten text.
                val mappedStart = listProcessedText.mapPosition(start)
                val mappedEnd = listProcessedText.mapPosition(end)

                // Spans that mapping collapses to nothing or pushes past the end are skipped.
                if (mappedStart < mappedEnd && mappedEnd <= listProcessedText.text.length) {
                    copier.copySpan(span, mappedStart, mappedEnd, builder, context)
                }
            }
        }
    }

    detectAndAnnotateRemainingUrls(builder, listProcessedText.text, linkTextColor)

    return builder.toAnnotatedString()
}
