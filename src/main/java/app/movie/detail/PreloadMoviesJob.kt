/*
 * Prefetches movie details for the focused pager page, its two neighbours and the entry after the
 * current movie in the saved list, storing each as a DramaBundle in savingState. loadingState
 * marks ids in flight, so overlapping calls skip them. A failed fetch stores a bundle rebuilt from
 * the saved VideoItem with no episodes.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import androidx.compose.foundation.pager.PagerState
import app.ui3.ValueDecoder
import kotlin.coroutines.cancellation.CancellationException

suspend fun preloadMovies(
    pickerState: PagerState,
    authManager: AuthManager,
    playItems: List<VideoItemSource>,
    savedState: MutableState<List<VideoItem>>,
    isRefreshing: Boolean,
    savingState: MutableState<Map<Int, DramaBundle>>,
    loadingState: MutableState<Set<Int>>
) {
    val focusIdx = pickerState.currentPage
    // A set is used, so an id reached both as a neighbour and as the next saved entry is fetched
    // only once.
    val queryList = mutableSetOf<Int>()
    playItems.getOrNull(focusIdx)?.currentVideo()?.let { queryList.add(it.id) }
    playItems.getOrNull(focusIdx - 1)?.currentVideo()?.let { queryList.add(it.id) }
    playItems.getOrNull(focusIdx + 1)?.currentVideo()?.let { queryList.add(it.id) }
    val curMovieId = playItems.getOrNull(focusIdx)?.currentVideo()?.id
    val curIdx = savedState.value.indexOfFirst { it.id == curMovieId }
    if (curIdx >= 0) {
        savedState.value.getOrNull(curIdx + 1)?.let { queryList.add(it.id) }
    }
    for (id in queryList) {
        // Ids with no saved VideoItem are skipped, since the fallback bundle needs one.
        val savedInfo = savedState.value.find { it.id == id } ?: continue
        // Unless refreshing, only saved items that ValueDecoder deems multi-episode are fetched.
        if (!isRefreshing && !ValueDecoder.isMultiEpisode(savedInfo.mu, savedInfo.isMultiEpisode)) {
            continue
        }
        if (savingState.value.containsKey(id) || loadingState.value.contains(id)) {
            continue
        }
        loadingState.value = loadingState.value + id
        try {
            val preDetail = authManager.apis.movieDetail(id)
            val preUrl = preDetail.mu.ifBlank { preDetail.videoUrl }
            val preEpisodes = ValueDecoder.parseEpisodes(preUrl)
            savingState.value = savingState.value + (id to DramaBundle(
                preDetail,
                preEpisodes
            ))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure still records a bundle, so the containsKey check keeps this id from being
            // retried on later calls.
            val fallbackDetail = MovieDetail(
                id = savedInfo.id,
                title = savedInfo.title,
                cover = savedInfo.cover,
                mu = savedInfo.mu,
                videoUrl = savedInfo.videoUrl,
                like = savedInfo.like,
                watch = savedInfo.watch,
                isMultiEpisode = savedInfo.isMultiEpisode,
                episodeCount = savedInfo.episodeCount
            )
            savingState.value =
                savingState.value + (id to DramaBundle(
                    fallbackDetail,
                    emptyList()
                ))
        } finally {
            // Runs on every path, including cancellation, so an id is never left marked as
            // loading.
            loadingState.value = loadingState.value - id
        }
    }
}
