/*
 * Click action for a manual update check. It returns early when checkingState is true, or when
 * readFlag(canShowState) and hasUpdateState both hold. Otherwise it resets the update UI states
 * and launches CheckUpdateEffect in scope, which then drives those same states.
 */
package app.update

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenCheckUpdateAction(
    val scope: CoroutineScope,
    val checkingState: MutableState<Boolean>,
    val canShowState: MutableState<Boolean>,
    val hasUpdateState: MutableState<Boolean>,
    val dismissState: MutableState<Boolean>,
    val infoState: MutableState<ApkUpdateInfo?>,
    val progressState: MutableState<Boolean>,
    val resultState: MutableState<Boolean>,
    val updateService: UpdateService,
    val dialogState: MutableState<Boolean>,
    val permissionState: MutableState<Boolean>,
    val installState: MutableState<Boolean>
) : () -> Unit {

    @Override
    override fun invoke() {
        if (checkingState.value) {
            return
        }

        if (
            readFlag(canShowState) &&
                hasUpdateState.value
        ) {
            return
        }

        // Clears the dismissal, the stored info, progress and resultState, then sets
        // hasUpdateState and canShowState to true before the effect starts, so the effect begins
        // from a clean state.
        dismissState.value = false
        infoState.value = null
        progressState.value = false
        hasUpdateState.value = true
        setFlag(resultState, false)
        canShowState.value = true

        // States are passed under different parameter names. canShowState becomes the effect's
        // checkingState, progressState its installState, hasUpdateState its errorState,
        // resultState its launchState, and this class's installState its noticeVisible. The
        // effect's writes land in these differently named fields.
        scope.launch(
            block = CheckUpdateEffect(
                updateService = updateService,
                checkingState = canShowState,
                dismissedState = dismissState,
                updateInfoState = infoState,
                installState = progressState,
                errorState = hasUpdateState,
                dialogState = dialogState,
                launchState = resultState,
                permissionState = permissionState,
                noticeVisible = installState
            )
        )
    }
}
