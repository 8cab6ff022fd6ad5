/*
 * Every 100 ms until its scope is cancelled, mirrors the player's position, duration, buffered
 * position, playing, buffering and ready flags into Compose states, with no ended flag. The three
 * time values are skipped while scrubbing.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PlaybackStatePoller(
    private val player: ExoPlayer,
    private val scrubbing: MutableState<Boolean>,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val bufferedState: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val bufferingState: MutableState<Boolean>,
    private val readyState: MutableState<Boolean>,
) {
    suspend fun poll(scope: CoroutineScope) {
        while (scope.isActive) {
            // Scrubbing freezes the time states so a dragged position is not replaced by the
            // player's own.
            if (!scrubbing.value) {
                positionState.longValue = player.currentPosition.coerceAtLeast(0L)
                // A duration of zero or less, including an unknown one, is stored as 0.
                durationState.longValue = player.duration.takeIf { it > 0L } ?: 0L
                bufferedState.longValue = player.bufferedPosition.coerceAtLeast(0L)
            }
            playingState.value = player.isPlaying
            bufferingState.value = player.playbackState == Player.STATE_BUFFERING
            // Ready is true in both READY and ENDED, so a finished video is not reported as
            // unready.
            readyState.value = player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED
            delay(100)
        }
    }
}
