package app.movie.detail

import P.Y_2
import P.c0_2
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.delay
import z.d_2

internal class RelatedVideosLoader(
    private val pager: d_2,
    private val items: List<VideoItem>,
    private val loader: Y_2<suspend () -> DiscoveryLoadResult<VideoItem>>,
    private val canLoad: Y_2<Boolean>,
    private val isLoading: Y_2<Boolean>,
    private val videos: Y_2<List<VideoItem>>,
    private val pageCounter: c0_2,
    private val failCounter: c0_2
) {
    suspend fun loadMore() {
        // Only one load runs at a time, and none runs after loading is disabled.
        if (!canLoad.value || isLoading.value) return
        val lastIndex = items.lastIndex
        // Loads only once pager.o() is within two of the last index. For example, 10 items
        // (lastIndex 9) need pager.o() of at least 7. An empty list never loads.
        if (lastIndex < 0 || pager.o() < lastIndex - 2) return
        isLoading.value = true
        try {
            when (val result = loader.value()) {
                is DiscoveryLoadResult.Success -> {
                    // Skips ids already in videos, so repeated pages never add duplicates.
                    val unique = result.items.filter { item -> videos.value.none { it.id == item.id } }
                    if (unique.isNotEmpty()) {
                        pageCounter.h(0)
                        videos.value = videos.value + unique
                    } else if (pageCounter.g() >= 4) {
                        // give up after several batches without new items
                        canLoad.value = false
                    } else {
                        // Counts consecutive batches with nothing new. Four such batches raise it
                        // to 4, and the fifth disables loading.
                        pageCounter.h(pageCounter.g() + 1)
                        delay(350L)
                        failCounter.h(failCounter.g() + 1)
                    }
                }
                DiscoveryLoadResult.Empty -> canLoad.value = false
                DiscoveryLoadResult.Error -> {
                    delay(450L)
                    failCounter.h(failCounter.g() + 1)
                }
            }
        } finally {
            // Cleared in finally so a throwing loader or a cancelled delay never leaves loading
            // stuck on.
            isLoading.value = false
        }
    }

}
