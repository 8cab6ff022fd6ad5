package app.movie.detail

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.di.AppContainer

/**
 * When loadTrigger is false, the list is cleared and no request is made.
 */
internal suspend fun welfareAdsLoadJob(loadTrigger: Boolean, welfareAdsState: MutableState<List<WelfareAd>>, homeState: AppContainer) {
    // failed requests fall back to an empty list; ads without a cover or link are dropped
    welfareAdsState.value = if (loadTrigger) runCatching { homeState.apis.welfareFeed(12, "feed") }.getOrDefault(emptyList()).filter { ad -> !ad.displayCover().isBlank() && !ad.displayLink().isBlank() } else emptyList<WelfareAd>()
}
