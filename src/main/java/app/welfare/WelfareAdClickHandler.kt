package app.welfare

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.SystemConfig
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.prefs.TaskStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for a single welfare ad / banner.
 * Logs the click, then routes based on [WelfareAd.displayLink].
 * Internal links are routed by the part after the scheme:
 * - `home`     → navigate to home
 * - `discover` → navigate to discover / browse tab
 * - `checkin`  → start the check-in
 * - `share`    → share site link via Intent, record the share task and bump [prefs]
 * - `site`, `contact` → open the Telegram link, else the site URL, else show the popup and call [onMore]
 * Any other non-blank link is opened in the browser.
 */
class WelfareAdClickHandler(
    private val ad: WelfareAd,
    private val scope: CoroutineScope,
    private val onHome: () -> Unit,
    private val onDiscover: () -> Unit,
    private val repo: AuthManager,
    private val taskSnapshot: TaskStore.Snapshot,
    private val loggedIn: Boolean,
    private val appContext: Context,
    private val prefs: MutableIntState,
    private val config: SystemConfig?,
    private val onMore: () -> Unit,
    private val popupVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        val id = ad.id
        // The click is logged only for positive ids. It runs without waiting, and runCatching
        // drops any failure, so routing goes ahead even when logging fails.
        if (id > 0) scope.launch { runCatching { repo.apis.welfareClick(ad.id) } }

        val link = ad.displayLink()
        // The trimmed copy is used to detect the internal scheme and is also what the browser
        // fallback below opens.
        val uri = link.trim()
        // Internal scheme: route by the part after the scheme, up to '?'.
        val host: String? = if (uri.startsWith("rallerex://")) {
            val rest = uri.substringAfter("rallerex://")
            rest.substringBefore('?').trim().lowercase()
        } else null

        // A null host (not the internal scheme) or an unrecognised one falls through to the
        // generic open below.
        when (host) {
            "home" -> {
                onHome()
                return
            }
            "discover" -> {
                onDiscover()
                return
            }
            "checkin" -> {
                WelfareUi.launchAutoCheckin(taskSnapshot, loggedIn, scope, repo, appContext, prefs)
                return
            }
            "share" -> {
                val siteUrl = config?.siteUrl.orEmpty()
                val shareText = buildString {
                    append("示例免费短剧，打开就能看")
                    if (siteUrl.isNotBlank()) {
                        append('\n')
                        append(siteUrl)
                    }
                }
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
                appContext.startActivity(Intent.createChooser(intent, "分享示例"))
                // The task is recorded as soon as the chooser starts. Nothing waits for the user
                // to actually share.
                repo.recordTask("share")
                WelfareUi.selectCategory(prefs, prefs.intValue + 1)
                return
            }
            "site", "contact" -> {
                val siteUrl = config?.siteUrl.orEmpty()
                val contactUrl = config?.telegram.orEmpty()
                // The Telegram link wins, and the site URL is used only when it is blank.
                val primary = contactUrl.ifBlank { siteUrl }
                if (primary.isNotBlank()) {
                    runCatching { appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(primary))) }
                } else {
                    // The popup is shown only when both the Telegram link and the site URL are
                    // blank.
                    popupVisible.value = true
                    onMore()
                }
                return
            }
        }

        // Any other link → open in browser, adding https:// when it has no http prefix
        if (link.isNotBlank()) {
            runCatching {
                val u = if (uri.startsWith("http")) uri else "https://$uri"
                appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u)))
            }
        }
    }
}
