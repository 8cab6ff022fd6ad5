/*
 * Plays the cover flight fade-in once a target rect exists. It waits up to 700 ms for flightState
 * via PlayerPrefetchJob, then up to 120 ms for a missing cover bitmap via CoverPrefetchJob, then
 * fades alpha from 0 to 1 linearly over 460 ms. The timed-out path and the finished path both call
 * onFinished first, then reset the holder's active, target and coverPaint states.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withTimeoutOrNull

/** 封面飞场动画：等待目标矩形（及封面位图）就绪后淡入，结束时回调并清空飞场状态。 */
class CoverFlightAnimator(
    private val autoPlay: Boolean,
    private val muted: Boolean,
    private val seed: CoverFlightSeed?,
    private val alphaAnimatable: Animatable<Float, AnimationVector1D>,
    private val onFinished: () -> Unit,
    private val paintState: ScreenHolder,
    private val flightState: MutableState<androidx.compose.ui.geometry.Rect?>,
    private val coverState: MutableState<Bitmap?>,
) {
    suspend fun run() {
        val bitmapState = paintState.coverPaint; val titleState = paintState.target; val lockedState = paintState.active
        // If any of these three conditions is missing, the flight is skipped without calling
        // onFinished or clearing state. Alpha is reset to 0 only when autoPlay is true.
        if (!autoPlay || !muted || seed == null) {
            if (autoPlay) alphaAnimatable.snapTo(0f)
            return
        }
        alphaAnimatable.snapTo(0f)
        val rects = withTimeoutOrNull(700L) { PlayerPrefetchJob(flightState).run() }
        if (rects == null) { onFinished.invoke(); lockedState.value = false; titleState.value = null; bitmapState.value = null; return }
        // The fade still starts if the bitmap has not arrived by the end of this wait.
        if (coverState.value == null) { withTimeoutOrNull(120L) { CoverPrefetchJob(coverState).run() } }
        alphaAnimatable.animateTo(1f, tween(460, easing = LinearEasing))
        onFinished.invoke(); lockedState.value = false; titleState.value = null; bitmapState.value = null
    }
}
