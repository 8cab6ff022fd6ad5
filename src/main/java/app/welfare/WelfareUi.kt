/*
 * Draws the welfare tab in Compose. It has three parts: a task row with a state-dependent action
 * pill, ad cards whose form follows a category's layout string, and a screen that loads categories
 * and ads into a six-column grid. WelfareScreen owns the state: the selected category id, saved
 * across recreation; the loaded categories and ads with their loading flags; and a refresh tick
 * whose increments make it take a new task snapshot. Category loading must finish before any ad
 * request runs, and each category change restarts the ad load. The WelfareUi object holds helpers
 * for coroutines and click handlers: a check-in launch that is handed the tick, a category setter
 * and a toast.
 */
package app.welfare

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.rallerex.movie.data.model.SystemConfig
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.model.WelfareCategory
import com.rallerex.movie.data.prefs.AppPrefs
import com.rallerex.movie.data.prefs.TaskStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.saveable.rememberSaveable
import app.dialogs.ConfigDialog
import app.ui.window.AppTheme
import app.ui.window.Palette
import auth.AuthManager
import auth.loadWelfareAds
import auth.loadWelfareCategories
import util.resolveUrl

/**
 * Small rounded label used as the action button in task rows. A null onClick leaves it with no
 * click handling, so it acts as a static badge. The clip comes before background and clickable, so
 * both the fill and the press feedback follow the shape. Padding comes last, so the touch area
 * covers the whole padded pill and not only the text.
 */
@Composable
@JvmName("ActionPill")
fun ActionPill(
    text: String,
    background: Color,
    color: Color,
    shape: RoundedCornerShape,
    onClick: (() -> Unit)?,
) {
    Box(
        modifier = Modifier
            .clip(shape)
            .background(background)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(
            text = text,
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * One task row: title and details on the left, and on the right one pill whose label and callback
 * depend on the task's state. Each branch wires at most one of onClaim, onGo and onCheckin, so the
 * caller never gets a call for an action the pill does not show.
 */
@Composable
fun TaskItem(
    def: TaskStore.TaskDef,
    status: TaskStore.TaskStatus,
    colors: Palette,
    onClaim: () -> Unit,
    onGo: () -> Unit,
    onCheckin: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the pill, so the pill keeps
        // its natural size at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = def.title,
                color = colors.title,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(4.dp))
            // Joins subtitle, progress and reward with " · ". For example, subtitle "Watch",
            // target 3, progress 1 and reward 20 give "Watch · 1/3 · +20". With a def target of 1
            // the progress part is dropped, giving "Watch · +20". The decision uses def.target,
            // but the numbers shown come from status.
            Text(
                text = buildString {
                    append(def.subtitle)
                    if (def.target > 1) append(" · ${status.progress}/${status.target}")
                    append(" · +${def.reward}")
                },
                color = colors.subtitle,
                fontSize = 12.sp,
            )
        }
        val shape = RoundedCornerShape(999.dp)
        // Actionable pills use the theme surface color with white text, while the claimed and
        // to-do pills use the palette's tertiary color.
        val navBarShade = AppTheme.SurfaceColor
        // Branch order matters. Claimed wins over everything, so a claimed check-in shows a
        // non-clickable badge. A finished task other than the check-in offers the claim pill. The
        // check-in task shows the check-in pill until claimed, even when done. Anything else sends
        // the user on through onGo.
        when {
            status.claimed -> ActionPill("已领", colors.tertiary, colors.subtitle, shape, null)
            status.done && def.id != "checkin" ->
                ActionPill("领取", navBarShade, Color.White, shape, onClaim)
            def.id == "checkin" ->
                ActionPill("签到", navBarShade, Color.White, shape, onCheckin)
            status.done ->
                ActionPill("领取", navBarShade, Color.White, shape, onClaim)
            else ->
                ActionPill("去完成", colors.tertiary, colors.title, shape, onGo)
        }
    }
}

/**
 * Draws one ad as a clickable card whose form is chosen by the category string. "banner" and
 * "carousel" give a wide captioned banner, "waterfall" a tall tile, "icon" a square icon, "list" a
 * compact row and "video" a 16:9 frame. Any other value, including an empty one, gives a square
 * tile. Every form falls back to a fixed label when the ad's title or action text is blank.
 */
@Composable
fun WelfareAdCard(
    ad: WelfareAd,
    category: String,
    layout: String,
    colors: Palette,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(colors.radius)
    // The image address comes from resolveUrl with the layout string and the ad's display cover.
    // Only the banner and list forms check it for blank; the others hand it to AsyncImage as is.
    val imageSource = resolveUrl(layout, ad.displayCover())
    when (category) {
        "banner", "carousel" -> {
            // At ratio 2.15, a 360 dp wide banner is about 167 dp tall. The gradient background is
            // what shows when there is no image or while it loads.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2.15f)
                    .clip(shape)
                    .clickable(onClick = onClick)
                    .background(
                        Brush.linearGradient(
                            listOf(AppTheme.SurfaceColor.copy(alpha = 0.85f), colors.tertiary),
                        ),
                    ),
            ) {
                if (!imageSource.isBlank()) {
                    AsyncImage(
                        model = imageSource,
                        contentDescription = ad.title,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Darkens the lower part so the caption stays readable over the image
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.55f))),
                        ),
                )
                // Pinned to the bottom over the dark overlay. The title takes the leftover width
                // and is cut to one line with an ellipsis, so the action text stays visible at the
                // right.
                Row(
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = ad.title.ifBlank { "精选" },
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Has no weight, so it keeps its full width and the title is the one that
                    // shrinks.
                    Text(
                        text = ad.actionText.ifBlank { "查看" },
                        color = AppTheme.SurfaceColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        "waterfall" -> {
            // The whole column is the click target, so tapping the title or action text counts as
            // tapping the ad.
            Column(modifier = Modifier.clickable(onClick = onClick)) {
                // Ratio 0.72 makes the tile taller than wide; for example, 160 dp wide gives about
                // 222 dp tall. The tertiary background fills the frame until the image arrives.
                AsyncImage(
                    model = imageSource,
                    contentDescription = ad.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.72f)
                        .clip(shape)
                        .background(colors.tertiary)
                        .border(0.5.dp, colors.outline.copy(alpha = 0.35f), shape),
                    contentScale = ContentScale.Crop,
                )
                Text(
                    text = ad.title.ifBlank { "精选合作" },
                    modifier = Modifier.padding(top = 8.dp),
                    color = colors.title,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = ad.actionText.ifBlank { "立即查看" },
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppTheme.SurfaceColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        "icon" -> {
            Column(
                modifier = Modifier.clickable(onClick = onClick),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Uses a fixed 18 dp corner instead of the palette radius, and has no content
                // description because the title is shown right below it.
                AsyncImage(
                    model = imageSource,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(18.dp))
                        .background(colors.tertiary)
                        .border(0.5.dp, colors.outline.copy(alpha = 0.35f), RoundedCornerShape(18.dp)),
                    contentScale = ContentScale.Crop,
                )
                Text(
                    text = ad.title.ifBlank { "精选" },
                    modifier = Modifier.padding(top = 6.dp),
                    color = colors.title,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        "list" -> {
            // Compact row on the palette's card color: a 44 dp thumbnail, the title taking the
            // remaining width, then the action text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(colors.card)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (!imageSource.isBlank()) {
                    AsyncImage(
                        model = imageSource,
                        contentDescription = null,
                        modifier = Modifier.size(44.dp).clip(shape).background(colors.tertiary),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // No cover: show the first letter of the title instead
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(shape)
                            .background(AppTheme.SurfaceColor.copy(alpha = 0.16f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // take(1) gives an empty string for an empty title and a space for a title
                        // starting with a space. Both are blank, so the fallback character is
                        // shown.
                        val initial = ad.title.take(1)
                        Text(
                            text = initial.ifBlank { "福" },
                            color = AppTheme.SurfaceColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
                Text(
                    text = ad.title.ifBlank { "精选" },
                    modifier = Modifier.weight(1f),
                    color = colors.title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = ad.actionText.ifBlank { "查看" },
                    color = AppTheme.SurfaceColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        "video" -> {
            Column(modifier = Modifier.clickable(onClick = onClick)) {
                // The 16:9 frame holds its size before the image arrives (320 dp wide gives 180 dp
                // tall), so the text below does not jump.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(shape)
                        .background(colors.tertiary),
                ) {
                    AsyncImage(
                        model = imageSource,
                        contentDescription = ad.title,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                Text(
                    text = ad.title.ifBlank { "精选合作" },
                    modifier = Modifier.padding(top = 8.dp),
                    color = colors.title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = ad.actionText.ifBlank { "立即播放" },
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppTheme.SurfaceColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        else -> {
            // Default form for any unmatched category value: a square outlined tile with up to two
            // lines of title.
            Column(modifier = Modifier.clickable(onClick = onClick)) {
                AsyncImage(
                    model = imageSource,
                    contentDescription = ad.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(shape)
                        .background(colors.tertiary)
                        .border(0.5.dp, colors.outline.copy(alpha = 0.35f), shape),
                    contentScale = ContentScale.Crop,
                )
                Text(
                    text = ad.title.ifBlank { "精选合作" },
                    modifier = Modifier.padding(start = 1.dp, top = 8.dp, end = 2.dp),
                    color = colors.title,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = ad.actionText.ifBlank { "立即查看" },
                    modifier = Modifier.padding(start = 1.dp, top = 4.dp),
                    color = AppTheme.SurfaceColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Top-level welfare tab. It keeps screen state in remember and rememberSaveable, and starts the
 * loads with LaunchedEffect. It passes the state holders and callbacks into AdGridContent inside a
 * six-column lazy grid, and shows the config dialog while showConfigDialog is true.
 */
@Composable
fun WelfareScreen(
    viewModel: AuthManager,
    modifier: Modifier,
    config: SystemConfig?,
    onItemClick: () -> Unit,
    onDetailClick: () -> Unit,
    onCloseClick: () -> Unit,
    onRewardClick: () -> Unit,
    loginRevision: Int,
) {
    val colors = AppTheme.LocalPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Categories and ads start from WelfareDefaults, so the grid has content before the loads
    // return. Categories are replaced only by a non-empty loaded list.
    val categories = remember { mutableStateOf(WelfareDefaults.categories) }
    // The selected id is rememberSaveable, so it survives configuration changes and process
    // recreation. The other state here uses plain remember and is rebuilt from defaults.
    val selectedCategoryId = rememberSaveable { mutableIntStateOf(WelfareDefaults.categories.first().id) }
    // Seeded with default ads for the initial category; these stay on screen until the ads effect
    // replaces them.
    val ads = remember { mutableStateOf(WelfareDefaults.adsFor(selectedCategoryId.intValue)) }
    val adsLoading = remember { mutableStateOf(true) }
    val categoriesLoading = remember { mutableStateOf(true) }
    val showConfigDialog = remember { mutableStateOf(false) }
    val refreshTick = remember { mutableIntStateOf(0) }

    val prefs: AppPrefs = viewModel.prefs
    // Read on every recomposition rather than remembered, so a change in session is picked up on
    // the next recomposition. That change restarts the session effect and retakes the snapshot.
    val hasSession = prefs.hasSession()
    // Read again when the login revision changes, so a bind from this tab drops its prompt at once.
    val accountLoggedIn = remember(loginRevision) { prefs.isAccountLoggedIn() }
    val tick = refreshTick.intValue
    // The snapshot is retaken only when the tick or the session flag changes. Any change to task
    // progress must bump refreshTick for this screen to show it.
    val snapshot = remember(tick, hasSession) { viewModel.taskStore.snapshot() }

    // Null when the list lacks the selected id, which leaves layout as an empty string.
    val selectedCategory: WelfareCategory? =
        categories.value.firstOrNull { it.id == selectedCategoryId.intValue }
    val layout = selectedCategory?.layout ?: ""

    // Check-in streak for display, kept within a week
    val streakDays = remember(snapshot, hasSession) {
        if (!hasSession) {
            0
        } else {
            // Worked values: no session gives 0. Streak 0 with today's check-in done gives 1.
            // Streak 4 without today's check-in gives 4. Streak 10 is capped at 7, and a negative
            // streak gives 0.
            Math.min(
                7,
                Math.max(if (snapshot.checkinToday) Math.max(snapshot.streak, 1) else snapshot.streak, 0),
            )
        }
    }

    // Keyed on the session flag, so it runs on first composition and whenever the flag flips. With
    // a session, it refreshes the device login and then bumps the tick, so the snapshot is retaken
    // after the refresh.
    LaunchedEffect(hasSession) {
        if (hasSession) {
            viewModel.refreshDeviceLogin(auto = false)
            refreshTick.intValue++
        }
    }

    // Runs once each time the screen enters composition. If the saved id is not in the loaded
    // list, the first loaded id is picked; for example, saved 5 with loaded ids 1, 2, 3 selects 1.
    // An empty result keeps the defaults. Clearing categoriesLoading is what lets the ads effect
    // run.
    LaunchedEffect(Unit) {
        val loaded = viewModel.loadWelfareCategories()
        if (loaded.isNotEmpty()) {
            categories.value = loaded
            if (loaded.none { it.id == selectedCategoryId.intValue }) {
                selectedCategoryId.intValue = loaded.first().id
            }
        }
        categoriesLoading.value = false
        refreshTick.intValue++
    }

    // Compose restarts this effect when the selected id, the category list or the loading flag
    // changes, cancelling the running coroutine. It returns early until categories finish loading,
    // so no ad request goes out for a default id that the loaded list might replace.
    LaunchedEffect(selectedCategoryId.intValue, categories.value, categoriesLoading.value) {
        if (categoriesLoading.value) return@LaunchedEffect
        adsLoading.value = true
        ads.value = viewModel.loadWelfareAds(selectedCategoryId.intValue)
        adsLoading.value = false
    }

    Box(
        modifier = modifier.fillMaxSize().background(colors.surface),
    ) {
        // Six columns allow spans of 2, 3 or 6 (GridSpanFunction): 3 icons, 2 tiles per row, or
        // a full-width card.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // AdGridContent receives the state holders themselves rather than their values, along
            // with the snapshot, session flags, config and the four navigation callbacks.
            AdGridContent(
                ads = ads,
                layoutKey = layout,
                loading = adsLoading,
                authManager = viewModel,
                tasks = categories,
                taskSnapshot = snapshot,
                loggedIn = hasSession,
                systemConfig = config,
                ignoredAdIds = showConfigDialog,
                citySwitchVersion = streakDays,
                coroutineScope = scope,
                showCarousel = accountLoggedIn,
                context = context,
                palette = colors,
                taskVersion = refreshTick,
                taskSelection = selectedCategoryId,
                onHeaderAction = onRewardClick,
                onPrimaryAction = onDetailClick,
                onSecondaryAction = onCloseClick,
                onItemAction = onItemClick,
            )
        }
        // Shown only while the flag is true; the dismiss callback clears it, which removes the
        // dialog on the next recomposition.
        if (showConfigDialog.value) {
            ConfigDialog(config, onDismiss = { showConfigDialog.value = false })
        }
    }
}

// The check-in and category helpers that the welfare coroutines and actions call as WelfareUi members.
object WelfareUi {
    /**
     * Returns early only when a session exists and today's check-in is already done. In every
     * other case, including no session, it launches checkin in the given scope with the given tick
     * state.
     */
    @JvmStatic
    fun launchAutoCheckin(
        snapshot: TaskStore.Snapshot,
        hasSession: Boolean,
        scope: CoroutineScope,
        viewModel: AuthManager,
        context: Context,
        refreshTick: MutableIntState,
    ) {
        if (snapshot.checkinToday && hasSession) return
        // Runs in the composition's scope, so leaving the screen cancels a pending check-in before the
        // toast or refresh.
        // The check-in shows its own toast and bumps the tick on success, so WelfareScreen takes a new
        // task snapshot and the streak and check-in state update.
        scope.launch {
            checkin(viewModel, context, refreshTick)
        }
    }

    /**
     * Given the screen's selectedCategoryId, this write restarts its ads effect and, as the state
     * is saveable, keeps the choice across recreation. An id missing from the categories leaves
     * selectedCategory null and the layout empty.
     */
    @JvmStatic
    fun selectCategory(state: MutableIntState, value: Int) {
        state.intValue = value
    }

    /**
     * Shows a short toast. Toast must be called from a thread with a Looper, normally the main
     * thread, so coroutines calling this should run on the main dispatcher.
     */
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
