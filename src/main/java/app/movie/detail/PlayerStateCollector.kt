package app.movie.detail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.cache.ui.PlayerToggleAction
import app.player.ExoPlayerHolder

internal suspend fun PointerInputScope.detectPlayerTaps(
    player: ExoPlayerHolder,
    controlsState: MutableState<Boolean>,
) {
    // detectTapGestures suspends until the pointer input is cancelled, handing each tap to
    // PlayerToggleAction.
    detectTapGestures(onTap = { PlayerToggleAction(player, controlsState, 4)(it) })
}
