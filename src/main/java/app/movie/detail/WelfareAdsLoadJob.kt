package app.movie.detail

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.model.WelfareAd
import auth.AuthManager

/**
 * When loadTrigger is false, the list is cleared and no request is made.
 */
internal suspend fun welfareAdsLoadJob(loadTrigger: Boolean, welfareAdsState: MutableState<Any>, homeState: AuthManager) {
    // failed requests fall back to an empty list; ads without a cover or link are dropped
    welfareAdsState.value = if (loadTrigger) runCatching { homeState.apis.welfareFeed(12, "feed") }.getOrDefault(emptyList()).filter { ad -> !ad.displayCover().isBlank() && !ad.displayLink().isBlank() } else emptyList<WelfareAd>()
}
