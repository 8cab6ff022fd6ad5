/*
 * Shows the selected tab's feed, preferring the copy kept in feedCache and falling back to
 * CacheUi.loadMovieFeed. A usable cached tab is pushed into the Compose states at once and
 * reloaded only once it has aged past the limit. A missing or empty tab first resets the states to
 * a blank first page and then loads. Every change goes through the shared state holders, so the
 * screen sees each value as soon as it is set.
 */
package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cache.ui2.CacheUi
import com.rallerex.movie.di.AppContainer
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.sync.Mutex

internal suspend fun feedRefreshJob(
    feedCache: SnapshotStateMap<Int, DiscoverTabCache>,
    pageState: MutableIntState,
    feedItemsState: MutableState<List<VideoItem>>,
    pageNumber: MutableIntState,
    hasMoreState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    refreshingState: MutableState<Boolean>,
    mutex: Mutex,
    loadingMoreState: MutableState<Boolean>,
    homeState: AppContainer,
    pendingIds: List<MenuNode>,
    loadedIds: List<MenuNode>,
    cacheMap: MutableMap<Int, *>,
) {
    val currentPage = pageState.intValue
    val cachedTab = feedCache.get(currentPage)
    // A cached entry with no items counts as a miss, so an empty tab is fetched again rather than
    // shown.
    if (cachedTab != null && cachedTab.items.isNotEmpty()) {
        feedItemsState.value = cachedTab.items
        pageNumber.intValue = cachedTab.page
        hasMoreState.value = cachedTab.hasMore
        errorState.value = cachedTab.error
        // Cleared because cached content is already on screen; any reload below runs behind it.
        refreshingState.value = false
        // cached tab older than three minutes is reloaded in the background
        if (System.currentTimeMillis() - cachedTab.fetchedAtMs > 180000L) {
            // For example, an entry fetched 200000 ms ago is past the 180000 ms limit and reloads.
            // The last flag is true here but false on the miss path.
            CacheUi.loadMovieFeed(
                mutex,
                feedCache,
                pageState,
                feedItemsState,
                refreshingState,
                hasMoreState,
                loadingMoreState,
                errorState,
                pageNumber,
                homeState,
                pendingIds,
                loadedIds,
                cacheMap,
                pageState.intValue,
                true,
                true,
            )
        }
    } else {
        // Resets to page 1 with more expected and no error, so the previous tab's items and error
        // are not left showing while the load runs.
        feedItemsState.value = emptyList()
        pageNumber.intValue = 1
        hasMoreState.value = true
        errorState.value = null
        CacheUi.loadMovieFeed(
            mutex,
            feedCache,
            pageState,
            feedItemsState,
            refreshingState,
            hasMoreState,
            loadingMoreState,
            errorState,
            pageNumber,
            homeState,
            pendingIds,
            loadedIds,
            cacheMap,
            pageState.intValue,
            true,
            false,
        )
    }
}
