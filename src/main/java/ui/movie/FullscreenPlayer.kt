/*
 * Fullscreen playback reuses the page's own PlayerView rather than creating a new one. The view is
 * moved into a Compose-hosted container while fullscreen, then returned to the page's FrameLayout
 * on dispose. A view can have only one parent, so every move first detaches it from its current
 * one and then reassigns the player. The side effects are paired in DisposableEffects, so the
 * system bars and the view's place are restored when the composable leaves.
 */
package ui.movie

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.cache.ui.ActivityKeepScreenOnEffect
import app.player.findActivity

/** The Activity behind a Compose context, unwrapping ContextWrappers; null if there is none. */
fun findActivity(context: Context): Activity? = context.findActivity()

/**
 * Shows the page's player view over the whole screen with the system bars hidden. A tap toggles
 * playback and back calls onExit. On leaving, the view goes back into the page's layout.
 */
@OptIn(UnstableApi::class)
@Composable
fun FullscreenPlayer(
    activity: Activity,
    holder: ExoPlayer,
    viewHolder: PlayerView,
    layout: FrameLayout,
    onExit: () -> Unit,
    topBar: @Composable () -> Unit
) {
    // While this is composed, back is consumed here and goes only to onExit.
    BackHandler(onBack = onExit)
    DisposableEffect(activity) {
        // Bars are hidden on entry and shown again on dispose, keyed on the activity.
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        onDispose { controller.show(WindowInsetsCompat.Type.systemBars()) }
    }
    // The screen stays on for the whole fullscreen session.
    DisposableEffect(activity, effect = ActivityKeepScreenOnEffect(activity, 3))
    // On dispose the view is detached from the fullscreen container before addView. addView throws
    // when the child already has a parent.
    DisposableEffect(viewHolder, layout) {
        onDispose {
            (viewHolder.parent as? ViewGroup)?.removeView(viewHolder)
            viewHolder.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            layout.addView(viewHolder)
            viewHolder.player = holder
        }
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(holder) {
                // Keyed on holder, so tap detection restarts if a different player is passed.
                detectTapGestures(onTap = { holder.playWhenReady = !holder.playWhenReady })
            }
    ) {
        // update runs on recompositions too. The parent check makes the move happen only when the
        // view is not already in this container.
        AndroidView(
            factory = { ctx -> FrameLayout(ctx) },
            modifier = Modifier.fillMaxSize(),
            update = { container ->
                if (viewHolder.parent !== container) {
                    (viewHolder.parent as? ViewGroup)?.removeView(viewHolder)
                    viewHolder.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    container.addView(viewHolder)
                    viewHolder.player = holder
                }
            }
        )
        // topBar is drawn after the video, so it sits above it in the Box.
        topBar()
    }
}
