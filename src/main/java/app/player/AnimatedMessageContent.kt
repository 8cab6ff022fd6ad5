/*
 * Draws a top overlay for the player: a full-width 88 dp darkening strip with a row on top holding
 * a white back button and, when the message is not blank, a single-line message. The type chooses
 * between two variants: 0 pads the row below the status bar and display cutout and uses a
 * three-stop gradient, while any other value pads only for the cutout, uses a two-stop gradient
 * and fills a blank message's slot with a spacer. The scope parameter is not read.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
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
import app.ui.navigation.backButton

/**
 * All three fields are plain values, so a new type, callback or message reaches the screen only
 * through a new instance.
 */
class AnimatedMessageContent(
    @JvmField val type: Int,
    @JvmField val onButtonClick: () -> Unit,
    @JvmField val message: String
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val modifier = Modifier
        // Only 0 selects the status-bar-padded variant; every other value, negatives included,
        // falls into the else branch.
        when (type) {
            0 -> {
                // Outer box node
                val boxModifier = modifier.fillMaxWidth()
                // The Box stacks its children in order, so the strip is drawn first and the row
                // lies above it; swapping them would cover the row with the strip.
                Box(boxModifier) {

                // Gradient strip behind the top row
                val stripModifier = modifier.fillMaxWidth().height(88.dp)
                val baseColor = Color.Black
                // The strip fades from 34% black at the top, through 10% at 42% of its height, to
                // transparent; at 88 dp the 10% stop sits near 37 dp.
                val gradient = Brush.verticalGradient(
                    0.0f to baseColor.copy(alpha = 0.34f),
                    0.42f to baseColor.copy(alpha = 0.1f),
                    1.0f to Color.Transparent
                )
                Box(stripModifier.background(gradient))

                // Row with the button and the message text
                val rowWidth = modifier.fillMaxWidth().statusBarsPadding()
                // The row is pushed down by the status bar, then by the cutout inset, then by 8
                // dp, so its content starts inside the darkened strip below the system bar.
                val rowModifier = rowWidth.windowInsetsPadding(WindowInsets.displayCutout)
                    .padding(start = 4.dp, top = 8.dp, end = 16.dp)
                Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
                val contentColor = Color.White
                backButton(onButtonClick, color = contentColor, enabled = false)
                // isBlank treats empty and whitespace-only text alike, so a message of only spaces
                // shows no text and leaves just the button.
                if (!message.isBlank()) {
                    val textColor = contentColor.copy(alpha = 0.95f)
                    val textSize = 14.sp
                    val weight = FontWeight.SemiBold
                    // weight(1f) gives the text all the width left after the button inside the 16
                    // dp end padding; with softWrap off and one line, longer text ends in an
                    // ellipsis.
                    Text(message, modifier.weight(1f), color = textColor, fontSize = textSize, fontWeight = weight,
                        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
                }
                }
                }
            }
            else -> {
                // Outer box node
                val boxModifier = modifier.fillMaxWidth()
                Box(boxModifier) {

                // Two-color gradient strip behind the top row
                val stripModifier = modifier.fillMaxWidth().height(88.dp)
                val colors = listOf(
                    Color.Black.copy(alpha = 0.34f),
                    Color.Transparent
                )
                // With only two colors the brush spaces them evenly, so this strip fades linearly
                // from 34% black to transparent with no 10% stop.
                Box(stripModifier.background(Brush.verticalGradient(colors)))

                // Row with the button and either the message text or a spacer
                val rowWidth = modifier.fillMaxWidth()
                // Unlike type 0, no status-bar padding is applied, so the row sits only below the
                // cutout inset plus 8 dp.
                val rowModifier = rowWidth.windowInsetsPadding(WindowInsets.displayCutout)
                    .padding(start = 4.dp, top = 8.dp, end = 16.dp)
                Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
                val contentColor = Color.White
                backButton(onButtonClick, color = contentColor, enabled = false)
                if (!message.isBlank()) {
                    val textColor = contentColor.copy(alpha = 0.95f)
                    val textSize = 14.sp
                    val weight = FontWeight.SemiBold
                    Text(message, modifier.weight(1f), color = textColor, fontSize = textSize, fontWeight = weight,
                        overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1)
                } else {
                    // The spacer takes the weighted slot the text would fill, so a blank message
                    // still leaves the row laid out the same way.
                    Spacer(modifier.weight(1f))
                }
                }
                }
            }
        }
    }
}
