/*
 * Binds one feed screen's states and its mutex into a no-argument suspend callback that delegates
 * to CacheUi.loadMoreVideos.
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

/**
 * Wraps loadMoreVideos as a suspend callback. It holds the feed state and mutex it needs, so
 * callers pass no arguments.
 */
internal class LoadMoreFunctionRef(
    private val mutex: Mutex,
    private val pageState: MutableIntState,
    private val hasMoreState: MutableState<Boolean>,
    private val loadingMoreState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val pageNumber: MutableIntState,
    private val homeState: AppContainer,
    private val pendingIds: List<MenuNode>,
    private val loadedIds: List<MenuNode>,
    private val feedItemsState: MutableState<List<VideoItem>>,
    private val feedCache: SnapshotStateMap<Int, DiscoverTabCache>,
    private val cacheMap: MutableMap<Int, *>,
) : suspend () -> Unit {
    /**
     * Forwards the same captured references on every call, so repeated invocations all act on one
     * set of feed states. Unlike the feed load jobs, it passes loadingState and no errorState or
     * refreshingState.
     */
    override suspend fun invoke() {
        CacheUi.loadMoreVideos(mutex, pageState, hasMoreState, loadingMoreState, loadingState, pageNumber, homeState, pendingIds, loadedIds, feedItemsState, feedCache, cacheMap)
    }
}
