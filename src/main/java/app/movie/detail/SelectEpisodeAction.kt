/*
 * Scrolls the pager to the episode matching the current feed cursor and suspends until the pager
 * has settled there. loadingState stays true for that span.
 */
package app.movie.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.rallerex.movie.data.model.Episode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 选集点击动作。
 *
 *  - 同集再点不触发 scrollToPage
 *  - 滚动后等待 pager 停在目标页，期间 loadingState 为 true
 */
class SelectEpisodeAction(
    private val episodeListState: MutableState<FeedCursor>,
    private val episodes:         List<VideoItemSource>,
    private val pagerState:       PagerState,
    private val loadingState:     MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val key = episodeListState.value
        val idx = findCurrentIndex(episodes, key)
        // A negative index means there is no match, so nothing scrolls.
        if (idx < 0) return
        if (pagerState.currentPage == idx) return   // 已经在该集，跳过
        loadingState.value = true
        try {
            pagerState.scrollToPage(idx)
            // Suspends until settledPage reads idx, so the action returns only after the pager has
            // settled on the target page.
            snapshotFlow { pagerState.settledPage }.first { it == idx }
        } finally {
            // The finally block clears the flag even if scrolling throws or the wait is cancelled.
            loadingState.value = false
        }
    }
}
