/*
 * Mirrors an ExoPlayer's position, duration and buffered position into Compose long states until
 * the calling coroutine is cancelled.
 */
package app.movie.detail

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls the player every 100 ms; positions are left alone while the user is dragging.
suspend fun CoroutineScope.trackPlayerProgress(
	player: ExoPlayer?,
	position: MutableLongState,
	duration: MutableLongState,
	buffered: MutableLongState,
	isDragging: MutableState<Boolean>,
	dragState: MutableState<Boolean>,
) {
	// With no player the states reset to 0 and any drag flag is cleared, then the function returns
	// without polling.
	if (player == null) {
			position.longValue = 0L
			duration.longValue = 0L
			buffered.longValue = 0L
			if (isDragging.value) {
				updateBooleanState(dragState, isDragging, false)
			}
	} else {
			// isActive stops the loop on cancellation, and delay also throws then.
			while (isActive) {
				if (!isDragging.value) {
					position.longValue = player.currentPosition.coerceAtLeast(0L)
					val durationMs = player.duration
					// ExoPlayer reports an unknown duration as a negative constant, so anything
					// not positive becomes 0.
					duration.longValue = durationMs.takeIf { it > 0L } ?: 0L
					buffered.longValue = player.bufferedPosition.coerceAtLeast(0L)
				}
				delay(100)
			}
	}
}
