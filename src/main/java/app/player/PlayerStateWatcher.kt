package app.player

import androidx.compose.runtime.MutableState as Y_2
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.media3.exoplayer.ExoPlayer
import app.ui.StateSetter
import androidx.compose.ui.input.pointer.PointerInputScope as D_2

suspend fun D_2.playerStateWatcher(
    player: ExoPlayer, stateFlow: Y_2<Boolean>) {
// Pairs the play/pause handler with a setter on the same stateFlow.
detectTapGestures(onDoubleTap =
{ PlayPauseHandler(player, stateFlow, 0)(it) },
onTap = { StateSetter(stateFlow, 13)(it) })}
