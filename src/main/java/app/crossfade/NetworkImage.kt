package app.crossfade

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cache.ui2.renderCoverImg

/** An image loaded from [url], cropped to fill [modifier]'s bounds. */
@Composable
fun NetworkImage(url: String, contentDescription: String?, modifier: Modifier) = renderCoverImg(url, contentDescription, modifier, null)
