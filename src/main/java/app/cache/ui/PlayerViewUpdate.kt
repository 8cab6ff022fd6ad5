/*
 * Recomputes fill mode on each update, turning it on when keepScreenOn is set or the player is
 * landscape. It reattaches to the captured layout only when keepScreenOn is false.
 */
package app.cache.ui

import android.widget.FrameLayout
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder

class PlayerViewUpdate(
    val owner: PlayerViewHolder,
    val keepScreenOn: Boolean,
    val playerHolder: ExoPlayerHolder,
    val layout: FrameLayout,
    val kind: Int,
) : (FrameLayout)->Unit {

    override fun invoke(p1: FrameLayout) {
        val finnelay = keepScreenOn||playerHolder.isLandscape()

        owner.setFillMode(finnelay)
        if (!keepScreenOn) owner.attachTo(layout)
    }
}
