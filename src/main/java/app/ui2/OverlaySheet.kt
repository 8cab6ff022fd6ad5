package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.ui.navigation.topBar
import app.ui.window.LocalColorScheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Draws the layers of the overlay stack: a full-screen sheet that slides in over the screen below. */
object OverlaySheet {
    @JvmField
    val overlaySpring: SpringSpec<Float> = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow)

    /** Animates [anim] out to 0, then clears [state] and calls [onDone]. */
    @JvmStatic
    fun pop(scope: CoroutineScope, state: MutableState<Any?>, anim: Animatable<Float, AnimationVector1D>, onDone: () -> Unit) {
        scope.launch { FlightAnimationRunner(false, anim, {}, false) { state.value = null; onDone() }.run() }
    }

    /**
     * One layer: [onClose] closes it (also on back while it is on top), [onSettled] runs once when
     * it has entered, [onDrag] gets the distance of a swipe from the left edge that went far enough
     * to close it. [style] None and Immersive draw no top bar; Opaque draws one with [title].
     */
    @Composable
    @JvmStatic
    fun drawOverlay(
        title: String,
        style: SystemBarStyle,
        isTop: Boolean,
        offset: Float,
        onDrag: (Float) -> Unit,
        onClose: () -> Unit,
        onSettled: () -> Unit,
        skipEnter: Boolean,
        deferSettled: Boolean,
        alpha: Float,
        content: @Composable () -> Unit,
    ) {
        val palette = LocalColorScheme.current
        val scope = rememberCoroutineScope()
        val enter = remember { Animatable(if (skipEnter) 1f else 0f) }
        val swipe = remember { Animatable(0f) }
        val closeDistance = with(LocalDensity.current) { 120.dp.toPx() }
        LaunchedEffect(Unit) { CoverFlightFadeIn(enter) { if (!deferSettled) onSettled() }.run() }
        BackHandler(enabled = isTop) { onClose() }
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    this.alpha = alpha
                    translationX = offset + swipe.value + (1f - enter.value) * size.width
                }
                .background(palette.background)
                .pointerInput(isTop) {
                    if (!isTop) return@pointerInput
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            val distance = swipe.value
                            if (distance > closeDistance) onDrag(distance)
                            scope.launch { swipe.animateTo(0f, overlaySpring) }
                        },
                    ) { _, dx -> scope.launch { swipe.snapTo((swipe.value + dx).coerceAtLeast(0f)) } }
                },
        ) {
            if (style == SystemBarStyle.Opaque) {
                Column(Modifier.fillMaxSize()) {
                    topBar(onBack = onClose, title = title, color = palette.textPrimary, weightTitle = true)
                    Box(Modifier.fillMaxSize()) { content() }
                }
            } else {
                content()
            }
        }
    }
}
