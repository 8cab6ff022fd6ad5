/*
 * Holds unrelated top-level helpers: one runs a block against a coroutine and maps the outcome
 * through that coroutine's state, one walks semantics nodes depth-first to report scrollable ones
 * with their rounded bounds and nesting depth, one composable ties the host view's keepScreenOn
 * flag to two inputs, and one packs two floats into a Long.
 */
package app.cache.ui2

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import coverflight.CoverFlightState
import coverflight.FlightFrame
import app.ui2.FlightRects
import coverflight.coverBitmapCache
import coverflight.coverBitmapCacheLock
import coverflight.loadCoverBitmap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@JvmField
var cachedInstance: o0.g_2? = null

/**
 * Runs [block] with [receiver] on [coroutine] and returns its result, or
 * [COROUTINE_SUSPENDED] while the coroutine is still suspended or waiting for children.
 */
fun invokeOrSuspend(coroutine: z3.q_2, receiver: z3.q_2, block: Function2<Any?, Any?, Any?>): Any? {
    val result = try {
        block.invoke(receiver, coroutine)
    } catch (e: Throwable) {
        // A thrown exception is wrapped rather than rethrown, so it goes through coroutine.U like
        // a normal result.
        u3.s_2(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    // When U returns u3.z_2.e the call still reports suspension; a returned u3.s_2 has its field a
    // rethrown; any other state is passed through u3.z_2.B.
    val state = coroutine.U(result)
    if (state === u3.z_2.e) {
        return COROUTINE_SUSPENDED
    }
    if (state is u3.s_2) {
        throw state.a
    }
    return u3.z_2.B(state)
}

/**
 * Each reported candidate gets depth + 1, and the walk recurses under it with that depth, so
 * nested scrollables report deeper numbers.
 */
fun collectScrollableNodes(node: H0.n_2, depth: Int, onCandidate: G0.j_2) {
    val stack = R.d_2(arrayOfNulls<H0.n_2>(16))
    var children: List<*> = node.g(false, false, false)
    while (true) {
        stack.d(stack.f, children)
        var descend = false
        while (stack.l()) {
            val child = stack.n(stack.f - 1) as H0.n_2
            val attached = child.c()
            // Nodes whose c() result is non-null with V0() true are skipped, as are nodes whose
            // properties contain H0.q_2.m or H0.q_2.i.
            if (attached == null || !attached.V0()) {
                val props = child.d.d
                if (!props.containsKey(H0.q_2.m) && !props.containsKey(H0.q_2.i)) {
                    val coordinator = child.c() ?: error("Expected semantics node to have a coordinator.")
                    val bounds: Rect = y0.U_2.e(coordinator)
                    val left = Math.round(bounds.left)
                    val top = Math.round(bounds.top)
                    val right = Math.round(bounds.right)
                    val bottom = Math.round(bounds.bottom)
                    val rect = IntRect(left, top, right, bottom)
                    // Bounds are rounded first, so a sliver from 10.2 to 10.4 becomes 10 to 10 and
                    // is dropped as empty, while 10.4 to 10.6 becomes 10 to 11 and is kept.
                    if (left < right && top < bottom) {
                        val scrollBy = props[H0.h.e] as Function2<*, *, *>?
                        val range = props[H0.q_2.p] as H0.g_2?
                        if (scrollBy != null && range != null && range.b() > 0f) {
                            val nextDepth = depth + 1
                            onCandidate.invoke(G0.l_2(child, nextDepth, rect, coordinator))
                            collectScrollableNodes(child, nextDepth, onCandidate)
                            continue
                        }
                        // Not scrollable itself: search its children instead.
                        children = child.g(false, false, false)
                        descend = true
                        break
                    }
                }
            }
        }
        if (!descend) {
            return
        }
    }
}

@Composable
fun HostViewEffect(enabled: Boolean, active: Boolean) {
    val context = LocalContext.current
    val view = LocalView.current
    DisposableEffect(enabled, active) {
        // keepScreenOn is only true when both flags hold and the context is an Activity; a key
        // change runs onDispose first, resetting it to false.
        view.keepScreenOn = enabled && active && context is Activity
        onDispose { view.keepScreenOn = false }
    }
}

fun packFloatBits(high: Float, low: Float): Long {
    val highBits = high.toRawBits().toLong()
    // The mask stops sign extension: low = -0f gives bits 0x80000000, which as a negative Int
    // would otherwise fill the upper 32 bits; high = 1f, low = 0f gives 0x3F80000000000000.
    return (low.toRawBits().toLong() and 0xffffffffL) or (highBits shl 32)
}
