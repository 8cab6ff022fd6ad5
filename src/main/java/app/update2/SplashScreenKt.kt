/*
 * Drives the app's launch screen and its forced-update flow in Jetpack Compose. SplashContent
 * keeps all splash state in remembered Compose state objects and passes them to the effect helpers
 * DelayedFlagSetter, ProgressCreepLoop, StartupLoader and CountdownWait, which can write back into
 * that same state. Recomposition then chooses what to show: a full-screen cover while one is
 * shown, or else the brand screen with OrbitSpinner following the progress value, plus an update
 * dialog whenever update info is present. Download and install go through UpdateService, and
 * installApkWithFeedback turns each install outcome into flags, status text and a toast.
 */
@file:JvmName("SplashScreenKt")

package app.update2

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import app.home.actions.ActionHandler
import app.ui.window.DisabledColor
import app.ui.window.PrimaryColor
import app.ui.window.SurfaceColor
import app.ui.window.TextColor
import app.ui2.ScreenState
import auth.AuthManager
import com.rallerex.movie.R
import util.resolveUrl
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.model.StartupInfo
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.resolveUrl

/**
 * Draws a round-capped arc that turns once every 1100 ms at constant speed, with a length that
 * follows progress. The rotation restarts at 0° on each turn. The sweep animates over 480 ms
 * toward each new target, so a jump in progress grows the arc smoothly instead of snapping. The
 * stroke width is given in dp and converted to pixels inside the canvas.
 */
@Composable
@JvmName("OrbitSpinner")
internal fun OrbitSpinner(
    progress: Float,
    modifier: Modifier = Modifier,
    strokeWidth: Float = 2.5f,
    color: Color,
) {
    val transition = rememberInfiniteTransition(label = "orbitSpin")
    val rotation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1100, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "orbitRot",
    )
    // The arc grows from 72° up to 240° as progress goes from 0 to 1.
    val sweep = animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f) * 168f + 72f,
        animationSpec = tween(durationMillis = 480),
        label = "orbitSweep",
    )
    Canvas(modifier = modifier) {
        val stroke = strokeWidth.dp.toPx()
        // The stroke is centred on the arc path, so subtracting one full stroke width leaves half
        // a stroke on each side inside the canvas. For a 26 dp canvas with a 2.5 dp stroke, the
        // radius is 11.75 dp.
        val radius = (size.minDimension - stroke) / 2
        // Centres the arc's bounding square when the canvas is not square: the shorter side sets
        // the radius, and the spare space on the longer side is split evenly.
        val topLeft = Offset(
            x = (size.width - radius * 2) / 2,
            y = (size.height - radius * 2) / 2,
        )
        val arcSize = Size(radius * 2, radius * 2)

        drawArc(
            color = color,
            startAngle = rotation.value,
            sweepAngle = sweep.value,
            useCenter = false,
            topLeft = topLeft,
            size = arcSize,
            style = Stroke(
                width = stroke,
                cap = StrokeCap.Round
            )
        )
    }
}

/**
 * Renders the splash, the optional cover and the forced-update dialog from shared state.
 * onFinished is passed through to StartupLoader and CountdownWait, and it is also called directly
 * when the skip label is tapped.
 */
@Composable
fun SplashContent(auth: AuthManager, screenState: ScreenState, onFinished: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val updateService = auth.updateService
    val message = remember { mutableStateOf("") }
    // Progress starts at 0.08, so the spinner opens with a visible arc of 0.08 × 168 + 72 =
    // 85.44°.
    val progress = remember { mutableFloatStateOf(0.08f) }
    val updateInfo = remember { mutableStateOf<ApkUpdateInfo?>(null) }
    val hasCachedApk = remember { mutableStateOf(false) }
    val loaded = remember { mutableStateOf(false) }
    val startup = remember { mutableStateOf<StartupInfo?>(null) }
    // skip holds the cover countdown shown on the skip label. The download callback also writes
    // its percent into skip, and the update button label reads it from there.
    val skip = remember { mutableIntStateOf(0) }
    val coverShown = remember { mutableStateOf(false) }
    val brandVisible = remember { mutableStateOf(false) }
    val downloading = remember { mutableStateOf(false) }
    val installing = remember { mutableStateOf(false) }
    val installMessage = remember { mutableStateOf<String?>(null) }
    // The effects below outlive recompositions, so they call through this holder to reach the
    // newest onFinished rather than the one captured when they started.
    val latestOnFinished by rememberUpdatedState(onFinished)

    // The three effects keyed on Unit start once when SplashContent enters composition and are
    // cancelled when it leaves.
    LaunchedEffect(Unit) { DelayedFlagSetter(brandVisible)() }
    LaunchedEffect(Unit) { ProgressCreepLoop(loaded, progress)() }
    LaunchedEffect(Unit) {
        StartupLoader(
            auth, screenState, updateService, message, progress, updateInfo, hasCachedApk,
            loaded, startup, skip, coverShown, { latestOnFinished() },
        ).load()
    }
    // Keyed on coverShown.value, so this effect is cancelled and started again every time the
    // cover flag flips.
    LaunchedEffect(coverShown.value) { CountdownWait(coverShown, skip, { latestOnFinished() }).run() }
    // Continues the install when the user comes back from the install-permission settings.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer. Removing the observer in
    // onDispose stops the lifecycle from holding it, and this screen's state, after the screen
    // leaves.
    DisposableEffect(lifecycleOwner) {
        val observer = UpdateResumeObserver(updateService, updateInfo, installing, context, installMessage)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val cover = startup.value
    // While the cover is shown, the function returns early, so neither the brand screen nor the
    // update dialog is composed in that frame.
    if (coverShown.value && cover != null) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            // The image URL is resolved against the configured API base. Tapping the cover hands
            // the startup entry and the context to ActionHandler.
            AsyncImage(
                model = resolveUrl(auth.prefs.apiBase(), cover.cover),
                contentDescription = cover.title,
                modifier = Modifier.fillMaxSize().clickable { ActionHandler(cover, context)() },
                contentScale = ContentScale.Crop,
            )
            // Shows "跳过 N" while the countdown is above zero and plain "跳过" at zero. Tapping it
            // calls onFinished at once instead of waiting for the countdown.
            Text(
                text = if (skip.intValue > 0) "跳过 ${skip.intValue}" else "跳过",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(top = 10.dp, end = 16.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.Black.copy(alpha = 0.45f))
                    .clickable { latestOnFinished() }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        return
    }

    // Fades the brand column from 0 to 1 over 480 ms once brandVisible turns true; graphicsLayer
    // applies the alpha at draw time.
    val brandAlpha by animateFloatAsState(if (brandVisible.value) 1f else 0f, tween(durationMillis = 480), label = "splashBrand")
    Box(modifier = Modifier.fillMaxSize().background(PrimaryColor), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(horizontal = 32.dp).graphicsLayer { alpha = brandAlpha },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.app_name), color = TextColor, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(40.dp))
            OrbitSpinner(progress = progress.floatValue, modifier = Modifier.size(26.dp), color = SurfaceColor)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = message.value, color = DisabledColor, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }

    // 强制更新：不可关闭，只能下载安装。
    val info = updateInfo.value
    if (info != null) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    enabled = !downloading.value,
                    onClick = {
                        if (installing.value || hasCachedApk.value) {
                            // When a cached APK exists or an install has already started, a tap
                            // skips the download and installs straight away. If
                            // installApkWithFeedback sets installing back to false, the cached
                            // flag is cleared so the next tap downloads again.
                            installing.value = true
                            installApkWithFeedback(updateService, context, installMessage, installing, info)
                            if (!installing.value) hasCachedApk.value = false
                        } else {
                            // Runs in the composition's scope, so leaving the screen cancels the
                            // download. The button stays disabled while downloading is true, which
                            // blocks a second download from starting alongside the first.
                            scope.launch {
                                downloading.value = true
                                val outcome = updateService.downloadApk(info) { percent, _, _ -> skip.intValue = percent }
                                downloading.value = false
                                if (outcome is UpdateService.DownloadOutcome.Ready) {
                                    // Marks the downloaded version as awaiting install before the
                                    // installer runs; installApkWithFeedback clears that mark once
                                    // the system installer opens.
                                    updateService.markAwaitingInstall(outcome.version)
                                    installing.value = true
                                    installApkWithFeedback(updateService, context, installMessage, installing, info)
                                } else if (outcome is UpdateService.DownloadOutcome.Failed) {
                                    // The failure message replaces the update text in the dialog
                                    // body. downloading is already false here, so the button is
                                    // enabled for a retry. Any other outcome changes no state.
                                    installMessage.value = outcome.message
                                }
                            }
                        }
                    },
                ) {
                    // While downloading, the label shows the percent stored in skip, for example
                    // "42%".
                    Text(text = if (downloading.value) "${skip.intValue}%" else "立即更新")
                }
            },
            title = { Text(text = "发现新版本 ${info.latestVersion}") },
            text = { Text(text = installMessage.value ?: info.updateMessage) },
        )
    }
}

/**
 * Asks UpdateService to install the cached APK for the pending version and turns the result into
 * state and user feedback. The when is used as an expression, so the compiler requires its three
 * branches to cover every outcome. Only the Failed branch resets installing. After Launched or
 * NeedPermission, installing stays as the caller set it, so later taps go straight back to
 * installing.
 */
internal fun installApkWithFeedback(
    service: UpdateService,
    context: Context,
    statusText: MutableState<String?>,
    installing: MutableState<Boolean>,
    pendingInfo: ApkUpdateInfo,
) {
    val outcome = service.installCachedApk(pendingInfo.latestVersion)
    return when (outcome) {
        UpdateService.InstallOutcome.Launched -> {
            service.clearAwaitingInstall()
            // Clears both the awaiting-install mark and the after-permission mark once the
            // installer has opened. The status text set next is also shown as a toast.
            service.clearPendingInstallAfterPermission()
            statusText.value = "已打开系统安装器，请按提示完成安装"
            Toast.makeText(context, statusText.value, Toast.LENGTH_SHORT).show()
        }

        UpdateService.InstallOutcome.NeedPermission -> {
            // Records the pending version before the permission settings open, so the mark is
            // already stored by the time the app leaves the foreground.
            service.markPendingInstallAfterPermission(pendingInfo.latestVersion)
            statusText.value = service.installPermissionGuide()
            Toast.makeText(context, "请允许安装未知应用", Toast.LENGTH_LONG).show()
            service.openInstallPermissionSettings()
        }

        is UpdateService.InstallOutcome.Failed -> {
            Toast.makeText(context, outcome.message, Toast.LENGTH_LONG).show()
            // Setting installing to false lets the caller's check after this call clear
            // hasCachedApk, so the next tap downloads again. The status text in the dialog is left
            // as it was.
            installing.value = false
        }
    }
}
