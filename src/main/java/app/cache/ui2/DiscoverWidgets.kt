/*
 * Building blocks of the Discover tab. SearchBar only looks like a text field and hands taps to
 * its caller. LoadingPlaceholder drives a pulsing alpha and lets AdaptiveGridBox draw the
 * skeleton. VideoGrid lays the videos out in a fixed-column lazy grid whose cells come from
 * VideoGridContent, and starts LoadVideosCoroutine to ask for more pages. The grid's scroll state
 * is passed in, so the caller decides how long it lives.
 */
package app.cache.ui2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.navigation.AdaptiveGridBox
import app.ui.navigation.LoadVideosCoroutine
import app.ui.navigation.VideoGridContent
import app.ui.window.LocalColorScheme
import com.rallerex.movie.data.model.VideoItem

/** The search entry of the Discover tab: a rounded field look-alike that opens search on tap. */
@Composable
fun SearchBar(placeholder: String, modifier: Modifier, onClick: () -> Unit) {
    val colors = LocalColorScheme.current
    // A corner radius of 19dp is half the 38dp height, which gives fully round ends. clip comes
    // before background and clickable, so both the fill and the touch ripple stay inside the
    // rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(38.dp)
            .clip(RoundedCornerShape(19.dp))
            .background(colors.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Search, contentDescription = null, tint = colors.textSecondary, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        // maxLines = 1 keeps a long placeholder from growing past the fixed 38dp height.
        Text(placeholder, color = colors.textSecondary, fontSize = 13.sp, maxLines = 1)
    }
}

/** Skeleton grid shown while a tab's first page loads, with a pulsing placeholder alpha. */
@Composable
fun LoadingPlaceholder(columns: Int, aspectRatio: Float) {
    // The alpha runs linearly from 0.45 to 1 in 900ms and then back again, so one full pulse takes
    // 1800ms.
    val pulse = rememberInfiniteTransition("skeleton")
        .animateFloat(0.45f, 1f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse), "skeletonAlpha")
    // The animated State is handed over rather than its value, so this function itself never reads
    // the changing alpha.
    AdaptiveGridBox(Modifier.fillMaxSize(), columns, aspectRatio, 0, LocalColorScheme.current, pulse)
}

/**
 * The Discover grid: optional full-width header, one card per video, and a trailing row while the
 * next page loads. onRetry runs when the last rows come into view (load the next page).
 */
@Composable
fun VideoGrid(
    videos: List<VideoItem>,
    onVideoClick: (VideoItem, Rect) -> Unit,
    modifier: Modifier,
    loadingMore: Boolean,
    onRetry: () -> Unit,
    useDramaPoster: Boolean,
    columns: Int,
    aspectRatio: Float,
    header: (@Composable () -> Unit)?,
    state: LazyGridState,
) {
    // The running effect reads onRetry through this state, so a new lambda from the caller is used
    // without restarting the effect.
    val loadMore = rememberUpdatedState(onRetry)
    // Keyed on state and videos, the watcher restarts with each new list, for example after a page
    // is appended.
    LaunchedEffect(state, videos) {
        // columns * 2 is two rows of cards, which is 4 for a two-column grid.
        LoadVideosCoroutine(state, videos, columns * 2) { loadMore.value() }
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        content = VideoGridContent(header, videos, loadingMore, columns, onVideoClick, useDramaPoster, aspectRatio),
    )
}
