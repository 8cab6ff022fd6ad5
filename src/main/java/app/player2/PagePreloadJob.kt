/*
 * Feeds each distinct current page of the pager into one PageChangeHandler, built once per
 * collection, and maps a feed index to a video id and playable URL for that handler.
 */
package app.player2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.player.PlayerHolderCache
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PagePreloadJob(
    private val pagerScope: PagerState,
    private val items: List<FeedEntry>,
    private val context: PlayerHolderCache,
    private val onProgress: State<(VideoItem, Long, Float) -> Unit>,
    private val resume: Boolean,
    private val onPageSelected: State<(Int) -> Unit>,
    private val selectedId: MutableState<Int?>,
    private val timer: MutableLongState,
) {
    suspend fun preload() {
        val callback = PageChangeHandler(items, context, onProgress, resume, onPageSelected, selectedId, timer)
        // snapshotFlow also emits the page when collection starts, so the opening page is handled
        // before any swipe; collection lasts until the coroutine is cancelled.
        snapshotFlow { pagerScope.currentPage }
            .distinctUntilChanged()
            .collect { page -> callback(page) }
    }

    companion object {
        internal fun resolvePlayUrl(index: Int, items: List<FeedEntry>): Pair<Int, String> {
            // Ads and out-of-range indexes give (0, ""), which callers filter out.
            val video = items.getOrNull(index) as? Video ?: return 0 to ""
            val item = video.item
            // The mu field is used when videoUrl is blank.
            val raw = item.videoUrl.ifBlank { item.mu }
            val url = YouziApp.instance.container.videoCache.resolvePlayUrl(item.id, raw)
            return item.id to url
        }
    }
}
