package app.player

import androidx.compose.runtime.MutableState as Y_2
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.ui.input.pointer.PointerInputScope as D_2

suspend fun D_2.playerStateObserver(
    player: ExoPlayer, stateFlow: Y_2<Boolean>) {
// Passes null for the first handler, unlike playerStateWatcher.
detectTapGestures(onTap = { PlayPauseHandler(player, stateFlow, 1)(it) })}
