/*
 * Starts a feed load for the page key currently held in pageState by passing every feed state
 * holder straight to CacheUi.loadMovieFeed, adding no logic of its own.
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

internal suspend fun feedPageLoadJob(mutex: Mutex, feedCache: SnapshotStateMap<Int, DiscoverTabCache>, pageState: MutableIntState, feedItemsState: MutableState<List<VideoItem>>, refreshingState: MutableState<Boolean>, hasMoreState: MutableState<Boolean>, loadingMoreState: MutableState<Boolean>, errorState: MutableState<String?>, pageNumber: MutableIntState, homeState: AppContainer, pendingIds: List<MenuNode>, loadedIds: List<MenuNode>, cacheMap: MutableMap<Int, *>) {
    // Read before the call, so the key argument is fixed to the page selected when the job starts.
    val feedKey = pageState.intValue
    // The final flags true and false match the cache-miss path of feedRefreshJob; its stale-cache
    // path passes true and true.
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
        feedKey,
        true,
        false,
    )
}
