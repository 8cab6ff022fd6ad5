package app.movie.detail

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder

class PlayerViewUpdater(
    val controller: PlayerViewHolder,
    val player: ExoPlayerHolder,
    val container: FrameLayout,
    val detachedState: MutableState<Boolean>,
    val mode: Int,
) : (FrameLayout) -> Unit {
    override fun invoke(frameLayout: FrameLayout) {
        when (mode) {
            0 -> {
                // Fill mode is on whenever the view is detached or the player is landscape.
                // attachTo runs only while not detached, and again on every invoke.
                val fill = detachedState.value || player.isLandscape()
                controller.setFillMode(fill)
                if (!detachedState.value) {
                    controller.attachTo(container)
                }
            }
            else -> {
                val fill = detachedState.value || player.isLandscape()
                controller.setFillMode(fill)
                if (!detachedState.value) {
                    controller.attachTo(container)
                }
            }
        }
    }
}
