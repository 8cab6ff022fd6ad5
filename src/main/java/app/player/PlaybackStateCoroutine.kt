/*
 * Copies ExoPlayer's playing flag and playback phase into four Compose states every 120 ms until
 * the calling scope is cancelled.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.pollPlaybackState(
    player: ExoPlayer,
    isPlayingOut: MutableState<Boolean>,
    isBufferingOut: MutableState<Boolean>,
    isReadyOut: MutableState<Boolean>,
    isEndedOut: MutableState<Boolean>
) {
    while (isActive) {
        val options = speedOptions
        isPlayingOut.value = player.isPlaying
        isBufferingOut.value = player.playbackState == Player.STATE_BUFFERING
        // Ready includes the ended state. After playback finishes, isReadyOut and isEndedOut both
        // read true while isBufferingOut is false.
        isReadyOut.value =
            player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED
        isEndedOut.value = player.playbackState == Player.STATE_ENDED
        delay(120)
    }
}
