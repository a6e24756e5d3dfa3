package zendesk.core.ui.android.internal.xml.richtext.lists

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

private const val INDENT_MARGIN_PX = 40

/**
 * A list item: its marker ("•" or "1."), drawn in the leading margin, and its nesting level
 * (0 for a top-level item).
 */
internal class TextLeadingMarginSpan(
    val string: String,
    val indentation: Int,
) : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int = INDENT_MARGIN_PX * (indentation + 1)

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        if (first) canvas.drawText(string, (x + dir * INDENT_MARGIN_PX * indentation).toFloat(), baseline.toFloat(), paint)
    }
}
