package app.player

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Seeking over the whole bar: a horizontal drag moves the position by the dragged share of the
 * width times [durationMs]; a tap seeks to the tapped share.
 */
fun Modifier.seekGestures(
    durationMs: Long,
    onBegin: () -> Unit,
    onEnd: () -> Unit,
    onSeekBy: (Long) -> Unit,
    onSeekTo: (Long) -> Unit,
): Modifier = this
    .pointerInput(durationMs) {
        detectHorizontalDragGestures(
            onDragStart = { onBegin() },
            onDragEnd = { onEnd() },
            onDragCancel = { onEnd() },
        ) { _, dx -> onSeekBy((dx / size.width.coerceAtLeast(1) * durationMs).toLong()) }
    }
    .pointerInput(durationMs) {
        detectTapGestures { offset ->
            onBegin()
            onSeekTo((offset.x / size.width.coerceAtLeast(1) * durationMs).toLong())
            onEnd()
        }
    }
