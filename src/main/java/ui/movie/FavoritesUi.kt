/*
 * Shows the saved favourites and provides the round avatar helper. FavoritesScreen reads both
 * favourite stores once, shows a centred notice when both are empty, and otherwise builds one lazy
 * list, with long items first and short ones after. Each row is a FavoriteRow that resolves its
 * cover path against the API base. With JvmMultifileClass, these functions join the other
 * MovieUiHelpers files in one JVM facade class.
 */
@file:JvmName("MovieUiHelpers")
@file:JvmMultifileClass

package ui.movie

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.LocalColorScheme
import app.ui2.LocalSearchTheme
import auth.AuthManager
import avatar.resolveAvatarUrl
import coil.compose.AsyncImage
import com.rallerex.movie.data.model.VideoItem
import util.resolveUrl
import widgets.RemoteAvatar

// One avatar drawn round at the given size in dp; a blank or failing one shows the bundled image.
@Composable
fun AvatarImage(avatar: String, modifier: Modifier?, size: Int) {
    // A null modifier becomes a plain Modifier. The Box carries the caller's modifier, so
    // RemoteAvatar only needs the size.
    Box(modifier ?: Modifier) { RemoteAvatar(resolveAvatarUrl(avatar), 2131034232, size.dp) }
}

/**
 * The favourites list (收藏): the stored long-video favourites, newest first, then the short-video
 * ones. A movie opens its detail (onOpenMovie), a drama its episodes (onOpenDrama with the id), a
 * short plays (onPlayShort).
 */
@Composable
fun FavoritesScreen(
    auth: AuthManager,
    onBack: () -> Unit,
    onOpenMovie: (VideoItem) -> Unit,
    onPlayShort: (VideoItem) -> Unit,
    onOpenDrama: (Int, LocalSearchTheme?) -> Unit,
) {
    val palette = LocalColorScheme.current
    // remember has no key, so both lists are read once when the screen enters composition. Changes
    // to the stores show only after the screen is recreated.
    val longs = remember { auth.longFav.list() }
    val shorts = remember { auth.shortFav.list() }
    // With nothing in either list, only the notice is drawn and the list is skipped.
    if (longs.isEmpty() && shorts.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(text = "还没有收藏", color = palette.textSecondary, fontSize = 14.sp)
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        // The prefixes keep keys unique when a long and a short item share an id, for example id 7
        // gives "l7" and "s7". Multi-episode items go to onOpenDrama with a null theme.
        items(longs, key = { "l" + it.id }) { item ->
            FavoriteRow(auth, item) { if (item.isMultiEpisode) onOpenDrama(item.id, null) else onOpenMovie(item) }
        }
        // Short favourites always follow every long one.
        items(shorts, key = { "s" + it.id }) { item -> FavoriteRow(auth, item) { onPlayShort(item) } }
    }
}

@Composable
private fun FavoriteRow(auth: AuthManager, item: VideoItem, onClick: () -> Unit) {
    val palette = LocalColorScheme.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(vertical = 8.dp),
    ) {
        // The cover is cropped to a fixed 72 by 100 dp box. The surface background shows while the
        // image loads or if it fails.
        AsyncImage(
            model = resolveUrl(auth.prefs.apiBase(), item.cover),
            contentDescription = item.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(72.dp, 100.dp).clip(RoundedCornerShape(8.dp)).background(palette.surface),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text the width left after the cover and the 12 dp gap, so long
        // titles ellipsize instead of pushing the row wider.
        Column(Modifier.weight(1f)) {
            Text(text = item.title, color = palette.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.W700, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // For example, a drama with episodeCount 12 shows "共12集". A single item shows its
            // category, and a blank subtitle is left out.
            val sub = if (item.isMultiEpisode) "共${item.episodeCount}集" else item.categoryName
            if (sub.isNotBlank()) Text(text = sub, color = palette.textSecondary, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
        }
    }
}
