/*
 * Appends the next batch of related videos once the pager nears the end, keeping only ids not
 * already shown. pageCounter counts consecutive batches with nothing new. failCounter rises after
 * a delay when a batch adds nothing or errors.
 */
package app.movie.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.delay

internal class RelatedVideosLoader(
    private val pager: PagerState,
    private val items: List<VideoItem>,
    private val loader: MutableState<suspend () -> DiscoveryLoadResult<VideoItem>>,
    private val canLoad: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val videos: MutableState<List<VideoItem>>,
    private val pageCounter: MutableIntState,
    private val failCounter: MutableIntState
) {
    suspend fun loadMore() {
        if (!canLoad.value || isLoading.value) return
        val lastIndex = items.lastIndex
        // Loads only once pager.currentPage is within two of the last index. For example, 10 items
        // (lastIndex 9) need pager.currentPage of at least 7. An empty list never loads.
        if (lastIndex < 0 || pager.currentPage < lastIndex - 2) return
        // Cleared in finally, so a thrown loader cannot leave loading stuck.
        isLoading.value = true
        try {
            when (val result = loader.value()) {
                is DiscoveryLoadResult.Success -> {
                    // Filtering checks only against the current list, so duplicates within the
                    // batch itself are kept.
                    val unique = result.items.filter { item -> videos.value.none { it.id == item.id } }
                    if (unique.isNotEmpty()) {
                        pageCounter.intValue = 0
                        videos.value = videos.value + unique
                    } else if (pageCounter.intValue >= 4) {
                        // give up after several batches without new items
                        canLoad.value = false
                    } else {
                        // Starting from 0, four empty batches raise this to 4; the fifth in a row
                        // then sets canLoad false.
                        pageCounter.intValue = pageCounter.intValue + 1
                        delay(350L)
                        failCounter.intValue = failCounter.intValue + 1
                    }
                }
                // Empty stops loading for good, while Error leaves canLoad set so a later call can
                // retry.
                DiscoveryLoadResult.Empty -> canLoad.value = false
                DiscoveryLoadResult.Error -> {
                    delay(450L)
                    failCounter.intValue = failCounter.intValue + 1
                }
            }
        } finally {
            isLoading.value = false
        }
    }

}
