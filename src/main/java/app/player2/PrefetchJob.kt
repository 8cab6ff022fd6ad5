package app.player2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PrefetchJob(
    private val enabled: Boolean,
    private val source: PagerState,
    private val items: List<FeedEntry>,
    private val onReady: State<() -> Unit>,
) {
    suspend fun prefetch() {
        if (!enabled) return
        // True once the last entry is current. An empty list has lastIndex -1, so it reads as
        // ready. The callback runs each time the last page is reached.
        snapshotFlow { source.currentPage >= items.lastIndex }
            .distinctUntilChanged()
            .collect { ready ->
                if (ready) onReady.value()
            }
    }
}
