package app.cache.ui2

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.ExoPlayerHolder
import app.home.actions.ToggleLambda
import app.player.PlayerHolderCache
import app.player.PlayerViewHolder
import app.player2.Ad
import app.player2.FeedEntry
import app.player2.PlaybackFeedLambda
import app.player2.PlaybackSessionState
import app.player2.PlayerBindingLambda
import app.player2.ShareReportTask
import app.player2.Video
import app.ui2.FlightActionRunnable
import app.ui2.ScreenState
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.launch
import ui.movie.FullscreenPlayer
import ui.movie.copyToClipboard
import ui.movie.findActivity

/** Videos per server page; the saved feed position is counted in pages of this size. */
private const val SHORT_PAGE_SIZE = 20

/**
 * The "推荐" tab: short videos from the server with welfare ads mixed in, in a vertical pager.
 * Players exist only for the pages next to the current one. The position is saved per day and
 * restored when the tab is built again.
 */
@Composable
fun RecommendContent(
    appContainer: AuthManager,
    uiState: ScreenState,
    modifier: Modifier,
    isVisible: Boolean,
    onMovieSelected: (Long, String) -> Unit,
    onMoreCategoryClick: () -> Unit,
    onRefreshRequested: (Int) -> Unit,
    initialPlaybackState: PlaybackSessionState,
) {
    val auth = appContainer
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Ads are hidden only when the server config turns them off explicitly.
    val showAds = uiState.info?.config?.adOpen != false
    val pool = remember { PlayerHolderCache(context) }
    val videos = remember { mutableStateOf<List<VideoItem>>(emptyList()) }
    val ads = remember { mutableStateOf<List<WelfareAd>>(emptyList()) }
    // Rebuilt as a new list when a page loads; a like changes its entry in place (see below).
    val feed = remember { mutableStateOf(mutableStateListOf<FeedEntry>()) }
    // The list type asked from the server; 3 is the recommendation feed whose position is saved.
    val feedType = remember { mutableIntStateOf(3) }
    // The server page the feed starts from, and the next page to load.
    val startPage = remember { mutableIntStateOf(1) }
    val nextPage = remember { mutableIntStateOf(1) }
    val startIndex = remember { mutableIntStateOf(0) }
    val hasMore = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val likedIds = remember { mutableStateOf(auth.likeShortIds.ids()) }
    val favedIds = remember { mutableStateOf(auth.shortFav.list().map { it.id }.toSet()) }
    val likeCounts = remember { mutableStateOf<Map<Int, Int>>(emptyMap()) }
    val cacheProgress = remember { mutableStateOf<Pair<Int, Float>?>(null) }
    val completedIds = remember { mutableStateOf<Set<Int>>(emptySet()) }
    val fullscreenHolder = remember { mutableStateOf<ExoPlayerHolder?>(null) }
    val fullscreenItem = remember { mutableStateOf<VideoItem?>(null) }
    val fullscreenView = remember { mutableStateOf<PlayerViewHolder?>(null) }
    val fullscreenFrame = remember { mutableStateOf<FrameLayout?>(null) }

    fun rebuildFeed() {
        // One ad after every tenth video, cycling through the ads (as app.ui3.mixEntries).
        val adList = if (showAds) ads.value else emptyList()
        val counts = likeCounts.value
        val mixed = mutableStateListOf<FeedEntry>()
        var adIndex = 0
        videos.value.forEachIndexed { index, video ->
            mixed.add(Video(counts[video.id]?.let { video.copy(like = it) } ?: video))
            if (adList.isNotEmpty() && (index + 1) % 10 == 0) {
                mixed.add(Ad(adList[adIndex % adList.size], index))
                adIndex++
            }
        }
        feed.value = mixed
    }

    suspend fun loadPage() {
        if (!hasMore.value) return
        val page = nextPage.intValue
        val result = runCatching { auth.apis.shortList(page, SHORT_PAGE_SIZE, 0, feedType.intValue) }
        result.onSuccess { list ->
            val known = videos.value.map { it.id }.toSet()
            val fresh = list.list.filter { it.id !in known }
            if (list.list.size < SHORT_PAGE_SIZE) hasMore.value = false
            nextPage.intValue = page + 1
            videos.value = videos.value + fresh
            error.value = null
        }.onFailure { error.value = it.message ?: "加载失败" }
        rebuildFeed()
    }

    LaunchedEffect(Unit) {
        // A position saved today resumes at its page and index; older ones start over.
        val saved = auth.prefs.shortRecPos()
        val today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString()
        if (saved != null && saved.date == today) {
            startPage.intValue = saved.page
            nextPage.intValue = saved.page
            startIndex.intValue = saved.index
        }
        markCompleted(auth, completedIds)
        if (showAds) {
            ads.value = runCatching { auth.apis.welfareFeed(20, "feed") }.getOrDefault(emptyList())
        }
        loadPage()
        // A saved page past the end of the list starts over from the first page.
        if (videos.value.isEmpty() && startPage.intValue > 1) {
            startPage.intValue = 1
            nextPage.intValue = 1
            startIndex.intValue = 0
            hasMore.value = true
            loadPage()
        }
        loading.value = false
    }
    // Players are released when the tab leaves composition.
    DisposableEffect(pool) {
        onDispose {
            pool.holders.values.forEach { it.release() }
            pool.holders.clear()
        }
    }

    val onPageSelected = remember(auth) { PlaybackFeedLambda(auth, feedType, videos, feed, startPage) }
    val onCacheClick = remember(auth) { PlaybackFeedLambda(context, scope, cacheProgress, auth, completedIds) }

    Box(modifier.background(Color(0xFF161618))) {
        val entries = feed.value
        if (entries.isEmpty()) {
            if (loading.value) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
            } else {
                Text(error.value ?: "暂无视频", Modifier.align(Alignment.Center), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
            }
        } else {
            val isFullscreen = fullscreenHolder.value != null
            // The saved index counts videos only; ads shift the page.
            val startEntry = entries.indices.filter { entries[it] is Video }.getOrElse(startIndex.intValue) { 0 }
            CacheUi.renderFeed(
                entries,
                startEntry,
                isVisible,
                pool,
                null,
                likedIds.value,
                favedIds.value,
                Modifier.fillMaxSize(),
                // Page selected: save the feed position.
                { page: Int -> onPageSelected(page) },
                // Last page reached: load the next server page.
                { scope.launch { loadPage() } },
                0,
                // Like.
                { item: VideoItem ->
                    val liked = auth.likeShortIds.toggle(item.id)
                    likedIds.value = auth.likeShortIds.ids()
                    val base = likeCounts.value[item.id] ?: item.like
                    val count = (base + if (liked) 1 else -1).coerceAtLeast(0)
                    likeCounts.value = likeCounts.value + (item.id to count)
                    // The count changes in the feed's own list: a new list would restart renderFeed's
                    // DisposableEffect(isActiveTab, feed), which reports a watch while the video stays.
                    val index = feed.value.indexOfFirst { it is Video && it.item.id == item.id }
                    if (index >= 0) feed.value[index] = Video(item.copy(like = count))
                    scope.launch { runCatching { auth.apis.shortLike(item.id) } }
                },
                // Favourite.
                { item: VideoItem ->
                    if (auth.shortFav.contains(item.id)) auth.shortFav.remove(item.id) else auth.shortFav.add(item)
                    favedIds.value = auth.shortFav.list().map { it.id }.toSet()
                    scope.launch { runCatching { auth.apis.shortFav(item.id) } }
                    if (item.id in favedIds.value) auth.recordTask("favorite")
                },
                // Share: report it, record the task and copy the share text.
                { item: VideoItem ->
                    scope.launch { ShareReportTask(auth, item) }
                    auth.recordTask("share")
                    val builder = StringBuilder()
                    val title = item.title
                    builder.append(if (title.isBlank()) "示例影视" else title)
                    val siteUrl = uiState.info?.config?.siteUrl ?: ""
                    if (!siteUrl.isBlank()) {
                        builder.append("\n")
                        builder.append(siteUrl)
                    }
                    copyToClipboard(context, builder.toString(), "分享文案已复制")
                },
                // Download to the offline cache.
                { item: VideoItem -> onCacheClick(item) },
                cacheProgress.value,
                completedIds.value,
                // Ad page: report the click, then open the ad's link.
                { ad: WelfareAd -> FlightActionRunnable(auth, context, ad, scope)() },
                // Fullscreen: keep the holder and item.
                PlayerBindingLambda(fullscreenHolder, 0, fullscreenItem),
                // Full series: open the drama page.
                { item: VideoItem -> onMovieSelected(item.id.toLong(), item.title) },
                // Watch report for the video that was left.
                { item: VideoItem, dwellMs: Long, progress: Float ->
                    scope.launch { app.player2.WatchReportContinuation(progress, dwellMs, auth, item)() }
                },
                isFullscreen,
                // Fullscreen: keep the view holder and its inline frame.
                PlayerBindingLambda(fullscreenView, 1, fullscreenFrame),
                initialPlaybackState,
                {},
            )
        }
        val holder = fullscreenHolder.value
        val view = fullscreenView.value
        val frame = fullscreenFrame.value
        val activity = remember(context) { findActivity(context) }
        if (holder != null && view != null && frame != null && activity != null) {
            val exitFullscreen: () -> Unit = { ToggleLambda(fullscreenHolder, fullscreenItem, 4).invoke() }
            val parent = rememberCompositionContext()
            // Fullscreen covers the activity's whole content, tab bar included (as
            // app/player/OverlayEffect.kt does): a view of its own over android.R.id.content.
            // FullscreenPlayer hides the system bars, keeps the screen on, takes back, and on
            // leaving shows the bars again and puts the player view back into the item's frame.
            DisposableEffect(activity, holder, view, frame) {
                val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
                val overlay = ComposeView(activity)
                overlay.setParentCompositionContext(parent)
                overlay.setContent {
                    FullscreenPlayer(activity, holder.player, view.playerView, frame, exitFullscreen) {
                        CacheUi.drawPlayerScreen(holder, fullscreenItem.value?.title ?: "", exitFullscreen)
                    }
                }
                content.addView(overlay)
                onDispose { content.removeView(overlay) }
            }
        }
    }
}
