/*
 * Runs one of two back-press actions: a callback handed this object, starting enabled or disabled
 * as chosen, or the lambda currently held in a Compose state, always enabled.
 */
package app.player

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

internal class BackPressCallback : OnBackPressedCallback {
    private val callback: ((BackPressCallback) -> Unit)?
    private val state: MutableState<() -> Unit>?

    constructor(callback: (BackPressCallback) -> Unit, enabled: Boolean) : super(enabled) {
        this.callback = callback
        this.state = null
    }

    constructor(state: MutableState<() -> Unit>) : super(true) {
        this.callback = null
        this.state = state
    }

    override fun handleOnBackPressed() {
        callback?.invoke(this)
        // The state is read at press time, so replacing its lambda needs no new registration.
        state?.value?.invoke()
    }

}
