package app.movie.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cache.ui2.CacheUi
import auth.AuthManager
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import discover.LoadSuccess
import kotlinx.coroutines.sync.Mutex

/**
 * The load-more provider handed to the feed player with the opened list: each call loads the next
 * page of the Discover tab that was selected and returns only the videos it appended (empty when
 * there is nothing more, a load is running or the fetch failed).
 */
internal class PlaybackContextRequested(
    private val mutex: Mutex,
    private val selectedMenuId: MutableIntState,
    private val hasMore: MutableState<Boolean>,
    private val loadingMore: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val page: MutableIntState,
    private val authManager: AuthManager,
    private val menus: List<MenuNode>,
    private val moduleMenus: List<MenuNode>,
    private val feed: MutableState<List<VideoItem>>,
    private val feedCache: SnapshotStateMap<Int, DiscoverTabCache>,
    private val tabStates: MutableMap<Int, *>,
) : suspend () -> List<VideoItem> {
    override suspend fun invoke(): List<VideoItem> {
        val result = CacheUi.loadMoreVideos(mutex, selectedMenuId, hasMore, loadingMore, loading, page, authManager, menus, moduleMenus, feed, feedCache, tabStates)
        @Suppress("UNCHECKED_CAST")
        return ((result as? LoadSuccess)?.items as List<VideoItem>?) ?: emptyList()
    }
}
