package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cache.ui2.CacheUi
import com.rallerex.movie.di.AppContainer
import kotlinx.coroutines.sync.Mutex

/**
 * Wraps loadMoreForFeed as a suspend callback. It holds the feed state and mutex it needs, so
 * callers pass no arguments.
 */
internal class LoadMoreFunctionRef(
    private val mutex: Mutex,
    private val pageState: MutableIntState,
    private val feedItemsState: MutableState<Any>,
    private val errorState: MutableState<Any>,
    private val loadingState: MutableState<Any>,
    private val pageNumber: MutableIntState,
    private val homeState: AppContainer,
    private val pendingIds: List<Any>,
    private val loadedIds: List<Any>,
    private val hasMoreState: MutableState<Any>,
    private val feedCache: SnapshotStateMap<Int, DiscoverTabCache>,
    private val cacheMap: Map<Any, Any>,
) : suspend () -> Unit {
    /**
     * Each call forwards the same captured instances, so repeated calls act on one shared feed
     * state.
     */
    override suspend fun invoke() {
        CacheUi.loadMoreForFeed(mutex, pageState, feedItemsState, errorState, loadingState, pageNumber, homeState, pendingIds, loadedIds, hasMoreState, feedCache, cacheMap)
    }
}
