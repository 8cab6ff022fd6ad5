/*
 * Routes each tap on the given pointer input scope to a PlayerToggleAction built from the player
 * holder, the playing flag and 2, and invokes it with the tap's offset.
 */
package app.movie.detail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.player.ExoPlayerHolder
import app.cache.ui.PlayerToggleAction

class DetailScreenEffect(
    private val playerHolder: ExoPlayerHolder,
    private val isPlaying: MutableState<Boolean>,
) {
    suspend fun run(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { PlayerToggleAction(playerHolder, isPlaying, 2)(it) })
    }
}
