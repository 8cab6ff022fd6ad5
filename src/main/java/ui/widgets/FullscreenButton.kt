package ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * "全屏观看" button for a landscape video, placed at the right just below the video frame, which a
 * fitted video of this width/height ratio shows centred on the screen.
 */
@Composable
fun FullscreenButton(aspectRatio: Float, onClick: () -> Unit, modifier: Modifier?) {
    BoxWithConstraints((modifier ?: Modifier).fillMaxSize()) {
        val videoHeight = if (aspectRatio > 0f) minOf(maxWidth / aspectRatio, maxHeight) else maxHeight
        val top = maxHeight / 2 + videoHeight / 2 + 10.dp
        Text(
            "全屏观看",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = (-12).dp, y = top)
                .clip(RoundedCornerShape(14.dp))
                .background(Color.Black.copy(alpha = 0.45f))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
