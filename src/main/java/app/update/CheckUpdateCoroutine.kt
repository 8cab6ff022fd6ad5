/*
 * Runs a startup update check. After a short delay it asks the update service for the latest
 * release and, if that release is newer, stores it in updateInfoState. A forced update goes
 * straight to markUpdateReady. An install left pending or awaiting from an earlier run is resumed
 * in checkScope. Otherwise the prompt appears only when auto update is on and the version was not
 * dismissed, and only after waiting for loadingState.
 */
package app.update

import android.content.Context
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun checkUpdate(
    updateService: UpdateService,
    repository: AuthManager,
    updateInfoState: MutableState<ApkUpdateInfo?>,
    dialogState: MutableState<Boolean>,
    progressState: MutableState<Boolean>,
    errorState: MutableState<Any>,
    installState: MutableState<Boolean>,
    permissionState: MutableState<Boolean>,
    dismissState: MutableState<Boolean>,
    checkingState: MutableState<Boolean>,
    launchState: MutableState<Boolean>,
    checkScope: CoroutineScope,
    context: Context,
    loadingState: MutableState<Boolean>
) {
    val prefs = repository.prefs

    delay(800L)

    // If the refresh throws, the check falls back to check() without a refresh; an exception from
    // that fallback reaches the caller.
    val checkResult = runCatching {
        updateService.refreshAndCheck()
    }.getOrElse {
        updateService.check()
    }

    // Missing info, or info that reports no update, ends the check silently, and updateInfoState
    // is written only after both tests pass.
    val info = checkResult.info ?: return

    if (!checkResult.hasUpdate) {
        return
    }

    // The info passed on is the result of withEffectiveForce, so forceUpdate below reflects the
    // service's decision rather than the raw check result.
    val updateInfo = updateService.withEffectiveForce(info)
    updateInfoState.value = updateInfo

    if (updateInfo.forceUpdate) {
        markUpdateReady(
            dialogState = dialogState,
            progressState = progressState,
            errorState = errorState,
            installState = installState,
            permissionState = permissionState,
            updateService = updateService,
            dismissState = dismissState,
            infoState = updateInfoState,
            checkingState = checkingState,
            launchState = launchState,
            info = updateInfo,
            isForceUpdate = true
        )
        return
    }

    // A pending install after permission qualifies on its own, even with no cached APK. An
    // awaiting install qualifies only if the APK for updateInfo.latestVersion is cached. Either
    // way the function returns here and never reaches the auto-update prompt.
    if (
        updateService.hasPendingInstallAfterPermission() ||
            (
                updateService.hasAwaitingInstall() &&
                    updateService.hasCachedApk(updateInfo.latestVersion)
                )
    ) {
        // The service flags are read again, so if they changed after the outer test, the function
        // returns without launching an install.
        if (
            updateService.hasPendingInstallAfterPermission() ||
                updateService.hasAwaitingInstall()
        ) {
            checkScope.launch(
                block = installUpdateCoroutine(
                    updateService = updateService,
                    context = context,
                    progressState = progressState,
                    updateInfoState = updateInfoState,
                    dialogState = dialogState,
                    errorState = errorState,
                    installState = installState,
                    permissionState = permissionState,
                    dismissState = dismissState,
                    checkingState = checkingState,
                    launchState = launchState
                )
            )
        }
        return
    }

    // With auto update off, a non-forced update is stored in updateInfoState but never prompted.
    if (!prefs.autoUpdateEnabled()) {
        return
    }

    if (
        prefs.dismissedUpdateVersion() == updateInfo.latestVersion
    ) {
        return
    }

    // Waits up to 12 seconds, polling every 300 ms (at most about 40 polls), for loadingState to
    // become true; on timeout it continues anyway.
    val waitDeadline =
        System.currentTimeMillis() + 12_000L

    while (
        !loadingState.value &&
            System.currentTimeMillis() < waitDeadline
    ) {
        delay(300L)
    }

    // The dismissed version is read again because the preference can change during the wait above.
    if (
        prefs.dismissedUpdateVersion() == updateInfo.latestVersion
    ) {
        return
    }

    // A set launchState stops only the non-forced prompt; the forced path above never reads it.
    if (readFlag(launchState)) {
        return
    }

    markUpdateReady(
        dialogState = dialogState,
        progressState = progressState,
        errorState = errorState,
        installState = installState,
        permissionState = permissionState,
        updateService = updateService,
        dismissState = dismissState,
        infoState = updateInfoState,
        checkingState = checkingState,
        launchState = launchState,
        info = updateInfo,
        isForceUpdate = false
    )
}
