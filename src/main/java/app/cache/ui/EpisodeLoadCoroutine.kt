package app.cache.ui

import androidx.compose.foundation.pager.PagerState

/**
 * 以 listState 与 index 调用 animateScrollToPage 的协程。
 */
class EpisodeLoadCoroutine(
    private val listState: PagerState,
    private val index: Int
) {
    suspend fun run() {
        // index is forwarded as given, with no range check here.
        listState.animateScrollToPage(index)
    }
}
