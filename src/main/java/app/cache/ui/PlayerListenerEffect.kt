/*
 * Subscribes a listener to the held player for the effect's lifetime, seeds the three flags from
 * the player's current state, and removes the listener on dispose.
 */
package app.cache.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import app.player.ExoPlayerHolder
import app.cache.ui.PlayerStateListener
import app.cache.ui.PlayerStateListener as PlaybackStateListener
import app.cache.ui.PlayerStateListener as EndedStateListener

class PlayerListenerEffect(
    val playerHolder: ExoPlayerHolder,
    val isPlayingState: MutableState<Boolean>,
    val isBufferingState: MutableState<Boolean>,
    val isReadyState: MutableState<Boolean>,
    val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val player = playerHolder.player

        // Both aliases import PlayerStateListener, so every branch builds that same class with the
        // same three states.
        val listener: Player.Listener =  when (kind) {
            0 -> PlayerStateListener(isPlayingState, isBufferingState, isReadyState)
            1 -> PlaybackStateListener(isPlayingState, isBufferingState, isReadyState)
            else -> EndedStateListener(isPlayingState, isBufferingState, isReadyState)
        }

        player.addListener(listener)

        // Reading the state after addListener leaves no window in which a change is missed before
        // the listener exists.
        isPlayingState.value = player.isPlaying
        isBufferingState.value =
            player.playbackState == Player.STATE_BUFFERING
        // Ready stays true once playback has ended, because STATE_ENDED counts alongside
        // STATE_READY. Idle and buffering give false.
        isReadyState.value =
            player.playbackState == Player.STATE_READY ||
                    player.playbackState == Player.STATE_ENDED

        val key = when (kind) {
            0 -> 4
            1 -> 6
           else -> 8
        }


        return p1.onDispose { player.removeListener(listener) }
    }
}
