/*
 * Acts as a dispose-effect body for kinds 0 and 1, returning a DisposeCallback over both states.
 * Any other kind takes an Offset, calls setPlaying(stateA, false) and sets stateB's overlay
 * visibility to the negation of readFlag(stateB).
 */
package app.cache.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.player.setPlaying
import app.player.setOverlayVisible
import app.player.readFlag

class ToggleEffect(
    val stateA: MutableState<Boolean>,
    val stateB: MutableState<Boolean>,
    val kind: Int,
) : (Any?)-> Any {

    override fun invoke(p: Any?): Any {

        when (kind) {
            0,
            1 -> {
                // A mismatched argument type throws ClassCastException at either cast.
                val scope = p as DisposableEffectScope

                return DisposeCallback(stateA,stateB,kind)
            }
            else -> {
                val scope =  p as Offset
                setPlaying(stateA, false)
                setOverlayVisible(stateB, !readFlag(stateB))
                return Unit
            }
        }
    }
}
