/*
 * Copies an ExoPlayer's playback status into Compose state objects every 100 ms until the given
 * coroutine scope stops being active. While scrubbing is true, position, duration and buffered
 * position are left untouched, so a drag can own those values without being overwritten. The
 * playing flag and the three playback-state flags are refreshed on every pass.
 */
package app.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.max

internal class PlaybackPoller2(
    private val player: ExoPlayer,
    private val scrubbing: MutableState<Boolean>,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val bufferedPositionState: MutableLongState,
    private val isPlayingState: MutableState<Boolean>,
    private val readyState: MutableState<Boolean>,
    private val isEndedState: MutableState<Boolean>,
    private val endedState: MutableState<Boolean>
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // Sampled once per pass, so a change during a pass takes effect on the next tick.
            val ok = scrubbing.value
            val playerValue: Player = player
            if (!ok) {
                positionState.longValue = max(playerValue.currentPosition, 0L)
                // A non-positive duration, such as an unknown one before media is prepared, is
                // published as 0.
                durationState.longValue = player.duration.let { if (it <= 0L) 0L else it }
                bufferedPositionState.longValue = max(playerValue.bufferedPosition, 0L)
            }
            isPlayingState.value = playerValue.isPlaying
            val playbackState = playerValue.playbackState
            readyState.value = playbackState == Player.STATE_BUFFERING
            // True for both the ready and ended states; idle and buffering give false.
            isEndedState.value = if (playerValue.playbackState == Player.STATE_READY || playerValue.playbackState == Player.STATE_ENDED) {
                true
            } else {
               false
            }
            endedState.value = playerValue.playbackState == Player.STATE_ENDED
            // delay is cancellable, so cancelling the calling coroutine also ends the loop here.
            delay(100L)
        }

    }

}
