/*
 * Acts as a one-argument function whose behaviour depends on kind. With kind 0 it locks the target
 * activity's orientation and returns a callback object built from that activity. Any other kind
 * binds the PlayerView passed as the argument to the target ExoPlayerHolder, or clears the view's
 * player.
 */
package app.player

import android.app.Activity
import androidx.media3.ui.PlayerView
import app.cache.ui.ActivityCallback
import ui.movie.lockLandscape
import ui.movie.lockPortrait

class PlayerEffectHandler(
    private val kind: Int,
    private val target: Any?,
    private val fullscreen: Boolean,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as Activity?
                if (activity == null) return NoopCallback(1)
                // fullscreen selects landscape, otherwise portrait.
                if (fullscreen) {
                    lockLandscape(activity)
                } else {
                    lockPortrait(activity)
                }
                return ActivityCallback(activity, 3)
            }

            else -> {
                // The argument must be a PlayerView here or the cast throws; a null holder
                // detaches any player from the view.
                val view = value as PlayerView
                val holder = target as ExoPlayerHolder?
                if (holder == null) {
                    view.player = null
                } else {
                    holder.attachView(view, fullscreen)
                }
                return Unit
            }
        }
    }
}
