/*
 * Reserves no horizontal space and draws nothing, while reporting line metrics from the paint so
 * the line keeps the paint's ascent and descent. getSize must run before width or height are read,
 * because their getters throw IllegalStateException until then. The fontMetrics captured in
 * getSize stays readable afterwards.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * A ReplacementSpan which draws nothing to canvas.
 */
class PlaceholderSpan : ReplacementSpan() {
    /**
     * Set by getSize; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: Paint.FontMetricsInt

    private var width = 0
        get() {
            check(laidOut) {
                "PlaceholderSpan is not laid out yet."
            }
            return field
        }

    var height = 0
        get() {
            check(laidOut) {
                "PlaceholderSpan is not laid out yet."
            }
            return field
        }
        private set

    /**
     * Set once by getSize and never reset.
     */
    private var laidOut = false

    override fun draw(
        canvas: Canvas, text: CharSequence?,
        start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?, start: Int, end: Int,
        fontMetricsInt: Paint.FontMetricsInt?
    ): Int {
        // Set first, which makes the width and height getters usable.
        laidOut = true

        val textSize: Float = paint.getTextSize()

        fontMetrics = paint.getFontMetricsInt()

        // Descent must exceed ascent; for example, ascent -30 with descent 8 passes.
        require(fontMetrics.descent > fontMetrics.ascent) {
            "Invalid fontMetrics: line height can not be negative."
        }

        // Both sizes come out as 0, so the span takes no width.
        width = ceil(0.0f).toInt()
        height = ceil(0.0f).toInt()

        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetrics.ascent
            fontMetricsInt.descent = fontMetrics.descent
            fontMetricsInt.leading = fontMetrics.leading

            // With height 0, only a positive ascent changes, and it is clamped to 0.
            if (fontMetricsInt.ascent > -height) {
                fontMetricsInt.ascent = -height
            }

            // top and bottom widen to cover ascent and descent; for example, top -35 with ascent
            // -30 stays -35.
            fontMetricsInt.top = min(fontMetrics.top, fontMetricsInt.ascent)
            fontMetricsInt.bottom = max(fontMetrics.bottom, fontMetricsInt.descent)
        }

        // Always 0, the width reserved in the line.
        return width
    }
}
