package app.cache.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Composables that draw a cache item card and its subtitle.
abstract class CacheUi {
	companion object {
		@Composable
		fun ItemCard(icon: Int, label: String, onClick: () -> Unit) {
			Column(
				verticalArrangement = Arrangement.Top,
				modifier = Modifier.clickable(onClick = onClick),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// The 30dp box leaves 1dp on each side of the 28dp icons, which covers the
				// shadow's sub-dp offset.
				Box(
					modifier = Modifier.Companion.size(30.dp),
					contentAlignment = Alignment.Center
				) {
					// A tinted, slightly offset copy of the icon drawn underneath acts as its shadow.
					val tintColor = Color.Black.copy(0.5f)
					// Drawn first so it sits beneath the real icon. SrcIn keeps only the icon's
					// opaque shape, filled with the half-transparent black, and the offset nudges
					// it slightly right and down.
					Image(
						painterResource(icon),
						contentDescription = null,
						modifier = Modifier.size(28.dp).offset(0.6.dp, 0.9.dp),
						contentScale = ContentScale.Fit,
						colorFilter = ColorFilter.tint(tintColor, BlendMode.SrcIn)
					)
					// Only this copy carries the label as its description, so screen readers
					// announce the icon once and skip the shadow copy.
					Image(
						painterResource(icon),
						contentDescription = label,
						modifier = Modifier.size(28.dp),
						contentScale = ContentScale.Fit,
						colorFilter = null
					)
				}
				Spacer(modifier = Modifier.height(4.dp))
				Text(
					label,
					color = Color.White, fontSize = 11.sp,
					maxLines = 1,
					style = TextStyle(shadow = Shadow(Color.Black.copy(0.75f), Offset(0f, 1f), 4f))
				)
			}
		}

		@Composable
		fun ItemSubtitle(label: String) {
			val labelColor = Color.White
			// Modifier order matters: clip before background rounds the tinted fill, and padding
			// after it puts the space inside the pill.
			Text(
				label,
				Modifier.clip(RoundedCornerShape(4.dp)).background(labelColor.copy(0.18f)).padding(7.dp, 3.dp),
				labelColor.copy(0.92f), 11.sp,
				fontWeight = FontWeight.Normal
			)
		}
	}
}
