/*
 * Fades alpha out. With skipDelay, it snaps alpha to 0, reports 0 to onFrame, and calls onFinished
 * unless hold is set. Otherwise it springs alpha to 0 with the overlay spring and then calls
 * onFinished.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class FlightAnimationRunner(private val skipDelay: Boolean, private val alphaAnimatable: Animatable<Float, AnimationVector1D>, private val onFrame: Function1<Float, Unit>, private val hold: Boolean, private val onFinished: Function0<Unit>) {
    suspend fun run() {
        if (skipDelay) {
            alphaAnimatable.snapTo(0f)
            onFrame.invoke(0f)
            if (hold) return
            onFinished.invoke()
            return
        }
        alphaAnimatable.animateTo(0f, OverlaySheet.overlaySpring)
        onFinished.invoke()
    }
}
