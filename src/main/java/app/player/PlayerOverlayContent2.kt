/*
 * Draws the top bar as AnimatedVisibility content: a dark gradient fading downward behind a row
 * with a back button, the title, a fit/crop label and a close button. The class holds no state of
 * its own. Every action comes from a constructor callback, so the caller owns fitToScreen and must
 * flip it in onToggleFit for the label to change. A blank title is replaced by fixed fallback
 * text.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.BackButton

internal class PlayerOverlayContent2(
    private val onPlayPause: () -> Unit,
    private val title: String,
    private val fitToScreen: Boolean,
    private val onToggleFit: () -> Unit,
    private val onClose: () -> Unit
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The Box stacks its children, so the row is drawn on top of the 96 dp gradient.
        Box(Modifier.fillMaxWidth()) {
            // Dark gradient behind the top bar
            Box(
                Modifier.fillMaxWidth()
                    .height(96.dp)
                    .background(Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.55f), Color.Transparent)))
            )
            Row(
                Modifier.fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(start = 4.dp, top = 8.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button is wired to onPlayPause.
                BackButton(onPlayPause, tint = Color.White, showBackground = false)
                Text(
                    if (title.isBlank()) "正在播放" else title,
                    Modifier.weight(1f),
                    Color.White.copy(alpha = 0.95f),
                    15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The label text follows fitToScreen, and a tap calls onToggleFit.
                ClickableLabel(if (fitToScreen) "适应" else "裁切", onToggleFit)
                Spacer(Modifier.width(6.dp))
                ActionButton(onClose) {
                    Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
                }
            }
        }
    }

}
