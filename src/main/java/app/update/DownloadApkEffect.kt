/*
 * Downloads an update APK through UpdateService and then moves shared state holders according to
 * the outcome. While the download runs, progress goes to a DownloadProgressHandler built from the
 * force flag, both counters and the progress state. On Ready it records the version as awaiting
 * install and updates the forced or optional state set. It then calls installCachedUpdate if the
 * app may install packages; otherwise it shows the permission guide and marks the install as
 * pending for after permission. On Failed it ends the download state for that mode and shows the
 * message as a long Toast.
 */
package app.update

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService

/**
 * apkInfo and isForceUpdate are fixed at construction, so one instance handles one download of one
 * update.
 */
private class DownloadApkEffect(
    private val updateService: UpdateService,
    private val apkInfo: ApkUpdateInfo,
    private val isForceUpdate: Boolean,
    private val context: Context,
    private val progressCounter: MutableIntState,
    private val installCounter: MutableIntState,
    private val downloadProgressState: MutableState<Boolean?>,
    private val downloadingState: MutableState<Boolean>,
    private val installingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val dialogState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
    private val permissionState: MutableState<ApkUpdateInfo?>,
    private val pendingState: MutableState<String?>,
    private val statusState: MutableState<Boolean>,
    private val retryState: MutableState<Boolean>,
    private val manualFlagState: MutableState<Boolean>,
    private val forceFlagState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // downloadApk suspends until it yields a DownloadOutcome; the handler receives progress
        // while it runs.
        val downloadResult = updateService.downloadApk(
            info = apkInfo,
            progressCallback = DownloadProgressHandler(
                updateForceDownloadAction = isForceUpdate,
                updateDownloadCounter = progressCounter,
                updateInstallCounter = installCounter,
                updateDownloadProgressState = downloadProgressState,
            ),
        )
        when (downloadResult) {
            is UpdateService.DownloadOutcome.Ready -> {
                // The version recorded comes from the download result rather than from apkInfo,
                // and it is recorded before any install attempt.
                updateService.markAwaitingInstall(downloadResult.version)
                // Forced mode switches from downloading to installing and pins progressCounter at
                // 100. Optional mode instead sets installCounter to 100, opens the dialog and
                // nulls the progress state.
                if (isForceUpdate) {
                    downloadingState.value = false
                    installingState.value = true
                    progressCounter.intValue = 100
                } else {
                    errorState.value = false
                    setFlag(dialogState, true)
                    installCounter.intValue = 100
                    downloadProgressState.value = null
                }
                // Installation is attempted only when package installs are allowed; otherwise the
                // user is sent to the permission guide.
                if (updateService.canInstallPackages()) {
                    installCachedUpdate(
                        updateService = updateService,
                        context = context,
                        updateInstallErrorState = messageState,
                        isRequestInstallPermissionState = permissionState,
                        pendingInstallVersionState = pendingState,
                        isInstallReadyState = statusState,
                        shouldPromptInstallState = retryState,
                        shouldShowUpdateDialogState = dialogState,
                        isManualUpdateCheckState = manualFlagState,
                        isUpdateInstallingState = installingState,
                        isForceUpdateShownState = forceFlagState,
                        apkUpdateInfo = apkInfo,
                        isForceUpdateAction = isForceUpdate,
                    )
                } else {
                    // The guide text is written to messageState before the pending install is
                    // recorded.
                    messageState.value = updateService.installPermissionGuide()
                    if (isForceUpdate) {
                        markUpdateReady(
                            apkInfo = apkInfo,
                            isForceUpdate = apkInfo.forceUpdate,
                            apkUpdateInfoState = permissionState,
                            updateErrorState = pendingState,
                            isUpdateDownloadingState = statusState,
                            isUpdateInstallingState = retryState,
                            shouldShowUpdateDialogState = messageState,
                            updateService = updateService,
                            isManualUpdateCheckState = dialogState,
                            isUpdateCheckingState = manualFlagState,
                            isForceUpdateShownState = installingState,
                            isUpdateCheckingAllowed = forceFlagState,
                        )
                    }
                    // The pending mark uses apkInfo.latestVersion and is set in both forced and
                    // optional modes.
                    updateService.markPendingInstallAfterPermission(apkInfo.latestVersion)
                }
            }
            is UpdateService.DownloadOutcome.Failed -> {
                // A failure undoes only the state that mode set: the downloading flag when forced,
                // otherwise the error flag and the progress state.
                if (isForceUpdate) {
                    downloadingState.value = false
                } else {
                    errorState.value = false
                    downloadProgressState.value = null
                }
                // The Toast is shown for every failure, in either mode.
                Toast.makeText(context, downloadResult.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
