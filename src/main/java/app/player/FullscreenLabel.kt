/*
 * Draws a tappable image anchored to the top-right of its BoxWithConstraints parent, placed just
 * below the vertical middle of the video area. The video height is estimated from the parent's
 * constraints and the stored aspect ratio. The image passes taps to the supplied callback and
 * shows no press ripple.
 */
package app.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallerex.movie.R

class FullscreenLabel(
    private val aspectRatio: Float,
    private val onClick: () -> Unit,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Height over width of the available space, a plain Float because Dp divided by Dp has no
        // unit.
        val screenAspectRatio = maxHeight / maxWidth
        // Example: an 800dp by 400dp space gives 2. An aspectRatio of 2.5 yields 800 / 2.5 =
        // 320dp, while 1.5 falls to the else branch and yields the 400dp width.
        val videoHeight =
            if (aspectRatio >= screenAspectRatio) {
                maxHeight / aspectRatio
            } else {
                maxWidth
            }
        // With a 320dp video height this is 22.5 + 160 + 10 = 192.5dp down from the top.
        val buttonOffset = 22.5.dp + (videoHeight / 2 + 10.dp)
        val icon = painterResource(R.drawable.play_arrow)
        // Remembered so the same source survives recomposition; indication = null below turns off
        // the visual press feedback.
        val interactionSource = remember { MutableInteractionSource() }
        Image(
            painter = icon,
            contentDescription = "全屏观看",
            modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 0.dp, y = buttonOffset)
                    .width(84.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onClick
                    )
        )
    }
}
