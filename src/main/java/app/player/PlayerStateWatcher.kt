/*
 * A double tap goes to a PlayPauseHandler with tag 0. A single tap goes to a StateSetter with tag
 * 13 over the same state.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.media3.exoplayer.ExoPlayer
import app.ui.StateSetter
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.playerStateWatcher(
    player: ExoPlayer, stateFlow: MutableState<Boolean>) {
detectTapGestures(onDoubleTap =
{ PlayPauseHandler(player, stateFlow, 0)(it) },
onTap = { StateSetter(stateFlow, 13)(it) })}
