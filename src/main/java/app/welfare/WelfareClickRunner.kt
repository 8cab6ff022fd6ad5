package app.welfare

import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd

/**
 * Never throws to the caller, even when the suspending call is cancelled.
 */
internal suspend fun WelfareClickRunner(authManager: AuthManager, ad: WelfareAd) {
    // Click reporting is best effort; failures are ignored
    runCatching { authManager.apis.welfareClick(ad.id) }
}
