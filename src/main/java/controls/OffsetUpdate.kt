package controls

import androidx.compose.runtime.MutableLongState

/** Kinds 7 and 8: a drag moves the drag position. */
class OffsetUpdate(private val dragPosition: MutableLongState, private val kind: Int) : (Long) -> Unit {
    override fun invoke(ms: Long) {
        dragPosition.longValue = ms
    }
}
