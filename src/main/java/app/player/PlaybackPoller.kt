/*
 * Copies ExoPlayer state into Compose states every 100 ms until the scope is cancelled. Position,
 * duration and buffered position are copied only when no scrub is in progress. The playing,
 * buffering, ready and ended flags are copied on every pass.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PlaybackPoller(
    private val player: ExoPlayer,
    private val scrubbing: MutableState<Boolean>,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val bufferedState: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val bufferingState: MutableState<Boolean>,
    private val readyState: MutableState<Boolean>,
    private val endedState: MutableState<Boolean>,
) {
    suspend fun poll(scope: CoroutineScope) {
        while (scope.isActive) {
            // While scrubbing, the position states are left untouched, so polling does not
            // overwrite the value set elsewhere.
            if (!scrubbing.value) {
                positionState.longValue = player.currentPosition.coerceAtLeast(0L)
                // An unknown duration, such as the negative C.TIME_UNSET, or a zero duration
                // becomes 0.
                durationState.longValue = player.duration.takeIf { it > 0L } ?: 0L
                bufferedState.longValue = player.bufferedPosition.coerceAtLeast(0L)
            }
            playingState.value = player.isPlaying
            bufferingState.value = player.playbackState == Player.STATE_BUFFERING
            // ENDED also counts as ready, so a finished video still reads as ready while
            // endedState marks the end.
            readyState.value = player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED
            endedState.value = player.playbackState == Player.STATE_ENDED
            delay(100)
        }
    }
}
