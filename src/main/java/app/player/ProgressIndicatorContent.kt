/*
 * Paints a seek bar by stacking rounded boxes in one BoxWithConstraintsScope, where later boxes
 * draw over earlier ones.
 */
package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.window.SurfaceColor

/** Draws the full track, the buffered and played bars, and a thumb centred on the played position. */
@Composable
internal fun BoxWithConstraintsScope.ProgressIndicatorContent(
    seeking: Boolean,
    indicatorAlignment: BiasAlignment,
    trackHeight: Dp,
    bufferedProgress: Float,
    playedProgress: Float,
    thumbSize: Dp,
) {
    // While seeking, the track and buffered bar switch to translucent white; otherwise they use
    // activeColor and inactiveColor.
    val trackColor = if (seeking) Color.White.copy(alpha = 0.28f) else activeColor
    val bufferedColor = if (seeking) Color.White.copy(alpha = 0.45f) else inactiveColor
    Box(Modifier.align(indicatorAlignment).fillMaxWidth().height(trackHeight).clip(CircleShape).background(trackColor))
    // fillMaxWidth takes a fraction, so bufferedProgress and playedProgress are expected in 0 to 1
    // of maxWidth.
    Box(Modifier.align(indicatorAlignment).fillMaxWidth(bufferedProgress).height(trackHeight).clip(CircleShape).background(bufferedColor))
    Box(Modifier.align(indicatorAlignment).fillMaxWidth(playedProgress).height(trackHeight).clip(CircleShape).background(SurfaceColor))
    if (thumbSize > 0.dp) {
        // The thumb is shifted left by half its size, so its centre sits at the played fraction
        // when indicatorAlignment places it at the start edge; for example, maxWidth 300.dp,
        // progress 0.5 and thumb 12.dp give x = 144.dp.
        Box(Modifier.align(indicatorAlignment).offset(x = maxWidth * playedProgress - thumbSize / 2).size(thumbSize).clip(CircleShape).background(SurfaceColor))
    }
}
