package app.movie.detail

import Z.x_2
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import app.cache.ui2.CacheUi
import config.ConfigHolder

class PlaybackLoadEffect(
    private val playbackController: ConfigHolder,
    private val repository: AuthManager,
    private val isPlaying: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
    private val position: MutableState<Long>,
    private val volume: MutableState<Long>,
    private val duration: MutableState<Long>,
    private val playbackState: MutableIntState,
    private val qualityState: MutableIntState,
    private val episodeSource: x_2,
    private val episodes: List<Any?>,
    private val sources: List<Any?>,
    private val options: Map<Any?, Any?>,
) {
    suspend fun run() {
        // playbackState is passed both as the state holder and, read once here as intValue, as
        // cacheGen, so later changes to it do not alter cacheGen for this call. initialRender and
        // syncState are always false from this effect.
        CacheUi.loadMovieFeed(
            controller = playbackController,
            episodeSource = episodeSource,
            stateHolder = playbackState,
            isPlaying = isPlaying, isLoading = isBuffering, currentPosition = position, totalDuration = volume, scrollPosition = duration, itemCount = qualityState, qualityFlags = repository, hotTags = episodes, allTags = sources, onShowToast = options, cacheGen = playbackState.intValue, initialRender = false, syncState = false,
        )
    }
}
