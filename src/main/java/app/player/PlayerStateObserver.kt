/*
 * Handles single taps only, building a fresh PlayPauseHandler with tag 1 for each tap and passing
 * it the tap offset.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.playerStateObserver(
    player: ExoPlayer, stateFlow: MutableState<Boolean>) {
detectTapGestures(onTap = { PlayPauseHandler(player, stateFlow, 1)(it) })}
