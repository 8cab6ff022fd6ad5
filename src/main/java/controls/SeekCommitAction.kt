package controls

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.player.beginSeekDrag

/**
 * Kinds 7 and 8 (the gesture and the scrub bar): a drag starts at the current position, with the
 * controls shown.
 */
class SeekCommitAction(
    private val dragging: MutableState<Boolean>,
    private val position: MutableLongState,
    private val dragPosition: MutableLongState,
    private val controlsVisible: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = beginSeekDrag(dragging, position, dragPosition, controlsVisible)
}
