package app.cache.ui2

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import app.ui.window.Palette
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

        @JvmStatic
        @Composable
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

        // Style 0 is the notice's title, any other style its content.
        @Composable
        @JvmStatic
        fun TextLabel(data: Notice, p: Palette, style: Int) {
            if (style == 0) {
                Text(data.title, color = p.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            } else {
                Text(data.content, color = p.textSecondary, fontSize = 14.sp, lineHeight = 21.sp)
            }
        }
        @Composable
        @JvmStatic
        fun renderChip(label: String, selected: Boolean, modifier: Modifier?, onClick: () -> Unit) {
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
    }
}
