/*
 * Draws a welfare ad as a full feed page. The cover fills the page in Fit mode, with a text block
 * anchored bottom-left, and both the page and the action button call the same onClick. Blank texts
 * fall back to fixed labels. With JvmMultifileClass, this function joins the other MovieUiHelpers
 * files in one JVM facade class.
 */
@file:JvmName("MovieUiHelpers")
@file:JvmMultifileClass

package ui.movie

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.SurfaceColor
import coil.compose.AsyncImage
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.WelfareAd
import util.resolveUrl

/**
 * A welfare ad shown as a whole feed page: cover, title, description and the action button.
 * A tap anywhere opens the ad.
 */
@Composable
fun WelfareAdCard(ad: WelfareAd, active: Boolean, onClick: () -> Unit) {
    val cover = ad.displayCover()
    // The base comes from the app-wide prefs on each composition, so a relative cover follows the
    // current API base.
    val apiBase = YouziApp.instance.container.prefs.apiBase()
    // The dark background is what shows when there is no cover or it has not loaded yet.
    Box(Modifier.fillMaxSize().background(Color(0xFF161618)).clickable(onClick = onClick)) {
        // A blank cover makes no image request at all.
        if (!cover.isBlank()) {
            // Fit keeps the whole cover visible, letterboxed on the dark background.
            AsyncImage(
                model = resolveUrl(apiBase, cover),
                contentDescription = ad.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(16.dp, 0.dp, 72.dp, 48.dp)) {
            Text("广告", color = Color.White.copy(alpha = 0.6f), fontSize = 11.sp)
            // A blank title falls back to "精选", so the card never has an empty headline.
            Text(
                ad.title.ifBlank { "精选" },
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The description is drawn only when non-blank and is limited to two lines.
            if (!ad.description.isBlank()) {
                Text(ad.description, color = Color.White.copy(alpha = 0.78f), fontSize = 13.sp, maxLines = 2)
            }
            // The button's own clickable takes the tap first, so onClick fires once, whether the
            // button or the rest of the card is tapped.
            Text(
                ad.actionText.ifBlank { "查看" },
                Modifier.padding(top = 10.dp).clip(RoundedCornerShape(6.dp)).background(SurfaceColor)
                    .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
