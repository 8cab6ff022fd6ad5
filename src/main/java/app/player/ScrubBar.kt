/*
 * Renders a playback progress row: optional elapsed and total time labels around a track that
 * shows buffered and played fractions plus a thumb. Scrubbing enlarges everything, showTime adds
 * the labels, and when neither is set the row collapses to a thin idle strip; active thickens the
 * track and thumb. When seekable, a drag gesture reports scrub start, moves and the end position
 * to the caller. formatTime turns milliseconds into clock text.
 */
package app.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val activeColor = Color(0xDDD8D8D8)
val inactiveColor = Color(0xB3FFFFFF)

@Composable
fun ScrubBar(
    positionMs: Long,
    bufferedMs: Long,
    durationMs: Long,
    active: Boolean,
    scrubbing: Boolean,
    seekable: Boolean,
    onScrubStart: () -> Unit,
    onScrub: (Long) -> Unit,
    onScrubEnd: (Long) -> Unit,
    modifier: Modifier,
    showTime: Boolean = false
) {
    // Duration is floored at 1 ms so the divisions never hit zero. For example, 30000 of 120000
    // gives 0.25, and any positive position with a zero duration clamps to 1.
    val safeDuration = durationMs.coerceAtLeast(1L)
    val progress = (positionMs.toFloat() / safeDuration.toFloat()).coerceIn(0f, 1f)
    val bufferedProgress = (bufferedMs.toFloat() / safeDuration.toFloat()).coerceIn(0f, 1f)
    val idle = !showTime && !scrubbing
    // Used as the track thickness in dp: 10 when active and scrubbing, 6 when active and idle, 8
    // when active with labels, 5 when only scrubbing, else 2.
    val horizontalInset = when {
        active && scrubbing -> 10f
        active && idle -> 6f
        active -> 8f
        scrubbing -> 5f
        else -> 2f
    }
    // Row and track share one height rule: 48dp while scrubbing, 6dp when idle, 28dp otherwise.
    Row(
        verticalAlignment = if (idle) Alignment.Top else Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier.height(if (scrubbing) 48.dp else if (idle) 6.dp else 28.dp)
    ) {
        if (showTime) {
            Text(
                text = formatTime(positionMs),
                color = Color.White,
                fontSize = if (scrubbing) 12.sp else 11.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(if (scrubbing) 56.dp else 40.dp)
            )
        }
        BoxWithConstraints(
            contentAlignment = if (idle) Alignment.CenterStart else Alignment.CenterEnd,
            modifier = Modifier
                .weight(1f)
                .height(if (scrubbing) 48.dp else if (idle) 6.dp else 28.dp)
                .then(
                    if (seekable) {
                        // Only a seekable bar gets the drag gesture, and withScrubDuration adds
                        // nothing when durationMs is not positive. A null end target from the
                        // gesture is dropped rather than forwarded.
                        Modifier.withScrubDuration(
                            durationMs = durationMs,
                            currentPositionMs = { positionMs },
                            onScrubStart = onScrubStart,
                            onScrub = onScrub,
                            onScrubEnd = { target -> target?.let(onScrubEnd) }
                        )
                    } else {
                        Modifier
                    }
                )
        ) {
            ProgressIndicatorContent(
                seeking = scrubbing,
                indicatorAlignment = Alignment.CenterStart as BiasAlignment,
                trackHeight = horizontalInset.dp,
                bufferedProgress = bufferedProgress,
                playedProgress = progress,
                thumbSize = when {
                    active && scrubbing -> 14f
                    active && idle -> 8f
                    // An idle bar that is not active shows no thumb at all.
                    idle -> 0f
                    active -> 10f
                    scrubbing -> 8f
                    else -> 4f
                }.dp
            )
        }
        if (showTime) {
            Text(
                text = formatTime(durationMs),
                color = Color.White,
                fontSize = if (scrubbing) 12.sp else 11.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(if (scrubbing) 56.dp else 40.dp)
            )
        }
    }
}

/**
 * Example: 65000 gives 01:05 and 3725000 gives 1:02:05. Zero or negative input gives 00:00, and
 * sub-second remainders are truncated.
 */
fun formatTime(ms: Long): String {
    if (ms <= 0L) return "00:00"
    val totalSeconds = (ms / 1000L).toInt()
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}

/**
 * Tap-to-seek alternative to the drag modifier. A tap maps its x offset across the width to a
 * fraction of durationMs, then calls start, scrub and end in a row with the same target. Example:
 * a tap at 50px on a 200px wide area with a 120000 ms duration seeks to 30000. When disabled, the
 * receiver is returned unchanged.
 */
fun Modifier.withScrubEnabled(
    enabled: Boolean,
    durationMs: Long,
    currentPositionMs: () -> Long,
    onScrubStart: () -> Unit,
    onScrub: (Long) -> Unit,
    onScrubEnd: (Long) -> Unit
): Modifier {
    if (!enabled) return this
    return composed {
        val currentPositionState = rememberUpdatedState(currentPositionMs)
        // Callbacks are read through rememberUpdatedState so the running gesture uses the newest
        // lambdas without restarting. Only a new durationMs or enabled value restarts it.
        val onScrubStartState = rememberUpdatedState(onScrubStart)
        val onScrubState = rememberUpdatedState(onScrub)
        val onScrubEndState = rememberUpdatedState(onScrubEnd)
        pointerInput(durationMs, enabled) {
            detectTapGestures(
                onTap = { offset ->
                    val width = size.width.coerceAtLeast(1)
                    val fraction = (offset.x / width.toFloat()).coerceIn(0f, 1f)
                    val target = (durationMs * fraction).toLong().coerceAtLeast(0L)
                    onScrubStartState.value.invoke()
                    onScrubState.value.invoke(target)
                    onScrubEndState.value.invoke(target)
                }
            )
        }
    }
}

/**
 * Adds drag scrubbing only when durationMs is positive. run brings ScrubDragModifier's member
 * extension modify into scope so it can be applied to this receiver.
 */
fun Modifier.withScrubDuration(
    durationMs: Long,
    currentPositionMs: () -> Long,
    onScrubStart: () -> Unit,
    onScrub: (Long) -> Unit,
    onScrubEnd: (Long?) -> Unit
): Modifier {
    if (durationMs <= 0L) return this
    return ScrubDragModifier(
        currentPositionMs = currentPositionMs,
        onScrubStart = onScrubStart,
        onScrub = onScrub,
        onScrubEnd = onScrubEnd,
        durationMs = durationMs
    ).run { this@withScrubDuration.modify() }
}
