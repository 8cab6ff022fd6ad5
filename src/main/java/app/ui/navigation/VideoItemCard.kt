/*
 * Draws one video card for the grid and reports where its cover sits when tapped. The cover writes
 * its root bounds into a remembered state after each layout. A click anywhere on the card passes
 * the last recorded bounds to onClick.
 */
package app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.LocalColorScheme
import coil.compose.AsyncImage
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.VideoItem
import util.resolveUrl

/**
 * Grid card of one video: cover at aspectRatio, title and one subtitle line (the episode count for
 * drama posters, else the category). A tap reports the cover's bounds in the root.
 */
@Composable
fun VideoItemCard(
    item: VideoItem,
    onClick: (Rect) -> Unit,
    modifier: Modifier?,
    cornerRadius: Dp?,
    useDramaPoster: Boolean,
    aspectRatio: Float,
) {
    val colors = LocalColorScheme.current
    // Starts at Rect.Zero, so a tap before the cover is first laid out reports an empty rectangle.
    val bounds = remember { mutableStateOf(Rect.Zero) }
    // A null cornerRadius falls back to the palette's radius, and a null modifier falls back to a
    // plain Modifier below.
    val shape = RoundedCornerShape(cornerRadius ?: colors.cornerRadius)
    Column(modifier = (modifier ?: Modifier).clickable { onClick(bounds.value) }) {
        AsyncImage(
            model = resolveUrl(YouziApp.instance.container.prefs.apiBase(), item.cover),
            contentDescription = item.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .clip(shape)
                .background(colors.placeholderColor)
                .onGloballyPositioned { bounds.value = it.boundsInRoot() },
        )
        Spacer(Modifier.height(8.dp))
        Text(item.title, color = colors.textPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // With drama posters, 12 episodes give 12集. With 0 episodes, or without drama posters, the
        // category name is shown instead.
        val subtitle = if (useDramaPoster && item.episodeCount > 0) "${item.episodeCount}集" else item.categoryName
        // A blank subtitle is skipped, so no empty line is drawn under the title.
        if (subtitle.isNotBlank()) {
            Text(subtitle, color = colors.textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
