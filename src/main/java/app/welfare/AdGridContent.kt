/*
 * Adds the welfare grid's items to a LazyGridScope: a full-width header, an optional full-width
 * task section, and then either a loading placeholder or one item per ad. tasks, loading and ads
 * are read here while the grid content is built, so a change to any of them rebuilds the item
 * list. Most parameters go unchanged to WelfareHeaderSection and WelfareAdListItem, and some
 * callbacks are shared, e.g. onPrimaryAction is both the header action and each ad item's onOpen.
 */
package app.welfare

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import auth.AuthManager
import app.ui.window.Palette
import com.rallerex.movie.data.model.SystemConfig
import com.rallerex.movie.data.prefs.TaskStore
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.model.WelfareCategory
import kotlinx.coroutines.CoroutineScope

internal fun androidx.compose.foundation.lazy.grid.LazyGridScope.AdGridContent(
    ads: State<List<WelfareAd>>,
    layoutKey: String,
    loading: State<Boolean>,
    authManager: AuthManager,
    tasks: State<List<WelfareCategory>>,
    taskSnapshot: TaskStore.Snapshot,
    loggedIn: Boolean,
    systemConfig: SystemConfig?,
    ignoredAdIds: MutableState<Boolean>,
    citySwitchVersion: Int,
    coroutineScope: CoroutineScope,
    showCarousel: Boolean,
    context: Context,
    palette: Palette,
    taskVersion: MutableIntState,
    taskSelection: MutableIntState,
    onHeaderAction: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onItemAction: () -> Unit,
) {
    // maxLineSpan makes the header fill a whole row whatever the grid's column count.
    item(span = { GridItemSpan(maxLineSpan) }) {
        WelfareHeaderSection(
            palette = palette,
            loggedIn = loggedIn,
            taskSnapshot = taskSnapshot,
            coroutineScope = coroutineScope,
            authManager = authManager,
            context = context,
            showCarousel = showCarousel,
            onHeaderAction = onHeaderAction,
            citySwitchVersion = citySwitchVersion,
            taskVersion = taskVersion,
            onPrimaryAction = onPrimaryAction,
            onSecondaryAction = onSecondaryAction,
        )
    }

    // An empty task list adds no item at all, not an empty section.
    if (tasks.value.isNotEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            WelfareTaskSection(
                tasks = tasks,
                taskSelection = taskSelection,
            )
        }
    }

    // The placeholder shows only while loading with no ads yet, so ads already shown stay visible
    // during a reload. When loading has finished and the list is empty, items(0) adds nothing.
    if (loading.value && ads.value.isEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            WelfareLoadingPlaceholder()
        }
    } else {
        // Ad ids are the item keys, so they must be unique because a lazy grid rejects duplicate
        // keys. Each item's span comes from GridSpanFunction using layoutKey.
        items(ads.value.size, key = { ads.value[it].id }, span = { GridSpanFunction(layoutKey)(this, ads.value[it]) }) { index ->
            WelfareAdListItem(
                ads = ads.value,
                layoutName = layoutKey,
                repo = authManager,
                itemScope = palette,
                scope = coroutineScope,
                taskSnapshot = taskSnapshot,
                loggedIn = loggedIn,
                context = context,
                onOpen = onPrimaryAction,
                onShare = onSecondaryAction,
                config = systemConfig,
                onTap = onItemAction,
                prefs = taskVersion,
                popupVisible = ignoredAdIds,
            )(this, index)
        }
    }
}
