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
        // A thrown exception is wrapped and passed to coroutine.U like a normal result, then
        // rethrown below.
        u3.s_2(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = coroutine.U(result)
    if (state === u3.z_2.e) {
        return COROUTINE_SUSPENDED
    }
    if (state is u3.s_2) {
        throw state.a
    }
    return u3.z_2.B(state)
}

// Shows the cover image flying from its source bounds into this container, with a scrim
// and the content fading in behind it. When not enabled, only the content is shown.
@Composable
fun CoverFlight(
    coverFlightState: CoverFlightState,
    enabled: Boolean,
    isCoverFlightVisible: Boolean,
    onSettled: () -> Unit,
    content: @Composable () -> Unit,
) {
    if (!enabled) {
        content()
        return
    }

    val target = coverFlightState.target.value
    val isFlying = coverFlightState.active.value && isCoverFlightVisible

    val containerBounds = remember { mutableStateOf(Rect.Zero) }
    // Keyed by flight id and visibility, so a new flight restarts the animation from 0.
    val progress = remember(target?.flightId, isCoverFlightVisible) { Animatable(0f) }
    val density = LocalDensity.current
    val context = LocalContext.current

    val bitmapState = remember(target?.coverPath) {
        mutableStateOf(
            target?.coverPath?.let { path ->
                synchronized(coverBitmapCacheLock) {
                    // Blank paths give null without touching the cache.
                    if (path.isBlank()) null else coverBitmapCache[path] as Bitmap?
                }
            }
        )
    }

    LaunchedEffect(target?.coverPath, isCoverFlightVisible) {
        val path = target?.coverPath
        // The bitmap is loaded only on a cache miss. The load is cancelled if the path or
        // visibility changes.
        if (isCoverFlightVisible && !path.isNullOrBlank() && bitmapState.value == null) {
            bitmapState.value = loadCoverBitmap(context, path)
        }
    }

    LaunchedEffect(isFlying, target?.flightId, isCoverFlightVisible) {
        if (isFlying && target != null) {
            progress.animateTo(1f)
            // If a key changes mid-flight, animateTo is cancelled and onSettled is not called.
            onSettled()
        }
    }

    // The travel reaches its end at about 74% of the progress; the scrim fades out over the rest.
    val progressValue = if (isFlying) progress.value.coerceIn(0f, 1f) else 1f
    val travel = if (isFlying) (progressValue / 0.73913044f).coerceAtMost(1f) else 1f
    val eased = if (isFlying) {
        // Cubic ease-out of the travel fraction: at travel 0.5, remaining is 0.5 and eased is 1 −
        // 0.125 = 0.875, so most of the movement happens early.
        val remaining = 1f - (progressValue / 0.73913044f).coerceIn(0f, 1f)
        1f - remaining * remaining * remaining
    } else {
        1f
    }
    val contentAlpha = if (!isFlying) {
        1f
    } else {
        ((travel.coerceIn(0f, 1f) - 0.28f) / 0.72f).coerceIn(0f, 1f)
    }
    val coverAlpha = if (isFlying) {
        (1f - travel.coerceIn(0f, 1f) / 0.88f).coerceIn(0f, 1f)
    } else {
        0f
    }
    val scrimAlpha = if (!isFlying) {
        0f
    } else if (progressValue <= 0.6652174f) {
        0.95f
    } else {
        (1f - (progressValue - 0.6652174f) / 0.3347826f.coerceAtLeast(0.0001f)).coerceIn(0f, 1f) * 0.95f
    }
    val overlaysVisible = scrimAlpha > 0.02f || coverAlpha > 0.02f
    val blurDp = if (!isFlying) {
        0f
    } else {
        (1f - (progressValue / 0.73913044f).coerceIn(0f, 1f)) * 12
    }
    val blurRadiusPx = with(density) { blurDp.dp.toPx() }

    // Before the first layout the container bounds are Rect.Zero, so no rects or frame are
    // produced until the container has been measured.
    val rects: FlightRects? = if (isFlying && target != null && containerBounds.value.width > 1f) {
        val source = target.sourceBounds
        val container = containerBounds.value
        // Flooring sizes at 1 keeps the scale division finite for a zero-size source or container.
        val sourceWidth = source.width.coerceAtLeast(1f)
        val sourceHeight = source.height.coerceAtLeast(1f)
        val containerWidth = container.width.coerceAtLeast(1f)
        val containerHeight = container.height.coerceAtLeast(1f)
        // Scale runs from 1 to containerWidth / sourceWidth. With a source 100 wide, a container
        // 400 wide and eased 0.5, scale is 2.5 and width is 250.
        val scale = (containerWidth / sourceWidth - 1f) * eased + 1f
        val width = sourceWidth * scale
        val centerX = (container.center.x - source.center.x) * eased + source.center.x
        val centerY = (container.center.y - source.center.y) * eased + source.center.y
        // The frame height goes from source height to container height, while the image height
        // keeps the source aspect ratio through the same scale as the width.
        FlightRects(
            flightRect(centerX, container, centerY, width, (containerHeight - sourceHeight) * eased + sourceHeight),
            flightRect(centerX, container, centerY, width, scale * sourceHeight),
        )
    } else {
        null
    }
    val frameRect = rects?.frame ?: Rect.Zero
    val imageRect = rects?.image ?: Rect.Zero
    val frame = if (isFlying && rects != null) {
        FlightFrame(progressValue, frameRect, imageRect, blurRadiusPx, contentAlpha, coverAlpha, scrimAlpha)
    } else {
        null
    }

    SideEffect {
        if (isCoverFlightVisible) {
            // Written only while visible, so a hidden instance leaves the shared frame untouched.
            coverFlightState.frame.value = frame
        }
    }

    Box(
        modifier = X2.c_2.o(
            Modifier.fillMaxSize().then(if (isCoverFlightVisible && isFlying) Modifier.zIndex(20f) else Modifier)
        ).onGloballyPositioned { containerBounds.value = it.boundsInRoot() },
    ) {
        // Later children draw on top, so the order is scrim, then content, then cover.
        if (isFlying && progressValue < 0.999f && rects != null) {
            AndroidView(
                factory = { viewContext -> View(viewContext) },
                modifier = Modifier.fillMaxSize(),
                update = { view ->
                    view.setBackgroundColor(android.graphics.Color.BLACK)
                    view.alpha = scrimAlpha
                },
            )
        }

        if (!isFlying || progressValue >= 0f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .drawWithContent {
                        // The content is clipped to the flying frame only while the scrim or cover
                        // can still be seen.
                        if (isFlying && overlaysVisible && rects != null) {
                            clipRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom) {
                                this@drawWithContent.drawContent()
                            }
                        } else {
                            drawContent()
                        }
                    }
                    .background(i0.t_2.h_2, RectangleShape),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = contentAlpha }
                        .then(
                            if (isFlying) {
                                Modifier.background(Color(0xFF161618), RectangleShape)
                            } else {
                                Modifier
                            }
                        ),
                ) {
                    content()
                }
            }
        }

        if (isFlying && progressValue < 0.999f && rects != null) {
            AndroidView(
                factory = { viewContext ->
                    ImageView(viewContext).apply { scaleType = ImageView.ScaleType.FIT_XY }
                },
                modifier = Modifier.fillMaxSize(),
                update = { view ->
                    view.setImageBitmap(bitmapState.value)
                    view.alpha = coverAlpha
                    view.translationX = imageRect.left
                    view.translationY = imageRect.top
                },
            )
        }
    }
}

fun collectScrollableNodes(node: H0.n_2, depth: Int, onCandidate: G0.j_2) {
    val stack = R.d_2(arrayOfNulls<H0.n_2>(16))
    var children: List<*> = node.g(false, false, false)
    while (true) {
        stack.d(stack.f, children)
        var descend = false
        while (stack.l()) {
            val child = stack.n(stack.f - 1) as H0.n_2
            val attached = child.c()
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
                    // Nodes whose rounded bounds have no area are skipped along with their
                    // subtree.
                    if (left < right && top < bottom) {
                        val scrollBy = props[H0.h.e] as Function2<*, *, *>?
                        val range = props[H0.q_2.p] as H0.g_2?
                        if (scrollBy != null && range != null && range.b() > 0f) {
                            val nextDepth = depth + 1
                            onCandidate.invoke(G0.l_2(child, nextDepth, rect, coordinator))
                            collectScrollableNodes(child, nextDepth, onCandidate)
                            // The recursive call already walks this candidate's subtree, so it is
                            // not descended into here.
                            continue
                        }
                        // Not scrollable itself: search its children instead.
                        children = child.g(false, false, false)
                        // Breaking out lets the outer loop push these children on top of the
                        // entries still on the stack.
                        descend = true
                        break
                    }
                }
            }
        }
        // Reached only when the stack empties without finding a child to descend into.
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
        // onDispose clears the flag on every key change and when the effect leaves composition.
        view.keepScreenOn = enabled && active && context is Activity
        onDispose { view.keepScreenOn = false }
    }
}

fun packFloatBits(high: Float, low: Float): Long {
    val highBits = high.toRawBits().toLong()
    // The mask stops a negative low float from sign-extending over the high half: -1f has raw bits
    // 0xBF800000, which would otherwise become 0xFFFFFFFFBF800000.
    return (low.toRawBits().toLong() and 0xffffffffL) or (highBits shl 32)
}
