/*
 * Runs the app's launch screen: it checks for an app update first, and if one is found it shows a
 * dialog that cannot be dismissed, offering a download and install, and skips the rest of startup.
 * Otherwise it restores the session, fetches the startup info, and then either shows a full-screen
 * cover with a countdown and a skip button or calls onReady at once. While loading, a timed loop
 * moves a progress value toward 0.9, and the loader sets it to 1 when done. The installing and
 * updateMessage holders are shared by the dialog button and a resume observer that retries the
 * install.
 */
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
import brand.BrandMark
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.model.StartupInfo
import com.rallerex.movie.data.update.UpdateService
import di.AppContainer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import session.SessionManager
import theme.LocalAppColors
import util.resolveUrl

@Composable
fun SplashScreen(
    container: AppContainer,
    session: SessionManager,
    onReady: () -> Unit,
) {
    val colors = LocalAppColors.current
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()

    var statusText by remember { mutableStateOf("正在进入青梅…") }
    var updateInfo by remember { mutableStateOf<ApkUpdateInfo?>(null) }
    var downloading by remember { mutableStateOf(false) }
    var downloadProgress by remember { mutableIntStateOf(0) }
    // These two stay as MutableState holders rather than delegated vars so that
    // installApkWithFeedback receives the holders themselves, not a copy of their current values.
    val installing = remember { mutableStateOf(false) }
    val updateMessage = remember { mutableStateOf<String?>(null) }
    // Starts above zero so the spinner already shows a little progress before the timed loop first
    // ticks.
    var progress by remember { mutableFloatStateOf(0.08f) }
    var loadingStarted by remember { mutableStateOf(false) }
    var showStartup by remember { mutableStateOf(false) }
    var countdown by remember { mutableIntStateOf(0) }
    var brandVisible by remember { mutableStateOf(false) }
    var startupInfo by remember { mutableStateOf<StartupInfo?>(null) }

    // Hide the status bar while the startup cover is shown.
    DisposableEffect(showStartup) {
        // When the context is not an Activity, the controller is null and the status bar is
        // neither hidden nor shown.
        val window = (context as? Activity)?.window
        val controller = window?.let { WindowCompat.getInsetsController(it, view) }
        if (showStartup) {
            controller?.hide(WindowInsetsCompat.Type.statusBars())
        }
        // Runs whenever showStartup changes or the screen leaves composition, so the status bar
        // comes back once the cover is gone.
        onDispose {
            controller?.show(WindowInsetsCompat.Type.statusBars())
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val updateService = container.updateService
    // Retry the install when the user comes back, e.g. from the permission settings.
    DisposableEffect(lifecycleOwner, updateInfo) {
        val observer = LifecycleEventObserver { _, event ->
            val info = updateInfo
            // Retries only after a successful download has set installing to true; a resume before
            // that, or with no update, does nothing.
            if (event == Lifecycle.Event.ON_RESUME && info != null && installing.value) {
                installApkWithFeedback(updateService, context, updateMessage, installing, info)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Flipping this on the first frame starts both animations below: a fade in over 480 ms and a
    // 12 dp upward slide over 520 ms.
    LaunchedEffect(Unit) {
        brandVisible = true
    }
    val brandAlpha by animateFloatAsState(
        targetValue = if (brandVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 480),
        label = "splashBrand",
    )
    val brandShift by animateFloatAsState(
        targetValue = if (brandVisible) 0f else 12f,
        animationSpec = tween(durationMillis = 520),
        label = "splashShift",
    )

    LaunchedEffect(loadingStarted) {
        if (!loadingStarted) return@LaunchedEffect
        // Timed progress: starting from 0.08 and adding 0.02 every 80 ms, it reaches 0.9 after 41
        // steps, about 3.3 s. The cap keeps float rounding from passing 0.9. Setting the value to
        // 1 also ends the loop.
        while (progress < 0.9f) {
            delay(80)
            progress = (progress + 0.02f).coerceAtMost(0.9f)
        }
    }

    LaunchedEffect(Unit) {
        loadingStarted = true
        // The update check comes before the session restore. Returning here leaves progress below
        // 1 and never reaches the startup cover or onReady.
        val update = updateService.checkForUpdate()
        if (update != null) {
            updateInfo = update
            return@LaunchedEffect
        }
        session.restore()
        val startup = container.fetchStartupInfo()
        // Jumping to 1 both completes the spinner and stops the timed loop above.
        progress = 1f
        if (startup != null) {
            startupInfo = startup
            // Taken as whole seconds, because the countdown below removes one per 1000 ms delay.
            countdown = startup.duration
            showStartup = true
        } else {
            onReady()
        }
    }

    // Counts the startup cover down and leaves when it reaches zero.
    LaunchedEffect(showStartup) {
        if (!showStartup) return@LaunchedEffect
        // With a duration of 3 the label reads 3, 2 and 1, then 0 after about 3 s, and onReady
        // follows. A duration of 0 or less calls onReady without waiting.
        while (countdown > 0) {
            delay(1000)
            countdown -= 1
        }
        onReady()
    }

    if (showStartup) {
        val startup = startupInfo
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
        ) {
            // The !! on the next line holds, because isNullOrBlank is false only for a non-null
            // startup whose cover has text.
            if (!startup?.cover.isNullOrBlank()) {
                val cover = startup!!.cover
                val prefs = container.prefs
                // Keyed on the cover and the current API base, so the absolute URL is rebuilt if
                // either one changes.
                val coverUrl = remember(cover, prefs.apiBase()) {
                    resolveUrl(prefs.apiBase(), startup.cover)
                }
                val request = ImageRequest.Builder(context)
                    .data(coverUrl)
                    .crossfade(120)
                    .allowHardware(false)
                    .build()
                // The fallback title is used only as the image description. The toast below shows
                // the raw title even when it is blank.
                val title = startup.title.ifBlank { "开屏" }
                AsyncImage(
                    model = request,
                    contentDescription = title,
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            Toast.makeText(context, startup.title, Toast.LENGTH_SHORT).show()
                        },
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
            }
            Text(
                text = if (countdown > 0) "跳过 $countdown" else "跳过",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(top = 10.dp, end = 16.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.Black.copy(alpha = 0.45f))
                    .clickable { onReady() }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // Returning here keeps the splash body and the update dialog from drawing under the cover.
        return
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .graphicsLayer {
                    alpha = brandAlpha
                    // brandShift is an amount in dp, so it is converted to pixels inside the layer
                    // where density is known.
                    translationY = brandShift.dp.toPx()
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BrandMark(
                logoSize = 46.dp,
                showTagline = true,
                tagline = "免费短剧，好看就看",
                primaryColor = Color(0xFF3D3428),
                secondaryColor = Color(0xFFA89B8C),
            )
            Spacer(modifier = Modifier.height(40.dp))
            OrbitSpinner(
                progress = progress,
                modifier = Modifier.size(26.dp),
                color = Color(0xFFC4A574).copy(alpha = 0.75f),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = statusText,
                color = Color(0xFFB0A294),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.4.sp,
            )
        }
    }

    // A local copy allows the smart cast to non-null and fixes the update that the dialog's click
    // lambdas capture.
    val pendingUpdate = updateInfo
    if (pendingUpdate != null) {
        // The empty onDismissRequest means back or an outside tap cannot close the dialog, so the
        // update cannot be skipped from here.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                TextButton(
                    enabled = !downloading,
                    onClick = {
                        if (installing.value) {
                            // Once a download has succeeded, installing stays true, so a further
                            // tap only retries the install and does not download again.
                            installApkWithFeedback(updateService, context, updateMessage, installing, pendingUpdate)
                        } else {
                            scope.launch {
                                downloading = true
                                // The confirm button is disabled while downloading is true, which
                                // stops a second tap from starting a parallel download.
                                val downloaded = updateService.downloadApk(pendingUpdate) { percent ->
                                    downloadProgress = percent
                                }
                                downloading = false
                                // A failed download leaves installing false, so the next tap
                                // starts a fresh download.
                                if (downloaded) {
                                    installing.value = true
                                    installApkWithFeedback(updateService, context, updateMessage, installing, pendingUpdate)
                                }
                            }
                        }
                    },
                ) {
                    // The button label doubles as the progress readout, for example "42%" during a
                    // download.
                    Text(text = if (downloading) "$downloadProgress%" else "立即更新")
                }
            },
            title = {
                Text(
                    text = "发现新版本 ${pendingUpdate.latestVersion}",
                    color = colors.onSurface,
                )
            },
            text = {
                Column {
                    val message = updateMessage.value
                    if (message != null) {
                        Text(text = message, color = colors.onSurface)
                    }
                    if (downloading) {
                        // downloadProgress is a percent from 0 to 100, scaled here to the 0 to 1
                        // range the indicator expects, so 42 becomes 0.42.
                        LinearProgressIndicator(progress = { downloadProgress / 100f })
                    }
                }
            },
            containerColor = colors.surface,
        )
    }
}
