package app.welfare

import android.content.Context
import app.player2.clickWelfare
import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.movie.openUrl

/** A tap on a player's welfare ad: reports the click (failures dropped) and opens the ad's link. */
class WelfareAdClick(
    private val auth: AuthManager,
    private val context: Context,
    private val ad: WelfareAd,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        scope.launch { clickWelfare(auth, ad) }
        val link = ad.displayLink().trim()
        if (link.isNotBlank()) openUrl(context, if (link.startsWith("http")) link else "https://$link")
    }
}
