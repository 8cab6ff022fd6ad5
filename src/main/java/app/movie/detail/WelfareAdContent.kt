/*
 * Shows a full-screen ad with an optional network image, a bottom gradient carrying the title and
 * action text, and a top-right badge. Tapping the ad runs a FlightActionRunnable built from the
 * scope, api, ad and context. The caller owns the countdown and the canClose flag, and this
 * composable only reads them. The badge shows the remaining seconds until canClose turns true,
 * then offers the close action, which calls onClose.
 */
package app.movie.detail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.crossfade.NetworkImage
import app.ui.window.SurfaceColor as AccentColor
import app.ui2.FlightActionRunnable
import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope

/**
 * countdown.intValue is read during composition, so each tick of the countdown recomposes this
 * content.
 */
@Composable
fun WelfareAdContent(
	scope: CoroutineScope,
	api: AuthManager,
	ad: WelfareAd,
	context: Context,
	imageUrl: String,
	canClose: Boolean,
	onClose: () -> Unit,
	countdown: MutableIntState,
) {
	// Keyed on exactly the values FlightActionRunnable captures, so the click handler is rebuilt only
	// when one of them changes.
	val openAd = remember(scope, api, ad, context) { FlightActionRunnable(api, context, ad, scope) }
	// The whole surface opens the ad. Until canClose is true the badge has no clickable of its
	// own, so a tap on the countdown also reaches this handler.
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(Color.Black)
			.clickable(onClick = openAd),
	) {
		// A blank URL skips the image and leaves the plain black background.
		if (!imageUrl.isBlank()) {
			// The ad title doubles as the image's description.
			NetworkImage(imageUrl, ad.title, Modifier.fillMaxSize())
		}
		// Darkening gradient behind the text block
		Box(
			modifier = Modifier
				.align(Alignment.BottomCenter)
				.fillMaxWidth()
				.height(220.dp)
				.background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.75f)))),
		)
		// Declared after the gradient, so the text is drawn on top of the darkened area.
		Column(
			modifier = Modifier
				.align(Alignment.BottomStart)
				.padding(start = 20.dp, end = 20.dp, bottom = 48.dp)
				.fillMaxWidth(),
		) {
			// A blank title falls back to a fixed label, and long titles are cut to two lines with
			// an ellipsis.
			Text(
				text = if (ad.title.isBlank()) "精选推荐" else ad.title,
				color = Color.White,
				fontSize = 20.sp,
				fontWeight = FontWeight.Bold,
				overflow = TextOverflow.Ellipsis,
				maxLines = 2,
			)
			// Blank action text falls back to a fixed label, shown in the accent colour.
			Text(
				text = if (ad.actionText.isBlank()) "点击了解详情" else ad.actionText,
				modifier = Modifier.padding(top = 8.dp),
				color = AccentColor,
				fontSize = 14.sp,
				fontWeight = FontWeight.SemiBold,
			)
		}
		// Close button, or the remaining seconds while closing is not yet allowed
		Text(
			text = if (canClose) "关闭" else "${countdown.intValue}s",
			modifier = Modifier
				.align(Alignment.TopEnd)
				.statusBarsPadding()
				.padding(top = 10.dp, end = 16.dp)
				.clip(RoundedCornerShape(20.dp))
				.background(Color.Black.copy(alpha = 0.5f))
				.then(if (canClose) Modifier.clickable(onClick = onClose) else Modifier)
				.padding(horizontal = 14.dp, vertical = 8.dp),
			color = Color.White,
			fontSize = 13.sp,
			fontWeight = FontWeight.Medium,
		)
	}
}
