/*
 * Extends TextPaint with cached copies of the last brush, shader size, stroke, shadow, decoration
 * and filter quality. Each setter compares against its cached value and touches the paint only
 * when something changed. Some settings go straight to TextPaint properties and others through an
 * r_2 delegate that is built lazily around this paint.
 */
package app.text

import A0.Q_2
import P.D_2
import T3.m_2
import U2.r_2
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import i0.K
import i0.N_2
import i0.O_2
import i0.S_2
import i0.o_2

class StylePaint(
    flags: Int,
) : TextPaint(flags) {
    @JvmField var shaderState: D_2<*>? = null
    @JvmField var brush: o_2? = null
    @JvmField var shaderSize: h0.f_2? = null
    @JvmField var delegate: r_2? = null
    @JvmField var stroke: k0.e_2? = null
    @JvmField var shadow: O_2? = null
    @JvmField var textDecoration: U0.j_2? = null
    @JvmField var filterQuality = 0

    /**
     * Built on first use and kept, so every later call returns the same instance.
     */
    fun getDelegate() = delegate ?: r_2(this).also { delegate = it }

    fun setFilterQuality(filterQuality: Int) {
        if (K.o(filterQuality, this.filterQuality)) return
        getDelegate().g(filterQuality)
        this.filterQuality = filterQuality
    }

    fun setBrush(
        brush: o_2?,
        size: Long,
        alpha: Float,
    ) {
        // A brush that is neither null, S_2 nor N_2 matches no branch and leaves the paint
        // unchanged.
        when (brush) {
            null -> {
                shaderState = null
                this.brush = null
                shaderSize = null
                shader = null
            }
            is S_2 -> {
                val fontUnitAwareColor = m_2.Y(alpha, brush.a)
                applyColor(fontUnitAwareColor)
            }
            is N_2 -> {
                // True when the brush differs or no size is cached yet. With shaderSize null the
                // let yields null, and null != true, so the first shader brush always counts as
                // invalidated.
                val invalidated =
                    this.brush != brush || shaderSize?.let {
                        h0.f_2.a(
                            it.a,
                            size,
                        )
                    } != true
                // 9205357640488583168L is the packed "unspecified" size
                if (invalidated && size != 9205357640488583168L) {
                    this.brush = brush
                    shaderSize = h0.f_2(size)
                    shaderState = P.d_2.F(Q_2(brush, size, 1))
                }
                // Runs even when nothing was rebuilt, so the cached shaderState is passed again;
                // after a null brush it is null.
                getDelegate().k(shaderState?.value as Shader?)
                applyAlpha(alpha)
            }
        }
    }

    fun applyColor(fontUnitAwareColor: Long) {
        // 16L is the unspecified color
        if (fontUnitAwareColor != 16L) {
            color = K.G(fontUnitAwareColor)
            shaderState = null
            // Clearing the cached brush makes this.brush != brush true on the next N_2 brush, so
            // its shader is rebuilt after a solid color.
            brush = null
            shaderSize = null
            shader = null
        }
    }

    fun setStroke(newStroke: k0.e_2?) {
        newStroke ?: return
        if (stroke != newStroke) {
            stroke = newStroke
            // The stroke is cached before the type check, so a stroke that is neither k0.g_2.a nor
            // k0.h is recorded but changes nothing on the paint.
            if (newStroke == k0.g_2.a) {
                style = Paint.Style.FILL
            } else if (newStroke is k0.h) {
                getDelegate().o(1)
                getDelegate().n(newStroke.a)
                (getDelegate().c as Paint).strokeMiter = newStroke.b
                getDelegate().m(newStroke.d)
                getDelegate().l(newStroke.c)
                (getDelegate().c as Paint).pathEffect = null
            }
        }
    }

    fun setShadow(shadow: O_2?) {
        shadow ?: return
        if (this.shadow != shadow) {
            this.shadow = shadow
            if (shadow == O_2.d) {
                clearShadowLayer()
            } else {
                // Android's setShadowLayer removes the shadow when radius is 0, so a zero radius
                // is raised to the smallest positive float to keep a sharp shadow.
                val radius = if (shadow.c == 0f) Float.MIN_VALUE else shadow.c
                setShadowLayer(
                    radius,
                    h0.c_2.d(shadow.b),
                    h0.c_2.e(shadow.b),
                    K.G(shadow.a),
                )
            }
        }
    }

    fun setTextDecoration(textDecoration: U0.j_2?) {
        textDecoration ?: return
        if (this.textDecoration != textDecoration) {
            this.textDecoration = textDecoration

            // These are bit tests on a_3: 3 turns on both underline and strike-through, 2 turns on
            // only strike-through, and 0 turns on neither.
            val underline = (textDecoration.a_3 or 1) == textDecoration.a_3
            isUnderlineText = underline

            val lineThrough = (textDecoration.a_3 or 2) == textDecoration.a_3
            isStrikeThruText = lineThrough
        }
    }
}
