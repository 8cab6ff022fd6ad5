/*
 * Hosts the player's status-bar style and its fullscreen mode. FullscreenPlayerOverlay moves the
 * player view out of the inline container into a dialog and binds the player with true. When the
 * dialog leaves the composition, it reattaches the view to the container and binds with false.
 * FullscreenOverlay draws a translucent top bar that calls onExit from its back arrow.
 */
package app.ui

import android.app.Activity
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.movie.detail.formatCount
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import app.ui.window.SystemBarsEffect

// The screen's status-bar style: light icons on the dark player; statusBarsDark also hides the bars
// until the screen leaves.
@Composable
fun StatusBarAppearance(statusBarsDark: Boolean, mapLogo: Boolean) {
    val context = LocalContext.current
    val view = LocalView.current
    // The effect is keyed on context, statusBarsDark and mapLogo. Changing any of them disposes
    // the previous bar setup before SystemBarsEffect applies the new one.
    DisposableEffect(context, statusBarsDark, mapLogo) {
        SystemBarsEffect(context, statusBarsDark, view, mapLogo).invoke(this) as DisposableEffectResult
    }
}

// Shows the player's view full screen above everything; back or onExit returns it to the inline
// container.
@Composable
fun FullscreenPlayerOverlay(
    activity: Activity,
    holder: ExoPlayerHolder,
    viewHolder: PlayerViewHolder,
    container: FrameLayout,
    onExit: () -> Unit,
    content: @Composable () -> Unit
) {
    // With the platform default width off and decorFitsSystemWindows false, the dialog fills the
    // whole window, under the system bars too.
    Dialog(
        onDismissRequest = onExit,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // Back and a dismiss request both call onExit. The view returns to the container only once
        // this overlay leaves the composition.
        BackHandler(onBack = onExit)
        DisposableEffect(holder, viewHolder) {
            // This runs when the dialog leaves the composition. The view goes back to the inline
            // container first, and then the player is bound with false.
            onDispose {
                viewHolder.attachTo(container)
                viewHolder.bindPlayer(holder, false)
            }
        }
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            // The factory runs once for each AndroidView created. It attaches the view to a fresh
            // FrameLayout before binding with true.
            AndroidView(
                factory = { ctx ->
                    FrameLayout(ctx).also {
                        viewHolder.attachTo(it)
                        viewHolder.bindPlayer(holder, true)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // The content is drawn after the AndroidView, so it lies above the video.
            content()
        }
    }
}

// Top bar of the fullscreen player: back, title and the view and like counts.
@Composable
fun FullscreenOverlay(holder: ExoPlayerHolder, title: String, watchCount: Int, likeCount: Int, onExit: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.35f)).padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 40dp touch target minus 8dp padding on each side leaves a 24dp arrow.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
            modifier = Modifier.size(40.dp).clickable(onClick = onExit).padding(8.dp),
            tint = Color.White
        )
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Both counts go through formatCount and are joined with a middle dot. The title before
        // them takes the remaining width and is cut with an ellipsis.
        Text(
            text = formatCount(watchCount) + " · " + formatCount(likeCount),
            modifier = Modifier.padding(horizontal = 8.dp),
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 12.sp
        )
    }
}
