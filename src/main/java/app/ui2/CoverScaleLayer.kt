/*
 * Derives a value for each layer from d, taken from layer.u. A non-positive d sends 0 to layer.q.
 * Otherwise the code sends value·d − 0.3·d·fadeFactor through l3.a_2.P. For example, value 1, d 1
 * and fadeFactor 1 give 0.7.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class CoverScaleLayer(private val alphaAnimatable: Animatable<Float, AnimationVector1D>, private val fadeFactor: Float) : Function1<i0.M_2, Unit> {
    override fun invoke(layer: i0.M_2) {
        val d: Float = h0.f_2.d(layer.u)
        if (d <= 0f) layer.q(0f)
        else layer.q(l3.a_2.P((alphaAnimatable.value * d) - (d * 0.3f * fadeFactor)))
    }
}
