package app.cache.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import app.player.ExoPlayerHolder

// The view the holder currently shows (ExoPlayerHolder.playerView is internal, so Java reads it
// through here).
fun shownView(holder: ExoPlayerHolder): PlayerView? = holder.playerView

/**
 * Follows the lifecycle into the state: true on ON_RESUME, false on ON_PAUSE (the two events of
 * LifecycleMappings); every kind does the same.
 */
class LifecycleStateObserver(
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> state.value = true
            Lifecycle.Event.ON_PAUSE -> state.value = false
            else -> Unit
        }
    }
}
