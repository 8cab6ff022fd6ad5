package app.welfare

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.ui.WelfareButtonLambda
import app.ui.navigation.ItemContent
import app.ui.window.Palette
import auth.AuthManager
import com.rallerex.movie.data.model.SystemConfig
import com.rallerex.movie.data.model.WelfareCategory
import com.rallerex.movie.data.prefs.TaskStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Header row of the welfare grid: the check-in / daily-task panel.
 */
@Composable
internal fun WelfareHeaderSection(
    palette: Palette,
    loggedIn: Boolean,
    taskSnapshot: TaskStore.Snapshot,
    coroutineScope: CoroutineScope,
    authManager: AuthManager,
    context: Context,
    showCarousel: Boolean,
    onHeaderAction: () -> Unit,
    citySwitchVersion: Int,
    taskVersion: MutableIntState,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
) {
    CheckinPanel(
        palette, loggedIn, taskSnapshot, coroutineScope, authManager, context, showCarousel,
        onHeaderAction, citySwitchVersion, taskVersion, onPrimaryAction, onSecondaryAction,
    )()
}

/**
 * The welfare category chips; selecting one reloads the ads below.
 */
@Composable
internal fun WelfareTaskSection(
    tasks: State<List<WelfareCategory>>,
    taskSelection: MutableIntState,
) {
    WelfareButtonLambda(tasks, taskSelection, 1)(Unit)
}

/**
 * The spinner cell shown while the first ads load.
 */
@Composable
internal fun LazyGridItemScope.WelfareLoadingPlaceholder() {
    ItemContent()
}

/**
 * Claims a finished task's reward (the claim shows its own toast and refreshes the panel).
 */
class TaskClaimCallback(
    private val def: TaskStore.TaskDef,
    private val scope: CoroutineScope,
    private val snapshot: TaskStore.Snapshot,
    private val loggedIn: Boolean,
    private val viewModel: AuthManager,
    private val context: Context,
    private val refreshTick: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { claimTask(viewModel, def.id, def.reward, context, refreshTick) }
    }
}

/**
 * The welfare tab as HomeScreen calls it. [onBind] opens the account binding; [config] is the
 * system config (share text, community links) and [loginRevision] the login revision that a bind
 * or logout bumps.
 */
@Composable
fun BenefitsScreen(
    auth: AuthManager,
    showAds: Boolean,
    onBind: () -> Unit,
    onHome: () -> Unit = {},
    onDiscover: () -> Unit = {},
    config: SystemConfig? = null,
    loginRevision: Int = 0,
) {
    // showAds gates the entry-ad popup (EntryAdPopup), which the home screen hosts; the welfare
    // ads themselves always show on this tab.
    WelfareScreen(auth, Modifier, config, {}, onHome, onDiscover, onBind, loginRevision)
}
