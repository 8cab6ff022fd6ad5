@file:JvmName("MovieUiHelpers")
@file:JvmMultifileClass

package ui.movie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.cache.ui.ResetCallback
import app.player.ExoPlayerHolder
import app.player.PlayerEffectHandler
import app.player.PlayerViewHolder

/** The holder's player in a PlayerView: fit shows the whole frame, otherwise the frame is cropped to fill. */
@Composable
fun VideoSurface(holder: ExoPlayerHolder, fit: Boolean, modifier: Modifier) {
    val context = LocalContext.current
    val viewHolder = remember(holder) { PlayerViewHolder(context) }
    AndroidView(
        factory = { viewHolder.playerView },
        modifier = modifier,
        update = { PlayerEffectHandler(1, holder, fit)(it) },
    )
    // Leaving detaches the view, unless the holder already shows another one.
    DisposableEffect(holder) { ResetCallback(holder, viewHolder, 0) }
}
