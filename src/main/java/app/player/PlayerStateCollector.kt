package app.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ui2.CacheUi
import app.ui.StateSetter
import kotlin.coroutines.Continuation

class PlayerStateCollector(
    @JvmField val player: ExoPlayer,
    @JvmField val isPlaying: MutableState<Boolean>,
    @JvmField val isLoading: MutableState<Boolean>,
    continuation: Continuation<Any?>?
) {

    /**
     * Double-tap toggles playback (as ActionFunction kind 2, CacheUi.togglePlayback); a tap
     * toggles the controls.
     */
    suspend operator fun invoke(pointerScope: PointerInputScope) {
            val actionCallback = { _: Offset -> CacheUi.togglePlayback(player, isPlaying, isLoading) }
            val stateCallback = StateSetter(isLoading, 12)
            // Runs the pointer gesture detector with both callbacks until it completes
            pointerScope.detectTapGestures(onDoubleTap = actionCallback, onTap = { stateCallback(it) })
    }
}
