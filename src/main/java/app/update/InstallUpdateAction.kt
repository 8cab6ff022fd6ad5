/*
 * Resumes installing an already downloaded APK update. execute() settles on a version and its
 * update info, and the version recorded by the service is replaced by the info's latestVersion
 * whenever that is non-blank. It then checks that the APK for that version is cached and moves the
 * shared UI state into the ready state through InstallUpdateFlow. It shows the dialog and starts
 * installation only if the app may install packages.
 */
package app.update

import P.MutableState
import android.content.Context
import android.widget.Toast
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.delay

/**
 * Every MutableState is shared with InstallUpdateFlow, which reads and writes it during both the
 * ready and install steps.
 */
class InstallUpdateAction(
    private val updateService: UpdateService,
    private val context: Context,
    private val cachedUpdateInfo: MutableState<ApkUpdateInfo?>,
    private val latestUpdateInfo: MutableState<ApkUpdateInfo?>,
    private val downloadProgress: MutableState<Float?>,
    private val downloadSpeed: MutableState<String>,
    private val downloadError: MutableState<String?>,
    private val statusMessage: MutableState<String>,
    private val dialogVisible: MutableState<Boolean>,
    private val pendingInstallState: MutableState<String?>,
    private val installRequest: MutableState<UpdateInstallRequest>,
) {
    suspend fun execute() {
        delay(400L)
        // The awaiting version is consulted only when the pending one is blank.
        var pendingVersion = updateService.pendingInstallVersion()
        if (pendingVersion.isBlank()) {
            pendingVersion = updateService.awaitingInstallVersion()
        }
        // A fresh check runs only when neither in-memory info holds a non-blank version.
        var info = cachedUpdateInfo.value ?: latestUpdateInfo.value
        if (info == null || info.latestVersion.isBlank()) {
            info = updateService.check().info
        }
        // Info wins over the stored marker: a stored "2.0.9" with latestVersion " 2.1.0 " resolves
        // to "2.1.0".
        val inferredPendingVersion = info?.latestVersion?.trim().orEmpty()
        if (inferredPendingVersion.isNotBlank()) {
            pendingVersion = inferredPendingVersion
        }
        // With no usable version or info, the pending marker is cleared so nothing stays queued.
        if (!pendingVersion.isNotBlank() || info == null) {
            updateService.clearPendingInstallAfterPermission()
            return
        }
        // A missing APK returns without clearing the marker.
        if (!updateService.hasCachedApk(pendingVersion)) {
            android.widget.Toast.makeText(context, "安装包未就绪，请再点一次检查更新", android.widget.Toast.LENGTH_LONG).show()
            return
        }

        InstallUpdateFlow.markUpdateReady(
            showProgress = downloadProgress,
            cachedUpdateInfo = cachedUpdateInfo,
            downloadSpeed = downloadSpeed,
            downloadError = downloadError,
            statusMessage = statusMessage,
            updateRepository = updateService,
            dialogVisible = dialogVisible,
            latestUpdateInfo = latestUpdateInfo,
            pendingInstallState = pendingInstallState,
            installRequest = installRequest,
            info = info,
            force = info.forceUpdate,
        )
        dialogVisible.value = true
        // Without install permission, the dialog stays open with the guide text and the marker is
        // kept.
        if (!updateService.canInstallPackages()) {
            val guide = updateService.installPermissionGuide()
            statusMessage.value = "尚未开启安装权限。$guide"
            android.widget.Toast.makeText(
                context,
                "请开启「允许安装应用」后再返回",
                android.widget.Toast.LENGTH_LONG,
            ).show()
            return
        }

        // The marker is cleared just before installing.
        updateService.clearPendingInstallAfterPermission()
        InstallUpdateFlow.installCachedUpdate(
            updateRepository = updateService,
            context = context,
            statusMessage = statusMessage,
            showProgress = downloadProgress,
            cachedUpdateInfo = cachedUpdateInfo,
            downloadSpeed = downloadSpeed,
            downloadError = downloadError,
            dialogVisible = dialogVisible,
            latestUpdateInfo = latestUpdateInfo,
            pendingInstallState = pendingInstallState,
            installRequest = installRequest,
            info = info,
            skipAlreadyInstalled = false,
        )
    }
}
