package app.cache.ui2

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.ui.CachePollingCoroutine
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import auth.AuthManager
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.CacheRecord
import com.rallerex.movie.data.model.Notice
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.media3.exoplayer.ExoPlayer

abstract class CacheUi {
    companion object {
        @JvmField
        var firstIcon: ImageVector? = null

        @JvmField
        var secondIcon: ImageVector? = null

        @JvmField
        var thirdIcon: ImageVector? = null

        @JvmField
        var fourthIcon: ImageVector? = null

        @JvmField
        var fifthIcon: ImageVector? = null

        @JvmStatic
        fun MutableState<Boolean>.getStateBoolean(): Boolean = this.value

        @JvmStatic
        fun MutableState<Boolean>.getFlagValue(): Boolean = this.value

        @JvmStatic
        fun seekPlayer(
            showControls: MutableState<Boolean>,
            autoHide: MutableState<Boolean>,
            uiDurationMs: MutableLongState,
            uiPositionMs: MutableLongState,
            player: ExoPlayer,
            ms: Long?,
        ) {
            // Controls are hidden before seeking, and auto-hide is re-armed at the end even when
            // no seek happens.
            showControls.value = false
            if (ms != null) {
                // Prefers the UI's known duration and falls back to the player's; non-positive
                // values are skipped, including ExoPlayer's unset duration.
                val duration = uiDurationMs.longValue.takeIf { it > 0L }
                    ?: player.getDuration().takeIf { it > 0L }
                // With no positive duration the seek is skipped entirely.
                if (duration != null) {
                    // For example, ms 90000 against a 60000 duration seeks to 60000, and -500
                    // seeks to 0.
                    val target = ms.coerceIn(0L, duration)
                    player.seekTo(target)
                    // The UI position is set right away, so the displayed time does not wait for
                    // the player to report the new position.
                    uiPositionMs.longValue = target
                }
            }
            autoHide.value = true
        }

        @JvmStatic
        fun togglePlayback(
            player: ExoPlayer,
            playbackEnded: MutableState<Boolean>,
            showControls: MutableState<Boolean>,
        ) {
            // After playback has ended, toggling restarts from the beginning instead of resuming
            // from the end.
            if (playbackEnded.value) {
                player.seekTo(0L)
                player.play()
                playbackEnded.value = false
            } else {
                if (player.isPlaying()) {
                    player.pause()
                } else {
                    player.play()
                }
            }
            // Controls are shown after every toggle, whichever branch ran.
            showControls.value = true
        }

        @JvmStatic
        fun configureWindow(window: Window) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                val attributes: WindowManager.LayoutParams = window.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Reassigning attributes is what makes the window apply the change.
                window.attributes = attributes
            }
            if (sdk >= 29) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        @Composable
        @JvmStatic
        fun renderChip(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
            val c = LocalColorScheme.current
            // Background and text colours both animate over 120 ms when the selection changes.
            val chipBg by animateColorAsState(
                if (selected) SurfaceColor.copy(alpha = 0.14f) else c.surfaceElevated,
                animationSpec = tween(durationMillis = 120),
                label = "chipBg"
            )
            val chipFg by animateColorAsState(
                if (selected) SurfaceColor else c.textSecondary,
                animationSpec = tween(durationMillis = 120),
                label = "chipFg"
            )
            Text(
                text = label,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(chipBg)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = chipFg,
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                letterSpacing = 0.sp
            )
        }

        // 缓存页
        @Composable
        @JvmStatic
        fun renderCacheScreen(authManager: AuthManager, onBack: () -> Unit, onPlay: (String, Int, Int) -> Unit) {
            val p = LocalColorScheme.current
            var tab by remember { mutableIntStateOf(0) }
            // The first list() fills the screen at once; the polling below keeps it current.
            val recordsState = remember { mutableStateOf(authManager.videoCache.list()) }
            var records by recordsState
            var selectedRecord by remember { mutableStateOf<CacheRecord?>(null) }

            // Keyed on Unit, so one polling loop runs while the screen is composed and re-reads the
            // store, faster while a download runs.
            LaunchedEffect(Unit) {
                CachePollingCoroutine(authManager, recordsState)(this)
            }

            Column(Modifier.fillMaxSize().background(p.background)) {
                Row(
                    Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderChip("短视频", tab == 0, Modifier) { tab = 0 }
                    renderChip("长视频", tab == 1, Modifier) { tab = 1 }
                }

                val vt = if (tab == 0) "short" else "long"
                // Failed records are hidden on both tabs, and every other status is listed. Tab 0
                // selects "short" and any other tab selects "long".
                val items = records.filter { it.videoType == vt && it.status != "failed" }
                if (items.isEmpty()) {
                    EmptyHint(
                        "暂无缓存",
                        if (tab == 0) "短视频点「缓存」后会出现在这里" else "详情页点「缓存」后会出现在这里",
                        Icons.Outlined.Download
                    )
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        items(items) { record ->
                            renderCacheItem(record, onClick = {
                                // Only a finished record with a play address opens the player.
                                if (record.status == "completed" && authManager.videoCache.playUri(record).isNotBlank()) {
                                    onPlay(record.videoType, record.videoId, record.episodeIndex)
                                }
                            }, onLongClick = { selectedRecord = record })
                        }
                    }
                }
            }

            // Copied into a local val so the smart cast to non-null holds inside the dialog lambdas. A
            // delegated var cannot be smart-cast.
            val record = selectedRecord
            if (record != null) {
                AlertDialog(
                    onDismissRequest = { selectedRecord = null },
                    confirmButton = {
                        TextButton(onClick = {
                            authManager.videoCache.remove(record)
                            records = records - record
                            selectedRecord = null
                        }) {
                            Text("删除")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { selectedRecord = null }) {
                            Text("取消")
                        }
                    },
                    title = { Text("删除缓存") },
                    text = { Text(record.title) }
                )
            }
        }

        @OptIn(ExperimentalFoundationApi::class)
        @Composable
        @JvmStatic
        fun renderCacheItem(record: CacheRecord, onClick: () -> Unit, onLongClick: () -> Unit) {
            val p = LocalColorScheme.current
            Column(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(p.surface)
                    .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            ) {
                Box(
                    Modifier.fillMaxWidth()
                        .aspectRatio(0.75f)
                        .background(p.placeholder),
                    contentAlignment = Alignment.TopCenter
                ) {
                    renderCoverImg(record.coverUrl, null, Modifier.fillMaxSize(), null)
                    if (record.status == "downloading") {
                        Column(
                            Modifier.align(Alignment.BottomEnd)
                                .fillMaxWidth()
                                .background(Color.Black.copy(alpha = 0.55f))
                                .padding(horizontal = 8.dp, vertical = 8.dp)
                        ) {
                            // progress is a fraction in 0..1, and toInt truncates it. So 0.456 shows
                            // 45% and 0.999 shows 99%.
                            Text(
                                "缓存中 ${(record.progress * 100).toInt()}%",
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            LinearProgressIndicator(
                                progress = { record.progress },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dp)
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(2.dp)),
                                color = SurfaceColor,
                                trackColor = Color.White.copy(alpha = 0.25f),
                                strokeCap = StrokeCap.Round
                            )
                        }
                    } else if (record.status != "completed") {
                        Text(
                            record.status,
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(8.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(SurfaceColor.copy(alpha = 0.92f))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = p.onAccent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                val title = record.title
                Text(
                    if (title.isBlank()) "未命名" else title,
                    modifier = Modifier.padding(8.dp),
                    color = p.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                if (record.totalBytes > 0L) {
                    Text(
                        YouziApp.instance.container.updateService.formatBytes(record.totalBytes),
                        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
                        color = p.textSecondary,
                        fontSize = 11.sp
                    )
                }
            }
        }

        @Composable
        @JvmStatic
        fun showNoticeDialog(notice: Notice, onDismiss: () -> Unit) {
            val p = LocalColorScheme.current
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = {
                    TextButton(onClick = onDismiss) {
                        Text("知道了", color = p.textPrimary)
                    }
                },
                title = {
                    TextLabel(data = notice, p, style = 0)
                },
                text = {
                    TextLabel(data = notice, p, style = 1)
                },
                shape = RoundedCornerShape(22.dp),
                containerColor = p.surface
            )
        }
    }
}
