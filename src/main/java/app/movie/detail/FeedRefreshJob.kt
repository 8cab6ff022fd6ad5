package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cache.ui2.CacheUi
import com.rallerex.movie.di.AppContainer
import kotlinx.coroutines.sync.Mutex

/**
 * A cached tab with items is shown at once and reloaded only when stale. A missing or empty tab
 * clears the feed and loads from scratch.
 */
internal suspend fun feedRefreshJob(
    feedCache: SnapshotStateMap<Int, DiscoverTabCache>,
    pageState: MutableIntState,
    feedItemsState: MutableState<Any>,
    pageNumber: MutableIntState,
    errorState: MutableState<Any>,
    loadingState: MutableState<Any?>,
    refreshingState: MutableState<Any>,
    mutex: Mutex,
    hasMoreState: MutableState<Any>,
    homeState: AppContainer,
    pendingIds: List<Any>,
    loadedIds: List<Any>,
    cacheMap: Map<Any, Any>,
) {
    val currentPage = pageState.intValue
    // A cached tab with an empty item list is treated the same as no cached tab.
    val cachedTab = feedCache.get(currentPage) as DiscoverTabCache?
    if (cachedTab != null && cachedTab.items.isNotEmpty()) {
        feedItemsState.value = cachedTab.items
        pageNumber.intValue = cachedTab.page
        errorState.value = cachedTab.hasMore
        loadingState.value = cachedTab.error
        refreshingState.value = false
        // cached tab older than three minutes is reloaded in the background
        if (System.currentTimeMillis() - cachedTab.fetchedAtMs > 180000L) {
            // A tab fetched 200000 ms ago is reloaded; one fetched exactly 180000 ms ago is kept.
            // The last flag is true here and false in the uncached branch.
            CacheUi.loadMovieFeed(
                mutex,
                feedCache,
                pageState,
                feedItemsState,
                refreshingState,
                errorState,
                hasMoreState,
                loadingState,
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
        // The old list is cleared and the page reset to 1 before loading, so another tab's items
        // are not left on screen.
        feedItemsState.value = emptyList<Any>()
        pageNumber.intValue = 1
        errorState.value = true
        loadingState.value = null
        CacheUi.loadMovieFeed(
            mutex,
            feedCache,
            pageState,
            feedItemsState,
            refreshingState,
            errorState,
            hasMoreState,
            loadingState,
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
