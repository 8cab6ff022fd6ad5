package app.player2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PrefetchJob(
    private val enabled: Boolean,
    private val source: PagerState,
    private val items: List<FeedEntry>,
    private val onReady: MutableState<Boolean>,
) {
    suspend fun prefetch() {
        if (!enabled) return
        // True once the last entry is current. An empty list has lastIndex -1, so it reads as
        // ready. Only changes are written.
        snapshotFlow { source.currentPage >= items.lastIndex }
            .distinctUntilChanged()
            .collect { ready ->
                onReady.value = ready
            }
    }
}
