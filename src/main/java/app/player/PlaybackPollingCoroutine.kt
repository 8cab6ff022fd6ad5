/*
 * Mirrors an ExoPlayer into Compose states every 100 ms for as long as the calling coroutine scope
 * stays active. Position, duration and buffered values are frozen while the scrubbing flag is set,
 * so a drag is not overwritten. The playing and ended flags refresh on every pass.
 */
package app.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.pollPlayback(
    player: ExoPlayer,
    isScrubbing: MutableState<Boolean>,
    positionState: MutableLongState,
    durationState: MutableLongState,
    bufferedState: MutableLongState,
    isPlayingOut: MutableState<Boolean>,
    isEndedOut: MutableState<Boolean>
) {
    while (isActive) {
        val options = speedOptions
        // Positions are left untouched while the user drags the scrub bar.
        if (!isScrubbing.value) {
            // Negative readings are clamped to 0, and any non-positive duration, such as an
            // unknown one, is stored as 0.
            positionState.longValue = player.currentPosition.coerceAtLeast(0L)
            durationState.longValue = player.duration.takeIf { it > 0L } ?: 0L
            bufferedState.longValue = player.bufferedPosition.coerceAtLeast(0L)
        }
        isPlayingOut.value = player.isPlaying
        isEndedOut.value = player.playbackState == Player.STATE_ENDED
        // Suspends between reads; cancelling the scope ends the loop here or at the isActive
        // check.
        delay(100)
    }
}
