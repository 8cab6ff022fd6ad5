package app.welfare

import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope

// Reports a welfare ad click; failures are swallowed.
class WelfareClickCoroutine2(
    @JvmField val container: AuthManager,
    @JvmField val ad: WelfareAd,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The failure is dropped, so a failed click report never reaches the caller.
        try {
            val api = container.apis
            val id = ad.id
            api.welfareClick(id)
        } catch (e: Throwable) {
        }
    }
}
