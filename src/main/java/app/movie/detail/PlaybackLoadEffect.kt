package app.movie.detail

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import app.cache.ui2.CacheUi
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.sync.Mutex

class PlaybackLoadEffect(
    private val playbackController: Mutex,
    private val repository: AuthManager,
    private val isPlaying: MutableState<List<VideoItem>>,
    private val isBuffering: MutableState<Boolean>,
    private val position: MutableState<Boolean>,
    private val volume: MutableState<Boolean>,
    private val duration: MutableState<String?>,
    private val playbackState: MutableIntState,
    private val qualityState: MutableIntState,
    private val episodeSource: SnapshotStateMap<Int, DiscoverTabCache>,
    private val episodes: List<MenuNode>,
    private val sources: List<MenuNode>,
    private val options: MutableMap<Int, *>,
) {
    suspend fun run() {
        // playbackState (the selected category) is passed both as the state holder and, read once
        // here as intValue, as the category to load, so later changes to it do not alter this
        // call. refresh and silent are always false: this is the load-more form.
        CacheUi.loadMovieFeed(
            mutex = playbackController,
            feedCache = episodeSource,
            selectedCategory = playbackState,
            videoList = isPlaying, isLoading = isBuffering, hasMore = position, isLoadingMore = volume, errorMessage = duration, currentPage = qualityState, authManager = repository, menuList = episodes, leaderboardMenuList = sources, tabStates = options, categoryId = playbackState.intValue, refresh = false, silent = false,
        )
    }
}
