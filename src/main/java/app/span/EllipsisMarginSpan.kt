/*
 * Adds a zero-width leading margin whose only effect is to shift the canvas horizontally before
 * drawing the last line of a layout, and only when that line is ellipsized.
 */
package app.span

import K0.A_2
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.media.session.b_2
import android.text.Layout
import android.text.style.LeadingMarginSpan

class EllipsisMarginSpan : LeadingMarginSpan {

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout == null || paint == null) {
            return
        }

        val line = layout.getLineForOffset(start)
        // Only the last line of the layout is considered; earlier lines draw without a shift.
        if (line != layout.lineCount - 1) {
            return
        }
        A_2.a
        val ellipsisCount: Int = layout.getEllipsisCount(line)
        // With no ellipsized characters on the line, no shift is applied.
        if (ellipsisCount <= 0) {
            return
        }
        val startOffset: Float = b_2.y(layout, line, paint)
        val ellipsisOffset: Float = b_2.z(layout, line, paint)
        // The shift is the sum of two values computed from the layout, line and paint; a zero sum
        // skips the translate.
        val offset: Float = startOffset + ellipsisOffset
        if (offset != 0f) {
            // Nothing here restores the translation once it is applied to the canvas.
            canvas!!.translate(offset, 0f)
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        // A margin of zero means the span never indents text.
        return 0
    }
}
