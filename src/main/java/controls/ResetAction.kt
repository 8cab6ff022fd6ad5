package controls

import androidx.compose.runtime.MutableLongState

/** Kind 4: supplies the position state's current value (the position a drag starts from). */
class ResetAction(private val state: MutableLongState, private val kind: Int) : () -> Long {
    override fun invoke(): Long = state.longValue
}
