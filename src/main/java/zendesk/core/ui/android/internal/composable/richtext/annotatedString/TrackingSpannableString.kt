/*
 * A SpannableString that also records every span passed to setSpan, with its range and flags, and
 * forgets it on removeSpan. extractUrlSpans reads that record rather than querying the spans,
 * turning each URLSpan into a LinkInfo.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import android.text.SpannableString
import android.text.style.URLSpan

/**
 * A custom SpannableString that tracks all spans added to it via setSpan().
 * This allows us to reliably extract URLSpans for link detection.
 */
internal class TrackingSpannableString(
    source: CharSequence,
) : SpannableString(source) {
    private val trackedSpans = mutableListOf<SpanData>()

    override fun setSpan(
        what: Any?,
        start: Int,
        end: Int,
        flags: Int,
    ) {
        super.setSpan(what, start, end, flags)
        // A null span still reaches the superclass but is not recorded.
        what?.let { trackedSpans.add(SpanData(it, start, end, flags)) }
    }

    override fun removeSpan(what: Any?) {
        super.removeSpan(what)
        // Drops every recorded entry equal to the span, so repeats left by setting one span twice
        // all go at once.
        trackedSpans.removeAll { it.span == what }
    }

    /**
     * Results keep setSpan call order, not text order.
     */
    fun extractUrlSpans(): List<LinkInfo> =
        trackedSpans
            .filter { it.span is URLSpan }
            .map {
                LinkInfo(
                    url = (it.span as URLSpan).url,
                    start = it.start,
                    end = it.end,
                )
            }
            .toList()

    private data class SpanData(
        val span: Any,
        val start: Int,
        val end: Int,
        val flags: Int,
    )
}
