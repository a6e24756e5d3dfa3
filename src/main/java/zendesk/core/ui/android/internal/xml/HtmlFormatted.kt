package zendesk.core.ui.android.internal.xml

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import org.xml.sax.XMLReader
import zendesk.core.ui.android.internal.xml.richtext.lists.TextLeadingMarginSpan

// Html handles ul and li itself, with no numbers and no nesting: they are renamed so that the tag
// handler below gets them.
private val listTagRegex = Regex("<(/?)(ul|ol|li)(\\s[^>]*)?>", RegexOption.IGNORE_CASE)
private const val LIST_TAG_PREFIX = "zuia-"

/**
 * Parses HTML into a Spanned: lists become TextLeadingMarginSpans (bullets, numbers, nesting) and
 * code blocks monospace in the given colours. Returns null when the HTML cannot be parsed.
 */
internal fun String.toHtmlFormatted(
    codeBlockTextColor: Int?,
    codeBlockBackgroundColor: Int?,
): Spanned? = try {
    val html = replace(listTagRegex) { "<${it.groupValues[1]}$LIST_TAG_PREFIX${it.groupValues[2].lowercase()}>" }
    val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, null, RichTextTagHandler(codeBlockTextColor, codeBlockBackgroundColor))
    spanned.subSequence(0, spanned.trimEnd().length) as Spanned
} catch (e: RuntimeException) {
    null
}

private class RichTextTagHandler(
    private val codeBlockTextColor: Int?,
    private val codeBlockBackgroundColor: Int?,
) : Html.TagHandler {
    /** One entry per open list: null for a bullet list, else the number of the last item. */
    private val lists = ArrayDeque<Int?>()
    private val itemStarts = ArrayDeque<Int>()
    private val itemMarkers = ArrayDeque<String>()
    private var codeStart = -1

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag.lowercase()) {
            "${LIST_TAG_PREFIX}ul" -> if (opening) lists.addLast(null) else endList(output)
            "${LIST_TAG_PREFIX}ol" -> if (opening) lists.addLast(0) else endList(output)
            "${LIST_TAG_PREFIX}li" -> if (opening) startItem(output) else endItem(output)
            "code", "pre" -> if (opening) codeStart = output.length else endCode(output)
        }
    }

    private fun startItem(output: Editable) {
        newLine(output)
        val number = lists.removeLastOrNull()?.plus(1)
        lists.addLast(number)
        itemMarkers.addLast(number?.let { "$it." } ?: "•")
        itemStarts.addLast(output.length)
    }

    private fun endItem(output: Editable) {
        val start = itemStarts.removeLastOrNull() ?: return
        val marker = itemMarkers.removeLast()
        // A paragraph span ends at a line end.
        newLine(output)
        output.setSpan(TextLeadingMarginSpan(marker, lists.size - 1), start, output.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun endList(output: Editable) {
        lists.removeLastOrNull()
        newLine(output)
    }

    private fun endCode(output: Editable) {
        val start = codeStart.takeIf { it in 0 until output.length } ?: return
        codeStart = -1
        output.setSpan(TypefaceSpan("monospace"), start, output.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        codeBlockTextColor?.let { output.setSpan(ForegroundColorSpan(it), start, output.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        codeBlockBackgroundColor?.let { output.setSpan(BackgroundColorSpan(it), start, output.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    private fun newLine(output: Editable) {
        if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
    }
}
