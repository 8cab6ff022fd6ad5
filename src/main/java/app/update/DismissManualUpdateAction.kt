/*
 * Dismisses a non-forced update prompt by saving the offered version to prefs and clearing the
 * checking and force-shown flags.
 */
package app.update

import com.rallerex.movie.di.AppContainer
import com.rallerex.movie.data.model.ApkUpdateInfo
import androidx.compose.runtime.MutableState

private class DismissManualUpdateAction(
    private val isDialogShown: MutableState<Boolean>,
    private val apkUpdateInfoState: MutableState<ApkUpdateInfo?>,
    private val appContainer: AppContainer,
    private val isUpdateChecking: MutableState<Boolean>,
    private val isForceUpdateShown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (!isDialogShown.value && apkUpdateInfoState.value?.forceUpdate != true) {
            // A null or blank latestVersion is not written, so any earlier stored value stays.
            apkUpdateInfoState.value?.latestVersion?.takeIf(String::isNotBlank)?.let { version ->
                appContainer.prefs.dismissedUpdateVersion = version
            }
            isUpdateChecking.value = false
            isForceUpdateShown.value = false
        }
    }
}
