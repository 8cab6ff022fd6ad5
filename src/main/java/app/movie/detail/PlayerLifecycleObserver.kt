/*
 * Acts as the observer that LifecycleObserverEffect registers, mapping lifecycle events onto a
 * shared resumed flag and the player. In modes 0 to 2 the flag turns true on ON_RESUME. The mode
 * decides whether it turns false on ON_PAUSE or ON_STOP, and other events leave it alone. The
 * types of target and state depend on mode, so callers must pass a matching pair.
 */
package app.movie.detail

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.player.ExoPlayerHolder
import com.rallerex.movie.MainActivity

// Modes 0 to 2 track the resumed state and pause the player; any other mode hooks the back dispatcher on create.
class PlayerLifecycleObserver(
    val target: Any?,
    val mode: Int,
    val state: Any,
) : LifecycleEventObserver {
    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (mode) {
            0 -> {
                val resumedState = state as MutableState<Boolean>
                when (event) {
                    Lifecycle.Event.ON_RESUME -> resumedState.value = true
                    Lifecycle.Event.ON_PAUSE -> {
                        // Mode 0 clears the flag and pauses on ON_PAUSE, while modes 1 and 2 wait
                        // for ON_STOP, so playback continues between those two events there.
                        resumedState.value = false
                        (target as ExoPlayerHolder).player.pause()
                    }
                    else -> {}
                }
            }
            1 -> {
                val resumedState = state as MutableState<Boolean>
                when (event) {
                    Lifecycle.Event.ON_RESUME -> resumedState.value = true
                    Lifecycle.Event.ON_STOP -> {
                        resumedState.value = false
                        (target as ExoPlayerHolder).player.pause()
                    }
                    else -> {}
                }
            }
            2 -> {
                val resumedState = state as MutableState<Boolean>
                when (event) {
                    Lifecycle.Event.ON_RESUME -> resumedState.value = true
                    Lifecycle.Event.ON_STOP -> {
                        resumedState.value = false
                        (target as ExoPlayerHolder?)?.player?.pause()
                    }
                    else -> {}
                }
            }
            else -> {
                val dispatcher = target as OnBackPressedDispatcher
                val activity = state as MainActivity
                // The dispatcher is linked to the activity's back-invoked dispatcher only on
                // ON_CREATE; every later event does nothing.
                if (event == Lifecycle.Event.ON_CREATE) {
                    dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
                }
            }
        }
    }
}
