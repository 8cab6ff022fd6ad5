/*
 * Builds the home screen: a four-tab scaffold whose bottom bar also acts as a playback scrub
 * strip, with an update dialog, an optional update sheet, a startup overlay and a notice dialog
 * layered above it in one Box. The update flow keeps its state in remembered MutableState holders
 * that several local functions share. downloadOrInstall either installs a cached APK or downloads
 * one and then calls installCachedApk, which may send the user to the install-permission settings
 * page. A lifecycle observer continues a pending install on return, and showOptionalUpdate moves a
 * forced version into the optional sheet. Both the update check and the notice wait until the
 * startup overlay reports completion through startupDone.
 */
package app.update

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.dialog.UpdateDialog
import auth.AuthManager
import app.cache.ui2.CacheUi
import app.cache.ui2.MovieCategoryContent
import app.home.actions.ProfileScreen
import app.welfare.BenefitsScreen
import app.ui.SliderValueSupplier
import com.rallerex.movie.data.model.VideoItem
import app.playback.PlaybackState
import app.player.ScrubBar
import app.player.withScrubDuration
import app.cache.ui2.RecommendContent
import app.ui2.ScreenState
import app.ui2.CoverFlightSeed
import app.startup.StartupOverlay
import app.ui.window.DisabledColor as TabUnselectedColor
import app.theme.LocalAppColors
import app.ui.window.SurfaceColor as TabSelectedColor
import app.ui3.UpdateDialog as OptionalUpdateDialog
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Callbacks are passed through to the tab contents; onCoverFlight defaults to a no-op so callers
 * can leave it out.
 */
@Composable
fun HomeScreen(
    auth: AuthManager,
    session: ScreenState,
    onSearch: () -> Unit,
    onMovie: (Long, String) -> Unit,
    onDrama: (Long, String) -> Unit,
    playDialog: (Long, Int, String?) -> Unit,
    onPlay: (Long, String) -> Unit,
    onFav: () -> Unit,
    onCache: () -> Unit,
    onExtra: () -> Unit,
    onMore: () -> Unit,
    showStartupOverlay: Boolean,
    onCoverFlight: (CoverFlightSeed?) -> Unit = {},
) {
    val colors = LocalAppColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // One PlaybackState is remembered for this composition and shared by the recommend tab and the
    // bottom bar, so the bar's scrub strip follows what that tab plays.
    val playbackState = remember { PlaybackState() }
    // 仅当后台配置明确关闭广告时才隐藏
    val showAds = session.systemInfo?.config?.adOpen != false

    // Each icon value goes to painterResource in BottomTabBar, and the label doubles as the icon's
    // content description.
    val tabs =
        remember {
            listOf(
                BottomTab("推荐", 2131034259),
                BottomTab("发现", 2131034261),
                BottomTab("福利", 2131034256),
                BottomTab("我的", 2131034260),
            )
        }
    // rememberSaveable keeps the chosen tab across configuration changes; the same holder is also
    // handed to SliderValueSupplier for the benefits tab.
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }
    // Clamps a restored index into range, e.g. a saved 5 with four tabs becomes 3;
    // coerceAtLeast(0) keeps the upper bound valid for an empty list, where coerceIn(0, -1) would
    // throw.
    val selectedIndex = selectedTab.intValue.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))

    // Becomes true only after startup has finished and auth.shouldShowNotice accepts the current
    // notice.
    val showNotice = remember { mutableStateOf(false) }
    // Set by the StartupOverlay completion callback; the notice effect and the update check both
    // wait for it.
    val startupDone = remember { mutableStateOf(false) }

    // 强制更新弹窗
    val forceInfo = remember { mutableStateOf<ApkUpdateInfo?>(null) }
    // The forced dialog is visible only while this is true, forceInfo is set and the optional
    // sheet is closed.
    val showForceDialog = remember { mutableStateOf(false) }
    val forceDownloading = remember { mutableStateOf(false) }
    // Percent from downloadApk's progress callback for a forced download.
    val forceProgress = remember { mutableIntStateOf(0) }
    // Passed to UpdateDialog and set from the cache check, from a Ready download, and cleared when
    // an install fails.
    val forceApkReady = remember { mutableStateOf(false) }

    // 可选更新弹窗
    val showOptionalDialog = remember { mutableStateOf(false) }
    // Also read first on resume, ahead of forceInfo, to choose which version's install to
    // continue.
    val optionalInfo = remember { mutableStateOf<ApkUpdateInfo?>(null) }
    // Set when a non-forced download ends without a Ready outcome; cleared by showOptionalUpdate
    // and by the sheet's reset callback.
    val optionalDownloadFailed = remember { mutableStateOf(false) }
    val optionalPaused = remember { mutableStateOf(false) }
    val optionalDownloading = remember { mutableStateOf(false) }
    val optionalProgress = remember { mutableIntStateOf(0) }
    val optionalApkReady = remember { mutableStateOf(false) }
    // Install guidance or status for the sheet; cleared whenever a version is shown or a
    // non-forced download starts.
    val optionalMessage = remember { mutableStateOf<String?>(null) }
    val optionalStatus = remember { mutableStateOf<String?>(null) }
    // Set while the manual check runs; the sheet shows its checking spinner meanwhile.
    val optionalChecking = remember { mutableStateOf(false) }

    // Re-read from the session on each recomposition, so the notice effect below restarts when the
    // config brings a different notice.
    val notice = session.systemInfo?.config?.notice
    val lifecycleOwner = LocalLifecycleOwner.current
    val updateService = auth.updateService

    // 关闭强制更新弹窗，改用可选更新弹窗展示该版本
    fun showOptionalUpdate(
        info: ApkUpdateInfo,
        forced: Boolean,
    ) {
        // Closing the forced dialog first means the same version is never shown in both dialogs at
        // once.
        showForceDialog.value = false
        // The forced flag is OR-ed in, so a version that arrived as forced keeps forceUpdate =
        // true inside the optional sheet.
        optionalInfo.value = info.copy(forceUpdate = forced || info.forceUpdate)
        optionalPaused.value = false
        optionalDownloadFailed.value = false
        optionalMessage.value = null
        // A null version becomes blank, which counts as not ready without asking the cache.
        val latestVersion = info.latestVersion ?: ""
        val ready = latestVersion.isNotBlank() && updateService.hasCachedApk(latestVersion)
        optionalApkReady.value = ready
        // Keeps the forced dialog's ready flag in step when it refers to the same version, e.g.
        // forced 2.0 and optional 2.0 both use one cached file.
        if (forceInfo.value?.latestVersion == latestVersion) {
            forceApkReady.value = ready
        }
        // Any already-cached version is marked as awaiting install in the service.
        if (ready) {
            updateService.markAwaitingInstall(latestVersion)
        }
        showOptionalDialog.value = true
    }

    // Asks the service to install the cached APK for info's version and reacts to each of its
    // three outcomes; forced decides which dialog's state a failure resets.
    fun installCachedApk(
        info: ApkUpdateInfo,
        forced: Boolean,
    ) {
        when (val outcome = updateService.installCachedApk(info.latestVersion)) {
            UpdateService.InstallOutcome.Launched -> {
                // Once the installer has launched, both pending marks are cleared so a later
                // resume does not start it again.
                updateService.clearAwaitingInstall()
                updateService.clearPendingInstallAfterPermission()
                optionalMessage.value = "已打开系统安装器，请按提示完成安装"
                Toast.makeText(context, optionalMessage.value, Toast.LENGTH_SHORT).show()
                info.forceUpdate
            }
            UpdateService.InstallOutcome.NeedPermission -> {
                // Without install permission, the version is marked so the ON_RESUME observer can
                // retry once the user comes back from settings.
                updateService.markPendingInstallAfterPermission(info.latestVersion)
                updateService.markAwaitingInstall(info.latestVersion)
                // A forced caller's dialog is replaced by the optional sheet, which can show the
                // guide text; a non-forced caller just reopens the sheet.
                if (forced) {
                    showOptionalUpdate(info, info.forceUpdate)
                } else {
                    showOptionalDialog.value = true
                }
                // Set after showOptionalUpdate, which clears optionalMessage, so the permission
                // guide survives the swap.
                optionalMessage.value = updateService.installPermissionGuide()
                Toast.makeText(context, "请允许安装未知应用", Toast.LENGTH_LONG).show()
                updateService.openInstallPermissionSettings()
            }
            is UpdateService.InstallOutcome.Failed -> {
                Toast.makeText(context, outcome.message, Toast.LENGTH_LONG).show()
                // A failure clears only the ready flag of the dialog that asked; downloadOrInstall
                // checks the cache again on the next tap.
                if (forced) {
                    forceApkReady.value = false
                } else {
                    optionalApkReady.value = false
                }
            }
        }
    }

    // 已有缓存安装包则直接安装，否则开始下载
    fun downloadOrInstall(
        info: ApkUpdateInfo,
        forced: Boolean,
    ) {
        // The ready flag is refreshed from the cache on every tap, so a file removed since the
        // dialog opened is no longer reported as ready.
        val hasCachedApk = updateService.hasCachedApk(info.latestVersion)
        if (forced) {
            forceApkReady.value = hasCachedApk
        } else {
            optionalApkReady.value = hasCachedApk
        }
        if (hasCachedApk) {
            installCachedApk(info, forced)
        } else if (updateService.resolvedDownloadUrl(info).isBlank()) {
            Toast.makeText(context, "暂无下载地址，请配置入口 update_urls", Toast.LENGTH_SHORT).show()
        } else {
            // Progress is reset to 0 before launching, so a retry does not start from the previous
            // percent.
            if (forced) {
                forceDownloading.value = true
                forceProgress.intValue = 0
            } else {
                optionalDownloading.value = true
                optionalProgress.intValue = 0
                optionalStatus.value = "正在准备下载…"
                optionalMessage.value = null
            }
            // The download runs in the composition's scope, so it is cancelled if HomeScreen
            // leaves the composition.
            scope.launch {
                val downloaded =
                    updateService.downloadApk(info) { percent, _, _ ->
                        if (forced) {
                            // Only the percent is used; the other two callback values are ignored.
                            forceProgress.intValue = percent
                        } else {
                            optionalProgress.intValue = percent
                        }
                    }
                // The downloading flag is cleared for every outcome before the result is checked,
                // so progress stops showing even when the download fails.
                if (forced) {
                    forceDownloading.value = false
                } else {
                    optionalDownloading.value = false
                }
                // Only a Ready outcome leads to installation; any other outcome flags failure for
                // the optional sheet and leaves the forced dialog's flags unchanged.
                if (downloaded is UpdateService.DownloadOutcome.Ready) {
                    if (forced) {
                        forceApkReady.value = true
                    } else {
                        optionalApkReady.value = true
                    }
                    installCachedApk(info, forced)
                } else if (!forced) {
                    optionalDownloadFailed.value = true
                }
            }
        }
    }

    // 从系统授权页返回后继续安装
    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The optional version takes priority over the forced one; with neither set
                    // there is nothing to install and the event is ignored.
                    val info = optionalInfo.value ?: forceInfo.value ?: return@LifecycleEventObserver
                    // Without the permission yet, the mark stays and the dialog keeps its guide
                    // text, so the settings page doesn't reopen on every return.
                    if (updateService.hasPendingInstallAfterPermission() && updateService.canInstallPackages()) {
                        // Passed as non-forced, so the outcome updates the optional sheet's state.
                        installCachedApk(info, false)
                    }
                }
            }
        // Keyed on the lifecycle owner: a new owner registers a fresh observer, and onDispose
        // removes the old one when the screen leaves.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // 启动页结束后再弹出公告
    LaunchedEffect(notice, startupDone.value) {
        // All three conditions must hold, so a notice that arrives before startup finishes waits
        // until startupDone flips.
        if (notice != null && startupDone.value && auth.shouldShowNotice(notice)) {
            showNotice.value = true
        }
    }

    // Runs once for this composition and suspends until startupDone first becomes true; a null
    // result from checkUpdate means no update and ends the effect.
    LaunchedEffect(Unit) {
        snapshotFlow { startupDone.value }.first { it }
        val info = auth.checkUpdate() ?: return@LaunchedEffect
        // A forced update opens the forced dialog with its cached-APK state; any other update goes
        // straight to the optional sheet.
        if (info.forceUpdate) {
            forceInfo.value = info
            forceApkReady.value = updateService.hasCachedApk(info.latestVersion)
            showForceDialog.value = true
        } else {
            showOptionalUpdate(info, false)
        }
    }

    Box(Modifier.fillMaxSize()) {
        // Zero content insets leave the system bar areas to the tab contents, while BottomTabBar
        // adds the navigation bar height itself.
        Scaffold(
            bottomBar = {
                BottomTabBar(
                    tabs = tabs,
                    selectedIndex = selectedIndex,
                    onSelect = { selectedTab.intValue = it },
                    playbackState = playbackState,
                )
            },
            containerColor = colors.background,
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { innerPadding ->
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
            ) {
                // Only the selected tab's content is composed, so switching tabs drops the
                // composition state of the tab that was left.
                when (selectedIndex) {
                    0 -> RecommendContent(auth, session, Modifier.fillMaxSize(), true, onDrama, {}, {}, playbackState)
                    1 -> MovieCategoryContent(auth, session, Modifier.fillMaxSize(), onSearch) { feed, seed ->
                        val item = feed.items.getOrNull(feed.startIndex) as? VideoItem
                        // The item at feed.startIndex is the one opened; an index out of range or
                        // a non-VideoItem item does nothing.
                        if (item != null) {
                            // The card's cover flies into the screen that opens for it.
                            onCoverFlight(seed)
                            // forceDrama sends the item to the drama screen instead of the player;
                            // the id is converted to Long for both callbacks.
                            if (feed.forceDrama) onDrama(item.id.toLong(), item.title) else onPlay(item.id.toLong(), item.title)
                        }
                    }
                    2 -> BenefitsScreen(auth, showAds, onMore, { SliderValueSupplier(selectedTab, 6).invoke() }, { SliderValueSupplier(selectedTab, 7).invoke() }, session.systemInfo?.config, session.counter.intValue)
                    else ->
                        ProfileScreen(auth, session, onFav, onCache, onExtra, onMore) {
                            // 正在下载时直接重新打开弹窗
                            if (optionalDownloading.value) {
                                showOptionalDialog.value = true
                            } else {
                                // The sheet shows the check running, then the newer version, or
                                // "up to date" when the check gives none (no info).
                                optionalInfo.value = null
                                optionalChecking.value = true
                                showOptionalDialog.value = true
                                scope.launch {
                                    val info = auth.checkUpdate()
                                    // Checking is cleared before any version is shown, whether or
                                    // not the check returned one.
                                    optionalChecking.value = false
                                    info?.let { showOptionalUpdate(it, false) }
                                }
                            }
                        }
                }
            }
        }

        // Passed ApkUpdateInfo() while forceInfo is null, when the visibility condition is false
        // anyway.
        UpdateDialog(
            forceInfo.value ?: ApkUpdateInfo(),
            showForceDialog.value && forceInfo.value != null && !showOptionalDialog.value,
            forceDownloading.value,
            forceProgress.intValue,
            forceApkReady.value,
            { forceInfo.value?.let { downloadOrInstall(it, true) } },
            {
                // Dismissing hides the dialog and reports the forced version to
                // auth.dismissUpdate; zIndex 40 keeps this dialog below the optional sheet at 50.
                showForceDialog.value = false
                auth.dismissUpdate(forceInfo.value)
            },
            Modifier
                .align(Alignment.BottomCenter)
                .zIndex(40f),
        )

        OptionalUpdateDialog(
            showOptionalDialog.value,
            optionalInfo.value,
            optionalApkReady.value,
            optionalDownloading.value,
            optionalProgress.intValue,
            optionalPaused.value,
            optionalChecking.value,
            optionalMessage.value,
            optionalStatus.value,
            { optionalInfo.value?.let { downloadOrInstall(it, false) } },
            {
                showOptionalDialog.value = false
                // 后台下载中不记为忽略
                if (!optionalDownloading.value) {
                    auth.dismissUpdate(optionalInfo.value)
                }
            },
            {
                // Returns every optional-sheet holder to its initial value, including the version,
                // so the next open starts empty.
                optionalInfo.value = null
                showOptionalDialog.value = false
                optionalDownloadFailed.value = false
                optionalPaused.value = false
                optionalProgress.intValue = 0
                optionalDownloading.value = false
                optionalApkReady.value = false
                optionalMessage.value = null
                optionalStatus.value = null
            },
            Modifier.zIndex(50f),
        )

        // Its completion callback sets startupDone, which releases both the notice effect and the
        // update check.
        StartupOverlay(auth, showAds, showStartupOverlay, { startupDone.value = true })

        // Composed only while both hold; dismissing records the notice as shown before hiding it.
        if (showNotice.value && notice != null) {
            CacheUi.showNoticeDialog(notice, {
                auth.markNoticeShown(notice)
                showNotice.value = false
            })
        }
    }
}

/**
 * Draws either a scrub strip or a divider, then one weighted column per tab, then a spacer for the
 * navigation bar.
 */
@Composable
fun BottomTabBar(
    tabs: List<BottomTab>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    playbackState: PlaybackState?,
) {
    val colors = LocalAppColors.current
    // Any non-null state shows the strip, even with zero duration; dragging across the whole bar
    // also needs visible controls and a positive duration.
    val showProgress = playbackState != null
    val seekable =
        playbackState != null && playbackState.controlsVisible.value == true && playbackState.duration.longValue > 0L
    val background =
        Modifier
            .fillMaxWidth()
            .background(colors.background)
    // 有时长时整条底栏都可拖动调整进度
    val gestures =
        if (seekable) {
            // Whole-bar dragging reads the current position and forwards to the same start and
            // value actions that ScrubBar receives.
            Modifier.withScrubDuration(
                playbackState!!.duration.longValue,
                { playbackState.position.longValue },
                { EnableAction(playbackState, 0).invoke() },
                { LongAction(playbackState, 0).invoke(it) },
                { LongAction(playbackState, 1).invoke(it) },
            )
        } else {
            Modifier
        }

    Column(modifier = background.then(gestures)) {
        if (showProgress) {
            // Duration is passed as at least 1, e.g. 0 becomes 1, so the bar always gets a
            // positive length.
            ScrubBar(
                playbackState!!.position.longValue,
                playbackState.bufferedPosition.longValue,
                playbackState.duration.longValue.coerceAtLeast(1L),
                playbackState.isSeeking.value == true,
                false,
                false,
                { EnableAction(playbackState, 0).invoke() },
                { LongAction(playbackState, 0).invoke(it) },
                { LongAction(playbackState, 1).invoke(it) },
                Modifier.fillMaxWidth(),
                false,
            )
        } else {
            // Without a playback state, a thin divider separates the tabs from the content
            // instead.
            HorizontalDivider(thickness = 0.5.dp, color = colors.onBackground.copy(alpha = 0.28f))
        }

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .padding(top = 7.dp),
        ) {
            // Each tab column takes an equal share of the width and the full row height, and its
            // click shows no ripple.
            tabs.forEachIndexed { index, tab ->
                val selected = selectedIndex == index
                val tint = if (selected) TabSelectedColor else TabUnselectedColor
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onSelect(index) },
                            ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(tab.iconRes),
                        contentDescription = tab.key,
                        modifier = Modifier.size(22.dp),
                        tint = tint,
                    )
                    Spacer(Modifier.height(5.dp))
                    Text(
                        text = tab.key,
                        color = tint,
                        fontSize = 10.sp,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                        letterSpacing = (-0.2).sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }

        // Adds the navigation bar height below the tabs, because the scaffold's content insets are
        // zeroed.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}
