package app.player

import P.Y_2
import androidx.media3.exoplayer.ExoPlayer
import s.h1_2
import u0.D_2

suspend fun D_2.playerStateObserver(
    player: ExoPlayer, stateFlow: Y_2<Boolean>) {
// Passes null for the first handler, unlike playerStateWatcher.
h1_2.d(this, null, PlayPauseHandler(player, stateFlow, 1), 7)}
