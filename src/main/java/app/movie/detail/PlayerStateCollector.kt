package app.movie.detail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.actions.PlayerTapAction
import app.player.ExoPlayerHolder

internal suspend fun PointerInputScope.detectPlayerTaps(
    player: ExoPlayerHolder,
    controlsState: MutableState<Boolean>,
) {
    // detectTapGestures suspends until the pointer input is cancelled, handing each tap to
    // PlayerTapAction.
    detectTapGestures(onTap = PlayerTapAction(player, controlsState, 4))
}
