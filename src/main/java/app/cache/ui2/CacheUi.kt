package app.cache.ui2

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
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

        // SHA-256 of "prefix:text", with the digest bytes joined into a string (two lowercase hex
        // digits per byte). This is the salted hash of the app-lock PIN.
        @JvmStatic
        fun getInputFieldDefaultBorderColor(text: String, prefix: String): String {
            val instance = java.security.MessageDigest.getInstance("SHA-256")
            // Prefix comes first. Swapping the two arguments gives a different digest.
            val input = prefix + ":" + text
            val digest = instance.digest(input.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { String.format("%02x", it) }
        }
    }
}
