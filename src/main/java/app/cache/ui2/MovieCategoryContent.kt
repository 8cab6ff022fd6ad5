/*
 * Renders a category browsing screen with a search bar, an optional marquee, a scrolling row of
 * tabs, and a content area below them. The content area shows a loading placeholder, an error, an
 * empty state or a video grid. The session's menu tree is flattened once per menu list into the
 * tabs. The selected tab id, feed list, paging flags, error, shared Mutex and caches are each
 * created once and handed to the same launchers and handlers, so they all read and write one set
 * of state. Changing the selected id restarts the feed refresh and recomputes the grid's columns
 * and aspect ratio from the current menu.
 */
package app.cache.ui2

import android.support.v4.media.session.MediaSessionUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.movie.detail.DiscoverTabCache
import app.movie.detail.LoaderLauncher
import app.movie.detail.MenuSelectionJob
import app.movie.detail.PlayItemClickHandler
import app.movie.detail.feedRefreshJob
import app.movie.detail.welfareAdsLoadJob
import app.ui.UiComponents
import app.ui.window.LocalColorScheme
import app.ui2.CoverFlightSeed
import app.ui2.DiscoverFeedSession
import app.ui2.ScreenState
import auth.AuthManager
import auth.startMenuSelectionJob
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

// Built on first use and kept for later compositions.
private var movieIcon: ImageVector? = null

/**
 * Returns the stored vector when one exists; otherwise builds a 24 by 24 black-filled path and
 * stores it, so later calls return that same instance.
 */
private fun icon(): ImageVector {
    movieIcon?.let { return it }
    val built =
        ImageVector.Builder(
            name = "Outlined.Movie",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false,
        ).path(fill = SolidColor(Color.Black)) {
            // The first subpath traces the inner body: from (4, 6.47) to the row at y = 10, across
            // to x = 20, down 8 units to y = 18, back to x = 4 and up to the start.
            moveTo(4.0f, 6.47f)
            lineTo(5.76f, 10.0f)
            horizontalLineTo(20.0f)
            verticalLineToRelative(8.0f)
            horizontalLineTo(4.0f)
            verticalLineTo(6.47f)
            // The second subpath draws the outer frame, with a zigzag strip along the top from x =
            // 22 back to x = 4, running between y = 4 and y = 8, before the rounded corners and
            // close().
            moveTo(22.0f, 4.0f)
            horizontalLineToRelative(-4.0f)
            lineToRelative(2.0f, 4.0f)
            horizontalLineToRelative(-3.0f)
            lineToRelative(-2.0f, -4.0f)
            horizontalLineToRelative(-2.0f)
            lineToRelative(2.0f, 4.0f)
            horizontalLineToRelative(-3.0f)
            lineToRelative(-2.0f, -4.0f)
            horizontalLineTo(8.0f)
            lineToRelative(2.0f, 4.0f)
            horizontalLineTo(7.0f)
            lineTo(5.0f, 4.0f)
            horizontalLineTo(4.0f)
            curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
            lineTo(2.0f, 18.0f)
            curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            horizontalLineToRelative(16.0f)
            curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            verticalLineTo(4.0f)
            close()
        }.build()
    movieIcon = built
    return built
}

@Composable
fun MovieCategoryContent(
    authManager: AuthManager,
    session: ScreenState,
    modifier: Modifier,
    onSearch: () -> Unit,
    onOpenFeed: (DiscoverFeedSession, CoverFlightSeed?) -> Unit,
) {
    // Any null link in the session.info chain leaves menus as an empty list.
    val context = LocalContext.current
    val colors = LocalColorScheme.current
    val menus = session.info?.config?.videoFrame?.menus ?: emptyList()
    // A single root with children, or a drama module, is flattened into the top-level tabs.
    val moduleMenus = remember(menus) {
        // The transforms run on the result of deepCopy and propagateDrama rather than on menus
        // itself, and remember(menus) reruns them only when the menus list changes.
        val cloned = MediaSessionUtils.deepCopy(menus)
        val source = MediaSessionUtils.propagateDrama(cloned, false)
        // A root is picked only for exactly one top-level node that has children, so a tree of
        // [A(B, C)] yields the tabs B and C.
        val root = if (source.size == 1 && source[0].children.isNotEmpty()) source[0] else null
        // Without a root, the first node that has children and is flagged isDrama, or whose name
        // contains the given character, becomes the candidate.
        val dramaModuleCandidate =
            root
                ?: source.firstOrNull { (it.isDrama || it.name.contains("剧", ignoreCase = false)) && it.children.isNotEmpty() }
        val withDramaChildren =
            if (dramaModuleCandidate != null) {
                // Siblings are dropped by id, so [D(x, y), M, N] with D as the candidate yields
                // [x, y, M, N]. When a root was picked, source holds only that root and just its
                // children remain.
                val otherModules = source.filter { node -> node.id != dramaModuleCandidate.id }
                dramaModuleCandidate.children + otherModules
            } else {
                source
            }
        // An empty result is replaced by three fixed nodes with ids -101, -102 and -103, and the
        // first of them is flagged isDrama.
        withDramaChildren.ifEmpty {
            listOf(
                MenuNode(-101, "短剧", isDrama = true),
                MenuNode(-102, "影视"),
                MenuNode(-103, "热门"),
            )
        }
    }
    val menuTabs = moduleMenus
    val marquee = session.info?.config?.marquee.orEmpty()
    // A missing adOpen counts as open; only an explicit false turns the recommendations off.
    val adOpen = session.info?.config?.adOpen != false
    // Keying on moduleMenus resets the selection to the first tab whenever the tab list changes.
    // The -101 fallback equals the id of the first fixed node.
    val selectedMenuIdState = remember(moduleMenus) { mutableIntStateOf(moduleMenus.firstOrNull()?.id ?: -101) }
    var selectedMenuId by selectedMenuIdState
    val feedState = remember { mutableStateOf<List<VideoItem>>(emptyList()) }
    val feed by feedState
    // Paging starts at page 1, and isLoadingState starts true so the first frame shows the
    // placeholder before any fetch completes.
    val pageState = remember { mutableIntStateOf(1) }
    val hasMoreState = remember { mutableStateOf(true) }
    val isLoadingState = remember { mutableStateOf(true) }
    val isLoading by isLoadingState
    val loadingMoreState = remember { mutableStateOf(false) }
    val loadingMore by loadingMoreState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    val recommendedVideosState = remember { mutableStateOf<List<WelfareAd>>(emptyList()) }
    val recommendedVideos by recommendedVideosState
    // This snapshot map goes to the refresh job as feedCache, to both LoaderLaunchers, and to the
    // click handler as navigator.
    val adRepository = remember { SnapshotStateMap<Int, DiscoverTabCache>() }
    // This is a plain map, so writing to it never triggers recomposition. Entries are keyed by the
    // selected menu id at the grid, so each tab keeps its own scroll position.
    val frameAnimationState = remember { LinkedHashMap<Int, LazyGridState>() }
    val coroutineScope = rememberCoroutineScope()
    // A single Mutex is shared by the refresh job, both retry launchers and the click handler.
    val configHolder = remember { Mutex() }
    // The Unit key runs this effect once each time the screen enters composition.
    LaunchedEffect(Unit) {
        authManager.startMenuSelectionJob(context)
    }
    // The job is built from the tab list and the selected-id state, then invoked as a suspend
    // lambda in the effect's scope. It restarts whenever moduleMenus changes.
    LaunchedEffect(moduleMenus) {
        @Suppress("UNCHECKED_CAST")
        val job = MenuSelectionJob(moduleMenus, selectedMenuIdState, null) as suspend CoroutineScope.() -> Unit
        job(this)
    }
    // A new selectedMenuId cancels the running refresh coroutine and starts another for the newly
    // selected tab.
    LaunchedEffect(selectedMenuId) {
        feedRefreshJob(
            feedCache = adRepository,
            pageState = selectedMenuIdState,
            feedItemsState = feedState,
            pageNumber = pageState,
            hasMoreState = hasMoreState,
            errorState = errorState,
            refreshingState = isLoadingState,
            mutex = configHolder,
            loadingMoreState = loadingMoreState,
            homeState = authManager,
            pendingIds = menus,
            loadedIds = moduleMenus,
            cacheMap = frameAnimationState,
        )
    }
    // The ad load is relaunched only when adOpen flips.
    LaunchedEffect(adOpen) {
        welfareAdsLoadJob(
            loadTrigger = adOpen,
            welfareAdsState = recommendedVideosState,
            homeState = authManager,
        )
    }
    // currentMenu is null when the id is not in the tree, and template then falls back to 1.
    val currentMenu = MediaSessionUtils.findNode(selectedMenuId, moduleMenus)
    // Template 3 maps to 3 columns, template 9 to 1, and anything else to 2. A menu's own columns
    // value wins only within 1..3, so template 9 with columns = 4 keeps 1, while columns = 2 gives
    // 2.
    val columns =
        (
            when (currentMenu?.template ?: 1) {
                3 -> 3
                9 -> 1
                else -> 2
            }
        ).let { base -> currentMenu?.columns?.takeIf { n -> n in 1..3 } ?: base }
    // Templates 5 and 9 give 16/9, template 10 gives 1, and others give 0.75. An override must lie
    // in 0.4..3, so template 10 with aspectRatio = 4 stays at 1.
    val aspectRatio =
        (
            when (currentMenu?.template ?: 1) {
                5, 9 -> 16f / 9f
                10 -> 1f
                else -> 0.75f
            }
        ).let { base -> currentMenu?.aspectRatio?.toFloat()?.takeIf { r -> r in 0.4f..3f } ?: base }
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(colors.taskbarBackground)
                .statusBarsPadding(),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 4.dp)) {
            SearchBar(
                placeholder = "搜短剧、影视、短视频",
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = onSearch,
            )
            // The marquee and the spacer above it appear only for non-blank text.
            if (!marquee.isBlank()) {
                Spacer(Modifier.height(12.dp))
                MediaSessionUtils.MarqueeText(
                    text = marquee,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            Spacer(Modifier.height(10.dp))
            if (menuTabs.isNotEmpty()) {
                Row(
                    modifier =
                        Modifier
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Tapping a tab writes selectedMenuId, which restarts the refresh effect keyed
                    // on it.
                    menuTabs.forEach { menu ->
                        CacheUi.drawEpisodeTab(menu.name, selectedMenuId == menu.id, { selectedMenuId = menu.id })
                    }
                }
            }
        }
        when {
            // Branch order matters here: the placeholder needs an empty feed, and the error view
            // also needs empty recommendations, so a failed refresh with items already loaded
            // still shows the grid.
            isLoading && feed.isEmpty() -> LoadingPlaceholder(columns = columns, aspectRatio = aspectRatio)
            error != null && feed.isEmpty() && recommendedVideos.isEmpty() -> UiComponents.ErrorState(
                message = error.orEmpty(),
                onRetry = LoaderLauncher(
                    coroutineScope,
                    selectedMenuIdState,
                    configHolder,
                    adRepository,
                    feedState,
                    isLoadingState,
                    hasMoreState,
                    loadingMoreState,
                    errorState,
                    pageState,
                    authManager,
                    menus,
                    moduleMenus,
                    frameAnimationState,
                    0,
                ),
            )
            // The empty state is reached when the feed and the recommendations are both empty and
            // neither earlier branch matched.
            feed.isEmpty() && recommendedVideos.isEmpty() ->
                UiComponents.EmptyState(
                    title = "这个分类暂时没有影片",
                    body = "换个分类继续看",
                    icon = icon(),
                )
            else -> {
                // Drama posters and series mode apply for id -101, for a true result from
                // findDramaFlag, which is checked against the raw menus, or for a current node
                // flagged isDrama.
                val shortDrama =
                    selectedMenuId == -101 ||
                        MediaSessionUtils.findDramaFlag(selectedMenuId, menus, false) == true ||
                        currentMenu?.isDrama == true
                VideoGrid(
                    videos = feed,
                    onVideoClick = PlayItemClickHandler(
                        context = context,
                        menuNodes = moduleMenus,
                        sheet = { videos, index, seed, isSeries, moduleName, loadMore ->
                            onOpenFeed(DiscoverFeedSession(videos, index, isSeries, moduleName, loadMore), seed)
                        },
                        isSeries = shortDrama,
                        videos = feedState,
                        positionState = selectedMenuIdState,
                        sourceRef = configHolder,
                        selectedState = hasMoreState,
                        watchedState = loadingMoreState,
                        loadingState = isLoadingState,
                        pageState = pageState,
                        repository = authManager,
                        history = menus,
                        navigator = adRepository,
                        extras = frameAnimationState,
                    ),
                    modifier = Modifier.fillMaxSize(),
                    loadingMore = loadingMore,
                    onRetry = LoaderLauncher(
                        coroutineScope,
                        selectedMenuIdState,
                        configHolder,
                        adRepository,
                        feedState,
                        isLoadingState,
                        hasMoreState,
                        loadingMoreState,
                        errorState,
                        pageState,
                        authManager,
                        menus,
                        moduleMenus,
                        frameAnimationState,
                        1,
                    ),
                    useDramaPoster = shortDrama,
                    columns = columns,
                    aspectRatio = aspectRatio,
                    header =
                        recommendedVideos.takeIf { it.isNotEmpty() }?.let {
                            {
                                // The header lambda exists only while recommendations are
                                // non-empty; otherwise header is null.
                                CacheUi.renderAdList(
                                    ads = it,
                                    authManager = authManager,
                                    modifier = Modifier.padding(bottom = 12.dp),
                                    label = "热门推荐",
                                )
                            }
                        },
                    state = frameAnimationState.getOrPut(selectedMenuId) { LazyGridState(0, 0) },
                )
            }
        }
    }
}
