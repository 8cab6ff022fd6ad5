/*
 * Returns a ReleaseCallback for kinds 0, 1 and 3 (variants 0, 1 and 2). Any other kind toggles the
 * holder's player on each call and records in pausedByTap whether that tap paused playback.
 */
package app.cache.ui

import androidx.compose.runtime.MutableState
import app.player.ExoPlayerHolder

internal class PlayerToggleAction(
    private val holder: ExoPlayerHolder,
    private val pausedByTap: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Takes the same arguments in a different order and forwards them unchanged.
     */
    constructor(pausedByTap: MutableState<Boolean>, holder: ExoPlayerHolder, kind: Int) :
        this(holder, pausedByTap, kind)

    /**
     * The argument is ignored in every branch.
     */
    override fun invoke(a: Any?): Any? {
        when (kind) {
            0 -> return ReleaseCallback(pausedByTap, holder, 0)
            1 -> return ReleaseCallback(pausedByTap, holder, 1)
            3 -> return ReleaseCallback(pausedByTap, holder, 2)
            else -> {
                // A tap toggles playback and remembers whether the user paused it
                val player = holder.player
                if (player.isPlaying) {
                    // The flag is set before pause so it already reads true when the player
                    // changes state; a tap that resumes playback clears it.
                    pausedByTap.value = true
                    player.pause()
                } else {
                    pausedByTap.value = false
                    player.play()
                }
                return Unit
            }
        }
    }
}
