/*
 * Renders one welfare ad cell of a lazy grid. It looks up the ad at the given index, pads it
 * horizontally and draws it as a card. Clicks go to a remembered click handler built from this
 * item's constructor dependencies.
 */
package app.welfare

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import auth.AuthManager
import com.rallerex.movie.data.model.SystemConfig
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.prefs.TaskStore
import kotlinx.coroutines.CoroutineScope
import app.ui.window.Palette

/**
 * Renders the [WelfareAd] at a given index of [ads] as a [WelfareAdCard]
 * with its own [WelfareAdClickHandler].
 */
class WelfareAdListItem(
    private val ads: List<WelfareAd>,
    private val layoutName: String,
    private val repo: AuthManager,
    private val itemScope: Palette,
    private val scope: CoroutineScope,
    private val taskSnapshot: TaskStore.Snapshot,
    private val loggedIn: Boolean,
    private val context: Context,
    private val onOpen: () -> Unit,
    private val onShare: () -> Unit,
    private val config: SystemConfig?,
    private val onTap: () -> Unit,
    private val prefs: MutableIntState,
    private val popupVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(item: LazyGridItemScope, index: Int) {
        with(item) {
        // Throws IndexOutOfBoundsException when index is outside ads, so the grid's item count
        // must match ads.size.
        val ad = ads[index]
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
        val layoutStrategy = ad.resolvedLayout(layoutName)
        val apiBase = repo.prefs.apiBase()
        // Kept across recompositions and rebuilt only when one of these keys changes, so the card
        // keeps the same handler instance between frames.
        val handler = remember(
            scope, repo, taskSnapshot, loggedIn, context, onOpen, onShare, config, onTap, ad
        ) {
            // Callbacks are renamed on the way in: onOpen becomes onHome, onShare becomes
            // onDiscover and onTap becomes onMore.
            WelfareAdClickHandler(
                ad = ad,
                scope = scope,
                onHome = onOpen,
                onDiscover = onShare,
                repo = repo,
                taskSnapshot = taskSnapshot,
                loggedIn = loggedIn,
                appContext = context,
                prefs = prefs,
                config = config,
                onMore = onTap,
                popupVisible = popupVisible
            )
        }
        // The resolved layout goes in as category, the API base as layout and the palette as
        // colors.
        WelfareAdCard(
            ad = ad,
            category = layoutStrategy,
            layout = apiBase,
            colors = itemScope,
            onClick = handler
        )
        }
        }
    }
}
