package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cache.ui2.CacheUi
import com.rallerex.movie.di.AppContainer
import kotlinx.coroutines.sync.Mutex

/**
 * Loads the feed for the current page. It passes the same trailing flags, true and false, as the
 * uncached branch of feedRefreshJob.
 */
internal suspend fun feedPageLoadJob(mutex: Mutex, feedCache: SnapshotStateMap<Int, DiscoverTabCache>, pageState: MutableIntState, feedItemsState: MutableState<Any>, refreshingState: MutableState<Any>, errorState: MutableState<Any>, hasMoreState: MutableState<Any>, loadingState: MutableState<Any>, pageNumber: MutableIntState, homeState: AppContainer, pendingIds: List<Any>, loadedIds: List<Any>, cacheMap: Map<Any, Any>) {
    // The page is read once before the call, and the load is keyed to that value.
    val feedKey = pageState.intValue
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
        feedKey,
        true,
        false,
    )
}
