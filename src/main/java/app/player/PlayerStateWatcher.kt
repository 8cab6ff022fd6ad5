package app.player

import P.Y_2
import androidx.media3.exoplayer.ExoPlayer
import app.ui.StateSetter
import s.h1_2
import u0.D_2

suspend fun D_2.playerStateWatcher(
    player: ExoPlayer, stateFlow: Y_2<Boolean>) {
// Pairs the play/pause handler with a setter on the same stateFlow.
h1_2.d(this,
PlayPauseHandler(player, stateFlow, 0),
StateSetter(stateFlow, 13), 6)}
