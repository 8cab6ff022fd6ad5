/*
 * On each page change, reports watch time and progress of the previously selected video, records
 * the new selection and its start time, then keeps player holders only for neighbouring pages and
 * queues their URLs for preloading. The selected id and the timer are shared state that each call
 * reads and rewrites.
 */
package app.player2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.player.MediaPreloader
import app.player.PlayerHolderCache
import com.rallerex.movie.data.model.VideoItem

internal class PageChangeHandler(
    private val items: List<FeedEntry>,
    private val store: PlayerHolderCache,
    private val onProgress: State<(VideoItem, Long, Float) -> Unit>,
    private val autoSave: Boolean,
    private val onPageSelected: State<(Int) -> Unit>,
    private val selectedId: MutableState<Int?>,
    private val timer: MutableLongState,
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        val oid = selectedId.value
        val currentItems = items
        val holderCache = store
        val watch = timer
        // Report watch time of the previously selected video before switching.
        if (oid != null && watch.longValue > 0L) {
            // indexOfFirst gives -1 once the old id has left the list, and getOrNull(-1) is null,
            // so nothing is reported.
            val oldEntry = currentItems.indexOfFirst { it is Video && it.item.id == oid }
                .let { currentItems.getOrNull(it) as? Video }
            val oldItem = oldEntry?.item
            if (oldItem != null) {
                val durationMs = (System.currentTimeMillis() - watch.longValue).coerceAtLeast(0L)
                val oldPos = holderCache.getProgress(oid)
                onProgress.value(oldItem, durationMs, oldPos)
            }
        }
        val newEntry = currentItems.getOrNull(page) as? Video
        selectedId.value = newEntry?.item?.id
        // Zero means no running session, so the next call skips the report; it stays zero for ads,
        // missing pages or when autoSave is off.
        watch.longValue = if (autoSave && newEntry != null) System.currentTimeMillis() else 0L
        onPageSelected.value(page)
        val urls = listOf(
            PagePreloadJob.resolvePlayUrl(page - 1, currentItems),
            PagePreloadJob.resolvePlayUrl(page, currentItems),
            PagePreloadJob.resolvePlayUrl(page + 1, currentItems),
        )
        val extraUrl = PagePreloadJob.resolvePlayUrl(page + 2, currentItems).second
        // Pairs resolved as (0, "") for ads or missing pages are dropped; on page 5 with videos
        // all around, holders stay for pages 4, 5 and 6.
        val validUrls = urls.filter { it.first > 0 && !it.second.isBlank() }.distinctBy { it.first }
        for ((vid, url) in validUrls) holderCache.getOrCreate(vid, url)
        // Release players of pages that are no longer adjacent to the current one.
        val keepIds = validUrls.map { it.first }.toSet()
        val oldIds = holderCache.holders.keys.filter { it !in keepIds }.toList()
        oldIds.forEach { id -> holderCache.holders.remove(id)?.release() }
        // For page 5 the queue runs 6, 5, 4, then 7.
        val urlsToPreload = validUrls.map { it.second }.asReversed() + listOf(extraUrl)
        urlsToPreload.forEach { url -> MediaPreloader.enqueueUrl(holderCache.app, url) }
    }
}
