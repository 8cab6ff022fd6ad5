/*
 * Springs alpha to 1 with OverlaySheet.overlaySpring, then calls onFinished. If the animation is
 * cancelled, animateTo throws and the callback is skipped.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** 封面飞场淡入：以弹簧动画淡入到 1 后回调。 */
class CoverFlightFadeIn(private val alphaAnimatable: Animatable<Float, AnimationVector1D>, private val onFinished: () -> Unit) {
    suspend fun run() {
        alphaAnimatable.animateTo(1f, OverlaySheet.overlaySpring)
        onFinished.invoke()
    }
}
