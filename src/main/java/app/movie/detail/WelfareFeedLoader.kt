/*
 * Fills an ad feed by trying scenes in order: "drama" and "feed" with limit 8, then "startup" with
 * limit 4. It stops at the first scene that yields usable ads after filtering. Request failures
 * count as empty, but cancellation is rethrown so the calling coroutine still stops.
 */
package app.movie.detail

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.WelfareAd
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException

class WelfareFeedLoader(
    private val includeFeed: Boolean,
    private val feedState: MutableState<List<WelfareAd>>,
    private val repository: AuthManager,
) {
    // Drops ads that have neither a cover nor a video.
    private fun filterAds(ads: List<WelfareAd>): List<WelfareAd> {
        return ads.filter { ad ->
            val cover = ad.displayCover()
            val video = ad.videoUrl
            !(cover.isBlank() && video.isBlank())
        }
    }

    suspend fun load(scope: CoroutineScope) {
        val emptyList = emptyList<WelfareAd>()
        // With the feed disabled, no request is made and any earlier ads are cleared.
        if (!includeFeed) {
            feedState.value = emptyList
            return
        }
        var ads = filterAds(
            try {
                repository.apis.welfareFeed(limit = 8, scene = "drama")
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                emptyList
            }
        )
        if (ads.isEmpty()) {
            ads = filterAds(
                try {
                    repository.apis.welfareFeed(limit = 8, scene = "feed")
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    emptyList
                }
            )
        }
        // Ads from either of the first two scenes end the search here.
        if (ads.isNotEmpty()) {
            feedState.value = ads
            return
        }
        ads = filterAds(
            try {
                repository.apis.welfareFeed(limit = 4, scene = "startup")
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                emptyList
            }
        )
        // The startup result is stored even when empty, so a miss on all three scenes clears the
        // feed.
        feedState.value = ads
    }
}
