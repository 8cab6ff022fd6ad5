/*
 * Two small building blocks for the cache screens: EmptyHint draws a centred icon, title and hint
 * in the current colour scheme, and renderCoverImg loads a cover by URL through Coil with crop
 * scaling.
 */
package app.cache.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.LocalColorScheme
import coil.compose.AsyncImage

/** Empty state of a list: icon, title and a hint line, centred. */
@Composable
fun EmptyHint(title: String, body: String, icon: ImageVector) {
    // The title uses textPrimary while the icon and the hint use textSecondary, so the hint reads
    // as the quieter line.
    val p = LocalColorScheme.current
    // spacedBy with CenterVertically puts 8dp between the three children and centres the whole
    // group inside the padded full-size area.
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(48.dp), tint = p.textSecondary)
        Text(title, color = p.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Text(body, color = p.textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

/** Cover image loaded by URL, cropped to fill. */
@Composable
fun renderCoverImg(url: String, contentDescription: String?, modifier: Modifier, placeholder: Painter?) {
    // Crop keeps the image's aspect ratio and fills the modifier's bounds, cutting off the
    // overflow; the placeholder, when given, shows until the image arrives.
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        contentScale = ContentScale.Crop
    )
}
