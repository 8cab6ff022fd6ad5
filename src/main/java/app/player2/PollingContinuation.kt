/*
 * Runs one polling round. It syncs player state, then waits 450 ms and bumps version, but only if
 * polling is still enabled and version did not change during the sync.
 */
package app.player2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.cache.ui2.syncPlayerState
import app.config.ConfigHolder
import app.ui2.ScreenState
import auth.AuthManager
import kotlinx.coroutines.delay

class PollingContinuation(
    val repository: ConfigHolder,
    val holder: AuthManager,
    val pager: ScreenState,
    val enabled: MutableState<Any?>,
    val listB: MutableState<Any?>,
    val listC: MutableState<Any?>,
    val listD: MutableState<Any?>,
    val listE: MutableState<Any?>,
    val stateA: MutableState<Any?>,
    val stateB: MutableState<Any?>,
    val version: MutableIntState,
    val counterA: MutableIntState,
    val counterB: MutableIntState,
    val counterC: MutableIntState,
    val counterD: MutableIntState,
    val counterE: MutableIntState,
) {
    suspend operator fun invoke() {
        if (!(enabled.value as Boolean)) return
        // The snapshot lets a round notice that version changed during the sync and end without
        // bumping it a second time.
        val ver = version.intValue
        // enabled fills the first list slot and version fills counterF's slot, with the last flag
        // false.
        syncPlayerState(repository, holder, pager, enabled, listB, listC, listD, listE, counterA, counterB, counterC, counterD, counterE, stateA, stateB, version, false)
        if (!(enabled.value as Boolean) || version.intValue != ver) return
        delay(450)
        version.intValue = version.intValue + 1
    }
}
