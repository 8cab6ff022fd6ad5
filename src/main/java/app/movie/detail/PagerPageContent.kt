/*
 * Renders one pager page of the feed, choosing its UI from the PagerEntry at that index. Loading
 * entries draw a VideoItemCard. Single videos draw an EpisodeItem with any detail found in
 * detailMapState. Drama entries draw a MovieInfoPanel for their selected episode, with like,
 * favourite and player callbacks. The class holds the page list and shared states so the pager can
 * call it once per page.
 */
package app.movie.detail

import app.cache.ui.FlagSetter
import app.cache.ui.PlayerActions
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.crossfade.DispatchFunction
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.di.AppContainer
import app.ui.StateSetter
import navigation.PlayNavigation
import scope.CoroutineScope2

internal class PagerPageContent(
    private val episodes: List<PagerEntry>,
    private val categoryName: String,
    private val coverRatio: Float,
    private val sourceTag: String,
    private val homeState: AppContainer,
    private val isActive: Boolean,
    private val pagerState: PagerState,
    private val navigationState: CoroutineScope2,
    private val context: Context,
    private val visibleState: MutableState<Any>,
    private val detailMapState: MutableState<Any>,
    private val expandedState: MutableState<Any>,
    private val collapsedState: MutableState<Any>,
) {
    @Composable
    operator fun invoke(scope: PagerScope, pageIndex: Int) {
        // An index past the end of episodes draws an empty full-size box in the feed background
        // instead of failing.
        val episode = episodes.getOrNull(pageIndex)
        if (episode == null) {
            Box(Modifier.fillMaxSize().background(FeedBackground))
            return
        }
        when (episode) {
            is LoadingState -> VideoItemCard(
                item = episode.videoItem,
                categoryName = categoryName,
                isVisible = readBooleanState(visibleState),
                coverRatio = coverRatio,
                sourceTag = sourceTag,
                onVisible = remember { FlagSetter(visibleState, 18) },
            )

            is SingleVideoItem -> {
                // detailMapState is read as a map keyed by item id; an id with no entry gives
                // null, so EpisodeItem is shown without detail.
                val detail = (detailMapState.value as Map<*, *>)[episode.item.getId()]
                // autoPlay is true only when the screen is active and the pager's current page is
                // this one. For example, page 3 plays while currentPage is 3 and stops when it
                // moves to 4.
                EpisodeItem(
                    homeState = homeState,
                    item = episode.item,
                    categoryName = categoryName,
                    detail = detail as MovieDetailResult?,
                    autoPlay = isActive && pagerState.currentPage == pageIndex,
                    isVisible = readBooleanState(visibleState),
                    coverRatio = coverRatio,
                    sourceTag = sourceTag,
                    onExpand = remember { StateSetter(expandedState, 6) },
                    onVisible = remember { FlagSetter(visibleState, 19) },
                )
            }

            is DramaEntry -> {
                // The entry's index picks the episode to show. An index outside the list, or a
                // null element, returns without drawing anything for this page.
                val movie = episode.episodes.getOrNull(episode.index) as Episode? ?: return
                val id = episode.detail.getId()
                // Like and favourite flags start from the ids held in homeState and are kept per
                // drama id, so they reset when the page shows another drama.
                val isLiked = remember(id) { mutableStateOf(homeState.likeLongIds.contains(episode.detail.getId())) }
                val isFav = remember(episode.detail.getId()) { mutableStateOf(homeState.favLongIds.contains(episode.detail.getId())) }
                val likeCount = remember(episode.detail.getId()) { mutableIntStateOf(episode.detail.getLike()) }
                // episodes without a name are labelled by their 1-based number
                val title = if (movie.getName().isBlank())
                    "第${episode.index + 1}集"
                else
                    movie.getName()
                // Takes the first non-blank name: the page's categoryName, else the detail's, else
                // the drama's. For example, "" with a detail category of "Drama" gives "Drama".
                val resolvedCategoryName = categoryName
                    .ifBlank { episode.detail.getCategoryName() }
                    .ifBlank { episode.drama.getCategoryName() }
                // Callbacks remembered without keys are created once per page position and keep
                // their first instance. Keyed ones are rebuilt when their inputs change.
                MovieInfoPanel(
                    homeState = homeState,
                    dramaId = episode.detail.getId(),
                    episodeIndex = episode.index,
                    dramaTitle = episode.detail.getTitle(),
                    detailIntro = episode.detail.getIntro(),
                    dramaCover = episode.detail.getCover(),
                    episodeName = title,
                    episodeUrl = movie.getUrl(),
                    like = episode.detail.getLike(),
                    watch = episode.detail.getWatch(),
                    autoPlay = isActive && pagerState.currentPage == pageIndex,
                    isVisible = readBooleanState(visibleState),
                    isLiked = isLiked.value,
                    isFav = isFav.value,
                    likeCount = likeCount.intValue,
                    totalEpisodes = episode.episodes.size,
                    onLike = remember { DispatchFunction(6) },
                    onFav = remember { StateSetter(expandedState, 7) },
                    onDetail = remember { FlagSetter(collapsedState, 20) },
                    onShare = remember { FlagSetter(visibleState, 21) },
                    onModifyLike = remember(navigationState, homeState, episode.detail, isLiked, likeCount) {
                        // Keyed on the drama detail and both states, so a new drama gets a like
                        // handler bound to its own state objects.
                        LikeToggleEffect(navigationState, homeState, episode.detail, isLiked, likeCount, 0)
                    },
                    onModifyFav = remember(navigationState, homeState, episode.detail, episode, isFav, context) {
                        // Rebuilt when the entry, detail, favourite state or context changes, so
                        // the handler does not hold a previous page's drama.
                        PlayNavigation(navigationState, episode.detail, episode, homeState, context, isFav)
                    },
                    onPlayerEvent = remember(episode.detail, movie, episode, context, homeState) {
                        PlayerActions(context, homeState, episode.detail, movie, episode, 2)
                    },
                    coverRatio = coverRatio,
                    sourceTag = sourceTag,
                    categoryName = resolvedCategoryName,
                )
            }
        }
    }
}
