/*
 * Runs one update check as a suspend call and writes the outcome into Compose state holders that
 * the caller shares with its UI. It first tries refreshAndCheck on the update service and, if that
 * throws, falls back to a plain check. If the checking flag was cleared while the call was
 * suspended, the result is dropped. Otherwise an available update with info goes to
 * markUpdateReady along with the state holders, and any other result clears the error and resets
 * the flags.
 */
package app.update

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService

private class CheckUpdateEffect(
    private val updateService: UpdateService,
    private val isChecking: MutableState<Boolean>,
    private val updateInfoState: MutableState<ApkUpdateInfo?>,
    private val errorState: MutableState<String?>,
    private val hasUpdateState: MutableState<Boolean>,
    private val checkedState: MutableState<Boolean>,
    private val dialogState: MutableState<String?>,
    private val manualFlagState: MutableState<Boolean>,
    private val progressState: MutableState<Boolean>,
    private val forceState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // runCatching catches any Throwable from refreshAndCheck, so check() runs only after a
        // failure; an exception thrown by check() itself is not caught here.
        val checkResult = runCatching { updateService.refreshAndCheck() }
            .getOrElse { updateService.check() }
        // The guard runs after the suspending call, so clearing isChecking while the check is in
        // flight leaves every state holder untouched.
        if (!isChecking.value) return

        // Both conditions are required, and the null test lets checkResult.info be used as
        // non-null in the call below.
        if (checkResult.hasUpdate && checkResult.info != null) {
            markUpdateReady(
                apkInfo = checkResult.info,
            isForceUpdate = checkResult.info.forceUpdate,
            apkUpdateInfoState = updateInfoState,
            updateErrorState = errorState,
            isUpdateDownloadingState = hasUpdateState,
            isUpdateInstallingState = checkedState,
            shouldShowUpdateDialogState = dialogState,
                updateService = updateService,
                isManualUpdateCheckState = manualFlagState,
                isUpdateCheckingState = progressState,
                isForceUpdateShownState = forceState,
                isUpdateCheckingAllowed = isChecking,
            )
        } else {
            // On the no-update path the error is cleared and the flags are reset, while isChecking
            // stays true.
            errorState.value = null
            hasUpdateState.value = false
            checkedState.value = false
            setFlag(manualFlagState, false)
            isChecking.value = true
        }
    }
}
