package widgets

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage

// A round avatar loaded from the URL; the placeholder drawable (if given) shows while loading
// and on failure.
@Composable
fun RemoteAvatar(url: String, placeholder: Int?, size: Dp) {
    val fallback = placeholder?.let { painterResource(it) }
    AsyncImage(
        model = url,
        contentDescription = null,
        placeholder = fallback,
        error = fallback,
        contentScale = ContentScale.Crop,
        modifier = Modifier.size(size).clip(CircleShape),
    )
}
