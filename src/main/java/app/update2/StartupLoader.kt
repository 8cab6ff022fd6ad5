/*
 * Drives startup by bootstrapping, checking the session and checking for updates, reporting each
 * stage through messageState and progressState. A forced update ends the sequence with the update
 * info stored and onFinished not called. Otherwise it publishes a startup image with a skip
 * countdown and readyState, or calls onFinished when there is none.
 */
package app.update2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import app.ui2.ScreenState
import auth.AuthManager
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.model.StartupInfo
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.delay
import java.time.LocalDate
import java.time.ZoneId

internal class StartupLoader(
    private val auth: AuthManager,
    private val screenState: ScreenState,
    private val updateService: UpdateService,
    private val messageState: MutableState<String>,
    private val progressState: MutableFloatState,
    private val updateInfoState: MutableState<ApkUpdateInfo?>,
    private val hasCachedApkState: MutableState<Boolean>,
    private val updatingFlag: MutableState<Boolean>,
    private val startupState: MutableState<StartupInfo?>,
    private val skipCounter: MutableIntState,
    private val readyState: MutableState<Boolean>,
    private val onFinished: () -> Unit,
) {

    suspend fun load() {
        messageState.value = "正在连接服务…"
        setFloatValue(progressState, 0.18f)
        val bootstrap = auth.entryRepo.bootstrap("2.1.32")
        screenState.info = bootstrap.systemInfo
        setFloatValue(progressState, 0.48f)
        // The session is verified only when bootstrap returned system info, and any error from the
        // check is swallowed.
        if (bootstrap.systemInfo != null) {
            messageState.value = "正在准备…"
            runCatching { auth.verifySession() }
        }
        setFloatValue(progressState, 0.55f)
        messageState.value = if (bootstrap.systemInfo == null) "离线模式，继续进入…" else "正在检查更新…"
        // 刷新失败时退回本地检查。
        val result = runCatching { updateService.refreshAndCheck() }
            .getOrElse { updateService.check() }
        setFloatValue(progressState, 0.72f)
        val resultInfo = result.info
        if (result.hasUpdate && resultInfo != null) {
            val info = updateService.withEffectiveForce(resultInfo)
            // Only an update that is still forced after withEffectiveForce stops loading here;
            // optional updates fall through to normal startup.
            if (info.forceUpdate) {
                updateInfoState.value = info
                setFlagValue(hasCachedApkState, updateService.hasCachedApk(info.latestVersion))
                messageState.value = "需要更新到 ${info.latestVersion}"
                updatingFlag.value = true
                setFloatValue(progressState, 1f)
                return
            }
        }
        messageState.value = "正在准备内容…"
        val info1 = screenState.info
        // Ads count as closed only when config explicitly has adOpen false; missing info or config
        // leaves them enabled.
        val adClosed = info1?.config?.adOpen == false
        // A startup entry with a blank cover is treated as absent.
        var startup = info1?.startup?.takeUnless { it.cover.isBlank() }
        var ads: List<WelfareAd> = emptyList()
        // The ad feed is fetched only if ads are allowed and no server startup image exists; a
        // failed fetch gives an empty list.
        if (!adClosed && startup == null) {
            ads = runCatching { auth.apis.welfareFeed(20, "startup") }
                .getOrElse { emptyList() }
                .filter { it.displayCover().isNotBlank() }
        }
        setFloatValue(progressState, 0.92f)
        if (startup == null) {
            startup = when {
                ads.size > 1 -> {
                    // The day of the year in Shanghai time picks the ad, so the choice rotates
                    // daily; for example, day 45 with 3 ads gives index 0.
                    val today = LocalDate.now(ZoneId.of("Asia/Shanghai")).dayOfYear
                    ads[today % ads.size].let {
                        StartupInfo(it.title, it.displayCover(), it.displayLink(), 2)
                    }
                }
                ads.size == 1 -> StartupInfo(ads[0].title, ads[0].displayCover(), ads[0].displayLink(), 2)
                else -> null
            }
        }
        messageState.value = "准备就绪"
        setFloatValue(progressState, 1f)
        updatingFlag.value = true
        delay(80)
        if (startup != null) {
            startupState.value = startup
            // A positive skip is clamped to 1..5, and zero or below becomes 2; for example, skip 8
            // gives 5.
            skipCounter.intValue = ((if (startup.skip > 0) startup.skip else 2).coerceIn(1, 5))
            readyState.value = true
        } else onFinished()
    }
}
