/*
 * Draws one pager page from the feed: a video gets the full item UI with its liked, cached and
 * progress state, an ad gets a welfare card, and an index past the list gets a dark placeholder.
 * Click handlers are remembered with the callback and entry as keys, so a new lambda is made only
 * when either changes.
 */
package app.player2

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.cache.ui2.CacheUi
import app.player.ExoPlayerHolder
import app.player.PlayerHolderCache
import app.player.PlayerViewHolder
import ui.movie.WelfareAdCard
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd

internal class PagerContent(
    private val items: List<FeedEntry>,
    private val store: PlayerHolderCache,
    private val isActive: Boolean,
    private val isPlaying: Boolean,
    private val pagerState: PagerState,
    private val favoriteIds: Set<Int>,
    private val downloadedIds: Set<Int>,
    private val callbacks: PlaybackSessionState,
    private val onFavorite: (VideoItem) -> Unit,
    private val onDownload: (VideoItem) -> Unit,
    private val onShare: (VideoItem) -> Unit,
    private val onReport: (VideoItem) -> Unit,
    private val progress: Pair<Int, Float>?,
    private val unavailableIds: Set<Int>,
    private val onPlay: (VideoItem) -> Unit,
    private val onSurfaceAction: (PlayerViewHolder, FrameLayout) -> Unit,
    private val onBindAction: (ExoPlayerHolder, VideoItem) -> Unit,
    private val onAdClick: (WelfareAd) -> Unit,
    private val scrollState: MutableState<Boolean>,
) {
    @Composable
    fun renderItem(scope: PagerScope, page: Int) {
        when (val entry = items.getOrNull(page)) {
            is Video -> {
                val item = entry.item
                // Inline playback runs only while isPlaying is false; while it is true the current
                // page gets isFullscreen instead, so no page has both flags.
                val isCurrent = isActive && !isPlaying && pagerState.currentPage == page
                CacheUi.VideoItemContent(
                    item = item,
                    playerPool = store,
                    isActive = isCurrent,
                    isLiked = item.id in favoriteIds,
                    isFavorited = item.id in downloadedIds,
                    isFullscreen = isPlaying && pagerState.currentPage == page,
                    tracker = callbacks,
                    onSeekingChanged = remember { { value: Boolean -> scrollState.value = value } },
                    onLikeClick = remember(onFavorite, entry) { VideoClickAction(onFavorite, entry, 0) },
                    onFavoriteClick = remember(onDownload, entry) { VideoClickAction(onDownload, entry, 1) },
                    onShareClick = remember(onShare, entry) { VideoClickAction(onShare, entry, 2) },
                    onCacheClick = remember(onReport, entry) { VideoClickAction(onReport, entry, 3) },
                    cacheLabel = progress?.takeIf { it.first == item.id }?.let { "${(it.second * 100).toInt()}%" },
                    showCache = if (progress?.first != item.id) item.id !in unavailableIds else true,
                    onOpenSeries = if (item.isMultiEpisode) {
                        // Only a series has the play action.
                        remember(onPlay, entry) { VideoClickAction(onPlay, entry, 4) }
                    } else {
                        null
                    },
                    onFullscreenClick = remember(onSurfaceAction, onBindAction, entry) { PlayerHostCallback(onSurfaceAction, onBindAction, entry) },
                )
            }
            is Ad -> WelfareAdCard(
                ad = entry.ad,
                active = isActive && pagerState.currentPage == page,
                onClick = remember(onAdClick, entry) { { onAdClick(entry.ad) } },
            )
            // getOrNull gives null for a page beyond the list, which gets a plain dark box.
            null -> Box(Modifier.fillMaxSize().background(Color(0xFF161618)))
        }
    }
}
