/*
 * Resets the manual-update state holders to idle when invoked as a plain callback, unless a forced
 * update is currently on screen.
 */
package app.update

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.ApkUpdateInfo

private class ClearManualUpdateStateAction(
    private val apkUpdateInfoState: MutableState<ApkUpdateInfo?>,
    private val isForceUpdateShown: MutableState<Boolean>,
    private val isUpdateDialogShown: MutableState<Boolean>,
    private val isUpdateChecking: MutableState<Boolean>,
    private val updateDownloadCounter: MutableIntState,
    private val downloadProgressState: MutableState<Boolean>,
    private val downloadStatusState: MutableState<Boolean>,
    private val downloadErrorState: MutableState<String?>,
    private val pendingInstallState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The reset is skipped only when the info says forceUpdate and the force prompt is shown;
        // null info counts as not forced. For example, forceUpdate true with isForceUpdateShown
        // false still resets.
        if (apkUpdateInfoState.value?.forceUpdate != true || !isForceUpdateShown.value) {
            isUpdateDialogShown.value = false
            isUpdateChecking.value = false
            // Clearing the info, zeroing the counter and nulling the error and pending version
            // return every holder to its initial value.
            apkUpdateInfoState.value = null
            updateDownloadCounter.intValue = 0
            downloadProgressState.value = false
            downloadStatusState.value = false
            downloadErrorState.value = null
            pendingInstallState.value = null
        }
    }
}
