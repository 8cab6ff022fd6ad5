/*
 * Runs one APK download through updateService and passes each progress value to progressCounter.h.
 * On success it clears the downloading flag, raises the awaiting-install flag, records the version
 * and hands off to installApkWithFeedback. On failure it clears the downloading flag and shows the
 * outcome's message as a long toast.
 */
package app.update2

import P.Y_2
import P.c0_2
import android.content.Context
import android.widget.Toast
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService

/** 下载 APK，完成后标记待安装并触发安装；失败时提示。 */
internal class ApkDownloadTask(
    private val updateService: UpdateService,
    private val info: ApkUpdateInfo,
    private val context: Context,
    private val progressCounter: c0_2,
    private val downloadingState: Y_2<Boolean>,
    private val awaitingInstallState: Y_2<Boolean>,
    private val installPrompt: Y_2<Boolean>,
) {

    suspend fun run() {
        when (val outcome = updateService.downloadApk(info) { progressCounter.h(it) }) {
            is UpdateService.DownloadOutcome.Ready -> {
                downloadingState.value = false
                setFlagValue(awaitingInstallState, true)
                // The awaiting-install flag and the stored version are both set before the install
                // step is started.
                updateService.markAwaitingInstall(outcome.version)
                installApkWithFeedback(
                    updateService = updateService,
                    context = context,
                    installPrompt = installPrompt,
                    awaitingInstallState = awaitingInstallState,
                    info = info,
                )
            }
            is UpdateService.DownloadOutcome.Failed -> {
                // The downloading flag is cleared on this branch as well, just as on success.
                downloadingState.value = false
                Toast.makeText(context, outcome.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
