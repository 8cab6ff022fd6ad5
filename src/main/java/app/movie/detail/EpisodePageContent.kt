/*
 * Renders one pager page for an episode. It reads the episode at the page index and snapshots the
 * shared MutableState values. It then builds remembered callbacks that write back into those
 * states or launch action objects on the given scope, and hands everything to MovieInfoPanel. The
 * states are owned by whoever created this renderer, so a write from any page recomposes every
 * page that reads them.
 */
package app.movie.detail

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.cache.ui.PlayerBinder
import auth.AuthManager
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 单集竖屏页内容。 */
class EpisodePageContent(
    private val detail: MovieDetail?,
    private val hasMultipleEpisodes: Boolean,
    private val isFullscreen: Boolean,
    private val pagerState: PagerState,
    private val api: AuthManager,
    private val scope: CoroutineScope,
    private val context: Context,
    private val pageHeight: Float,
    private val pageTag: String,
    private val pageTitle: String,
    private val episodeList: MutableState<List<Episode>>,
    private val isLikedState: MutableState<Boolean>,
    private val isFavoriteState: MutableState<Boolean>,
    private val isPlayingState: MutableState<Boolean>,
    private val currentCountState: MutableState<Int>,
    private val onSelectState: MutableState<Int>,
    private val onPlayState: MutableState<Boolean>,
    private val onLikeState: MutableState<Boolean>
) : PagerItemRenderer {

    @Composable override fun render(pagerScope: PagerScope, index: Int) {
        // 越界时当作无数据，不渲染
        val ep = episodeList.value.getOrNull(index) ?: return
        // detail must already be non-null whenever an episode exists at this index; the !! throws
        // a NullPointerException otherwise.
        val d = detail!!
        val name = ep.name
        // A blank name falls back to a 1-based label, so index 0 shows 第1集.
        val episodeName = if (name.isBlank()) "第${index + 1}集" else name
        // True only for the page the pager currently shows, and only when there are several
        // episodes and the view is not fullscreen; with currentPage 2, page 2 gets true and page 3
        // false.
        val isOnFirstPage = hasMultipleEpisodes && !isFullscreen && pagerState.currentPage == index
        val isLiked = isLikedState.value
        val isFavorite = isFavoriteState.value
        val isPlaying = isPlayingState.value
        val currentCount = currentCountState.value
        val episodesCount = episodeList.value.size

        // Keyed on pagerState and index, so each page keeps its own binder across recompositions.
        val setPlayEpisode = remember(pagerState, index) { PlayerBinder(pagerState, index, onSelectState) }
        // These lambdas capture the MutableState holders rather than their values, so an unkeyed
        // remember still writes to the live state.
        val setIsPlaying: (Boolean) -> Unit = remember { { onPlayState.value = it } }
        val onEpisodeClick: () -> Unit = remember { { onLikeState.value = true } }
        val onLikeClick: () -> Unit = remember { { isLikedState.value = !isLikedState.value } }
        // The keys rebuild the lambda when the scope, api or detail changes, so the launched
        // action always holds the current detail.
        val onFavoriteClick: () -> Unit = remember(scope, api, d) {
            { scope.launch(block = ToggleLikeAction(api, d, isFavoriteState, currentCountState)) }
        }
        val loadPlaySources: () -> Unit = remember(scope, api, d, context) {
            { scope.launch(block = ToggleFavoriteAction(d, api, context, episodeList, isPlayingState)) }
        }
        // Rebuilt when the episode or index changes, so the action always refers to this page's
        // episode.
        val playEpisode: () -> Unit = remember(d, ep, index, context, api) {
            EpisodeAction(context, api, d, ep, index)
        }

        // Arguments are positional, so their order must match MovieInfoPanel's parameter order
        // exactly.
        MovieInfoPanel(
            api,
            d.id,
            index,
            d.title,
            d.intro,
            d.cover,
            episodeName,
            ep.url,
            d.like,
            d.watch,
            isOnFirstPage,
            isLiked,
            isFavorite,
            isPlaying,
            currentCount,
            episodesCount,
            setPlayEpisode,
            setIsPlaying,
            onEpisodeClick,
            onLikeClick,
            onFavoriteClick,
            loadPlaySources,
            playEpisode,
            pageHeight,
            pageTag,
            pageTitle
        )
    }
}
