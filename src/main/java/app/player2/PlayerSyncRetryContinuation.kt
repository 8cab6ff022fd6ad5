/*
 * Bundles the config holder, the auth manager, the pager and thirteen Compose state holders, then
 * passes all of them to syncPlayerState each time invoke runs.
 */
package app.player2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.cache.ui2.syncPlayerState
import app.config.ConfigHolder
import app.ui2.ScreenState
import auth.AuthManager

class PlayerSyncRetryContinuation(
    val repository: ConfigHolder,
    val holder: AuthManager,
    val pager: ScreenState,
    val listA: MutableState<Any?>,
    val listB: MutableState<Any?>,
    val listC: MutableState<Any?>,
    val listD: MutableState<Any?>,
    val listE: MutableState<Any?>,
    val stateA: MutableState<Any?>,
    val stateB: MutableState<Any?>,
    val counterA: MutableIntState,
    val counterB: MutableIntState,
    val counterC: MutableIntState,
    val counterD: MutableIntState,
    val counterE: MutableIntState,
    val counterF: MutableIntState,
) {
    suspend operator fun invoke() {
        // Passes the final boolean as true, unlike PollingContinuation, and places stateA and
        // stateB between counterE and counterF.
        syncPlayerState(repository, holder, pager, listA, listB, listC, listD, listE, counterA, counterB, counterC, counterD, counterE, stateA, stateB, counterF, true)
    }
}
