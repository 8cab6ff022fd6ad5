/*
 * Builds the vertical short-drama feed: a pager whose pages come from flattening the video list,
 * one page per episode of each loaded drama, with a placeholder page for dramas whose details have
 * not arrived. A FeedCursor of video id and episode index tracks what is playing, so the pager can
 * be scrolled back to the same item whenever the page list is rebuilt. Effects keyed on the
 * current page fetch details, prefetch neighbours, append more videos at the end and feed the
 * welfare ad rotation. Each episode page resolves its play URL, runs the player and handles like
 * and cache actions.
 */
package app.movie.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.Player
import app.cache.ui.PlayerStateListener
import app.cache.ui.PlayerBinder
import app.ui.WelfareAdDialog
import com.rallerex.movie.data.model.WelfareAd
import auth.AuthManager
import app.movie.util.firstPlayUrl
import app.ui.StatusBarAppearance
import app.ui3.hasMultipleEpisodes
import app.ui3.parseEpisodes
import auth.cacheVideo
import auth.loadDramaBundle
import auth.toggleLike
import auth.trackWatchProgress
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Episode index for entries that are not drama episodes; it equals episode 0, so a cursor taken
 * from a placeholder page still exactly matches the first episode once that drama's episodes load.
 */
const val NONE_INDEX = 0

val surfaceColor = Color(0xFF141312)
val sheetColor = Color(0xFF1C1C1E)

// ==================== 视频剧集列表 ====================

/**
 * 视频剧集列表
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EpisodeList(
    authManager: AuthManager,
    initialItems: List<VideoItem>,
    initialIndex: Int,
    queuePlayable: Boolean,
    categoryName: String,
    isFullscreen: Boolean,
    onBack: () -> Unit,
    onItemChanged: (VideoItem) -> Unit,
    onLoadMore: (Int) -> List<VideoItem>,
) {
    // Recomputed only when categoryName changes; a blank or whitespace-only name falls back to a
    // fixed label, and the same suffix is always appended.
    val subtitle = remember(categoryName) {
        val trimmed = categoryName.trim()
        (if (trimmed.isBlank()) "\u6b63\u7247" else trimmed) + " \u00b7 \u5df2\u5b8c\u7ed3 \u00b7 \u51681\u96c6"
    }
    StatusBarAppearance(true, false)
    BackHandler(onBack = onBack)
    val scope = rememberCoroutineScope()
    // Duplicate ids are dropped keeping the first occurrence, so each video expands into its pages
    // only once.
    val allVideosState = remember { mutableStateOf(initialItems.distinctBy { it.id }) }
    var allVideos by allVideosState
    // The index is clamped into range; on an empty list the upper bound is coerced to 0 instead of
    // -1, so coerceIn does not throw and getOrNull(0) yields null.
    val initialItem = initialItems.getOrNull(
        initialIndex.coerceIn(0, (initialItems.size - 1).coerceAtLeast(0))
    )
    // Remembered once, so later changes to initialItems or initialIndex do not move it; with no
    // items at all it points at video id 0.
    val cursor = remember {
        mutableStateOf(FeedCursor((initialItem ?: initialItems.firstOrNull())?.id ?: 0, NONE_INDEX))
    }

    // key=视频id, value=剧集详情
    val detailCacheState = remember { mutableStateOf<Map<Int, DramaBundle>>(emptyMap()) }
    var detailCache by detailCacheState
    val loadingIdsState = remember { mutableStateOf<Set<Int>>(emptySet()) }
    var loadingIds by loadingIdsState
    var scrollLocked by remember { mutableStateOf(false) }
    var showEpisodeSheet by remember { mutableStateOf(false) }
    var overlayVisible by remember { mutableStateOf(true) }
    var isLoadingMore by remember { mutableStateOf(false) }
    var hasMore by remember { mutableStateOf(true) }
    var appendCount by remember { mutableIntStateOf(0) }
    var nextPage by remember { mutableIntStateOf(0) }
    val isSyncingPageState = remember { mutableStateOf(false) }
    var isSyncingPage by isSyncingPageState
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val latestLoadMore = rememberUpdatedState(onLoadMore)
    val latestOnItemChanged = rememberUpdatedState(onItemChanged)
    // 福利广告：剧集页的广告列表、上次计数的页与正在显示的广告
    val welfareAds = remember { mutableStateOf<List<WelfareAd>>(emptyList()) }
    val lastAdEpisode = remember { mutableStateOf<Int?>(null) }
    val welfareAd = remember { mutableStateOf<WelfareAd?>(null) }
    LaunchedEffect(authManager) {
        WelfareFeedLoader(true, welfareAds, authManager).load(this)
    }

    // 多集视频按剧集展开；未加载详情的先占位
    val entries = remember(allVideos, detailCache, queuePlayable) {
        // Flattening example: A with a cached three-episode bundle and multi-episode B with no
        // bundle give [A ep0, A ep1, A ep2, LoadingState(B)], four pages; when B's two episodes
        // load the list becomes five pages.
        val result = ArrayList<VideoItemSource>(allVideos.size * 2)
        for (video in allVideos) {
            // With a non-playable queue a single-episode video gets one page and its details are
            // never needed here.
            if (!queuePlayable && !hasMultipleEpisodes(video.mu, video.isMultiEpisode)) {
                result.add(SingleVideoItem(video))
                continue
            }
            val bundle = detailCache[video.id]
            // A missing bundle means not fetched yet, while a bundle with no episodes is shown as
            // a single page.
            if (bundle == null) {
                result.add(LoadingState(video))
            } else if (bundle.episodes.isEmpty()) {
                result.add(SingleVideoItem(video))
            } else {
                // One entry per episode, all sharing the same detail and episode list, differing
                // only in index.
                for (index in 0..bundle.episodes.size - 1) {
                    result.add(DramaEntry(video, bundle.detail, bundle.episodes, index))
                }
            }
        }
        result
    }
    val latestEntries = rememberUpdatedState(entries)
    val latestCursor = rememberUpdatedState(cursor.value)
    // Only the first value seeds rememberPagerState; a -1 result (cursor video absent) falls back
    // to page 0.
    val initialPage = remember(entries, cursor.value) {
        findCurrentIndex(entries, cursor.value).coerceAtLeast(0)
    }
    // The page count is read through a lambda, so the pager follows the entries list as it grows
    // or is rebuilt.
    val pagerState = rememberPagerState(initialPage = initialPage) { entries.size }

    // The current page's player and its state start afresh on each page, so a page counts for the
    // ad rotation only once its own player is ready and playing.
    val currentPlayer = remember(pagerState.currentPage) { mutableStateOf<ExoPlayer?>(null) }
    // These three states are keyed on the current page, so a swipe discards the previous page's
    // player and flags before the new page reports its own.
    val playerReady = remember(pagerState.currentPage) { mutableStateOf(false) }
    val playerPlaying = remember(pagerState.currentPage) { mutableStateOf(false) }
    // Keyed on the player too, so the listener moves to whichever player the current page reports
    // and is removed from the old one on dispose.
    DisposableEffect(currentPlayer, currentPlayer.value) {
        val player = currentPlayer.value
        val listener = PlayerStateListener(playerPlaying, mutableStateOf(false), playerReady)
        if (player != null) {
            player.addListener(listener)
            // The listener only reports later changes, so the flags are seeded from the player's
            // present state; an ended player counts as ready.
            playerPlaying.value = player.isPlaying
            playerReady.value = player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED
        }
        onDispose { player?.removeListener(listener) }
    }
    // Every third newly watched page shows the next welfare ad and pauses the player.
    LaunchedEffect(pagerState.currentPage, playerReady.value, playerPlaying.value) {
        AdRotationCoroutine(
            playerReady.value, playerPlaying.value, pagerState.currentPage, authManager,
            allVideosState, welfareAds, lastAdEpisode, welfareAd, currentPlayer, null
        ).invoke(this, null)
    }

    // Runs on every rebuild of entries, because episode pages inserted before the current item
    // shift its page index.
    LaunchedEffect(entries) {
        // 列表变化后把分页器对齐到当前游标
        val target = findCurrentIndex(entries, latestCursor.value)
        // A -1 target (cursor video no longer listed) leaves the pager where it is.
        if (target >= 0 && target != pagerState.currentPage) {
            // The flag keeps the page collector from rewriting the cursor from the intermediate
            // page seen during the programmatic scroll; finally clears it even if the scroll is
            // cancelled.
            isSyncingPage = true
            try {
                pagerState.scrollToPage(target)
            } finally {
                isSyncingPage = false
            }
        }
    }

    // Started once per pager state, so it reads entries and the callback through their
    // updated-state holders instead of the values captured at launch.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (isSyncingPage) return@collect
            val entry = latestEntries.value.getOrNull(page) ?: return@collect
            val video = entry.currentVideo()
            // The cursor remembers the episode for drama pages and NONE_INDEX otherwise, which is
            // what findCurrentIndex matches against later.
            cursor.value = FeedCursor(video.id, if (entry is DramaEntry) entry.epIndex else NONE_INDEX)
            latestOnItemChanged.value(video)
        }
    }

    // Only a placeholder page triggers a fetch here; episode and single pages already have what
    // they show.
    LaunchedEffect(pagerState.currentPage, entries, allVideos) {
        // 当前页为未加载的剧集时拉取详情
        val entry = entries.getOrNull(pagerState.currentPage) as? LoadingState ?: return@LaunchedEffect
        val videoId = entry.currentVideo().id
        // Skips videos already being fetched or cached, so swiping back and forth or a
        // recomposition does not start a second request for the same id.
        if (videoId in loadingIds || detailCache.containsKey(videoId)) return@LaunchedEffect
        // The id is removed in finally, even on failure or cancellation, so a later run can retry;
        // a null bundle caches nothing and the page stays a placeholder.
        loadingIds = loadingIds + videoId
        try {
            val bundle = authManager.loadDramaBundle(videoId)
            if (bundle != null) {
                detailCache = detailCache + (videoId to bundle)
            }
        } finally {
            loadingIds = loadingIds - videoId
        }
    }

    // Prefetches the bundles of the current page, its neighbours and the next video (every video when
    // the queue is playable, otherwise multi-episode ones).
    LaunchedEffect(pagerState.currentPage, entries) {
        preloadMovies(pagerState, authManager, entries, allVideosState, queuePlayable, detailCacheState, loadingIdsState)
    }

    // appendCount is a key so the effect runs again after each append, and hasMore turns false
    // once a page brings nothing new.
    LaunchedEffect(pagerState.currentPage, allVideos.size, entries.size, hasMore, appendCount) {
        // 翻到最后一页时追加下一批视频
        if (!hasMore || isLoadingMore || entries.isEmpty() || pagerState.currentPage < entries.lastIndex) {
            return@LaunchedEffect
        }
        isLoadingMore = true
        try {
            // Results are filtered against ids already listed, so a page made only of known videos
            // counts as empty and ends loading.
            val knownIds = allVideos.map { it.id }.toSet()
            val fresh = latestLoadMore.value(nextPage).filter { it.id !in knownIds }
            // The page number advances whether or not the result is empty, so the same page is not
            // requested twice.
            nextPage++
            if (fresh.isEmpty()) {
                hasMore = false
            } else {
                allVideos = allVideos + fresh
                appendCount++
            }
        } finally {
            isLoadingMore = false
        }
    }

    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val currentEntry = entries.getOrNull(pagerState.currentPage)
    // Bottom padding for the info overlay: a fixed 88 dp plus the navigation bar inset.
    val bottomPadding = 88.dp + navBottom
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(surfaceColor)
    ) {
        // An empty entries list only shows a spinner; nothing is composed for the pager until the
        // first entry exists.
        if (entries.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
            }
        } else {
            val preloadPages = remember { mutableIntStateOf(0) }
            LaunchedEffect(isFullscreen) {
                // In fullscreen one page beyond the viewport is composed on each side, so a
                // neighbour is already built before the swipe.
                preloadPages.intValue = if (isFullscreen) 1 else 0
            }
            // Pager scrolling is disabled while a page reports a drag through onDragStateChange,
            // so dragging inside the page does not also turn the page.
            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = preloadPages.intValue,
                userScrollEnabled = !scrollLocked,
            ) { page ->
                val entry = entries[page]
                val video = entry.currentVideo()
                // The info overlay shows only in fullscreen and is hidden while the user is
                // dragging.
                val showInfo = isFullscreen && overlayVisible
                // Placeholder pages get no player and cannot report drag or player changes.
                if (entry is LoadingState) {
                    VideoItemCard(
                        item = video,
                        categoryName = categoryName,
                        showInfo = showInfo,
                        bottomPadding = bottomPadding,
                        subtitle = subtitle,
                        onEpisodesClick = { showEpisodeSheet = true },
                    )
                } else {
                    // The bundle comes from the shared cache by video id, so every episode page of
                    // one drama sees the same bundle; the player callback hands the page's player
                    // through PlayerBinder for the ad rotation.
                    EpisodeItem(
                        authManager = authManager,
                        item = video,
                        categoryName = categoryName,
                        bundle = detailCache[video.id],
                        episodeIndex = (entry as? DramaEntry)?.epIndex ?: NONE_INDEX,
                        isCurrent = pagerState.currentPage == page,
                        isFullscreen = showInfo,
                        bottomPadding = bottomPadding,
                        subtitle = subtitle,
                        onDragStateChange = { dragging ->
                            scrollLocked = dragging
                            overlayVisible = !dragging
                        },
                        onEpisodesClick = { showEpisodeSheet = true },
                        onPlayerChange = { PlayerBinder(pagerState, page, currentPlayer, 1).invoke(it) },
                    )
                }
            }
        }
        val statusTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        // When the status bar inset reports zero, a fixed height is used for the gradient instead.
        val gradientHeight = if (statusTop <= 0.dp) 47.dp else statusTop
        // 顶部渐变遮罩，保证状态栏区域可读
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(gradientHeight + 56.dp)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.55f),
                        0.65f to Color.Black.copy(alpha = 0.25f),
                        1f to Color.Transparent,
                    )
                )
        )
    }

    val dramaEntry = currentEntry as? DramaEntry
    // The episode sheet needs a drama episode on screen; on a placeholder or single page the flag
    // stays set but nothing opens.
    if (showEpisodeSheet && dramaEntry != null && dramaEntry.episodes.isNotEmpty()) {
        ModalBottomSheet(
            onDismissRequest = { showEpisodeSheet = false },
            sheetState = sheetState,
            containerColor = sheetColor,
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // The episode on screen is drawn fully white and the rest at lower alpha.
                items(dramaEntry.episodes.size) { index ->
                    Text(
                        text = "\u7b2c${index + 1}\u96c6",
                        color = if (index == dramaEntry.epIndex) Color.White else Color.White.copy(alpha = 0.7f),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The target keeps the current video and only changes the episode
                                // index.
                                val target = FeedCursor(dramaEntry.currentVideo().id, index)
                                cursor.value = target
                                showEpisodeSheet = false
                                // Reads the newest entries because the click runs after this
                                // composition.
                                // The cursor is already set, so the collector is kept from replacing it
                                // during the jump (isSyncingPage is the action's loading flag).
                                scope.launch { SelectEpisodeAction(cursor, latestEntries.value, pagerState, isSyncingPageState)(this) }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                }
            }
        }
    }
    // Only one ad is held at a time; a new one from the rotation replaces it.
    val ad = welfareAd.value
    if (ad != null) {
        // Closing the ad clears it; the paused player stays paused until the user plays it again.
        WelfareAdDialog(ad, authManager, 5) { welfareAd.value = null }
    }
}

/**
 * 详情尚未加载时的占位页：标题、集数与底部控制栏
 */
@Composable
fun VideoItemCard(
    item: VideoItem,
    categoryName: String,
    showInfo: Boolean,
    bottomPadding: Dp,
    subtitle: String,
    onEpisodesClick: () -> Unit,
) {
    // The placeholder shows the title and episode count but hands PlayerContainer no player and no
    // drag handling.
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF161618))
    ) {
        // Without showInfo only the control bar is drawn, not the text column.
        if (showInfo) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 72.dp, bottom = bottomPadding),
                verticalArrangement = Arrangement.Bottom,
            ) {
                // A blank title is replaced by a fixed label.
                Text(
                    text = if (item.title.isBlank()) "\u77ed\u5267" else item.title,
                    color = Color.White.copy(alpha = 0.92f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The episode count line is omitted when the list item reports zero or fewer
                // episodes.
                if (item.episodeCount > 0) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "\u5171" + item.episodeCount + "\u96c6",
                        color = Color.White.copy(alpha = 0.78f),
                        fontSize = 13.sp,
                        maxLines = 1,
                    )
                }
            }
        }
        // Current episode is shown as 1, and the total is at least 1 even when the count is zero.
        PlayerContainer(
            null, 1, item.episodeCount.coerceAtLeast(1), showInfo, {}, {}, onEpisodesClick, navBottom, subtitle
        )
    }
}

/**
 * 单个剧集播放页：解析播放地址、播放器、信息栏与底部控制栏
 */
@Composable
fun EpisodeItem(
    authManager: AuthManager,
    item: VideoItem,
    categoryName: String,
    bundle: DramaBundle?,
    episodeIndex: Int,
    isCurrent: Boolean,
    isFullscreen: Boolean,
    bottomPadding: Dp,
    subtitle: String,
    onDragStateChange: (Boolean) -> Unit,
    onEpisodesClick: () -> Unit,
    onPlayerChange: (ExoPlayer?) -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // All per-video state is keyed on item.id, so a composable reused for another video starts
    // from fresh values.
    var exoPlayer by remember(item.id) { mutableStateOf<ExoPlayer?>(null) }
    var detail by remember(item.id) { mutableStateOf(bundle?.detail) }
    var errorMessage by remember(item.id) { mutableStateOf<String?>(null) }
    // Also keyed on the detail's like count, so the number refreshes when details arrive; until
    // then it shows the list item's count.
    var likeCount by remember(item.id, detail?.like) { mutableIntStateOf(detail?.like ?: item.like) }
    var liked by remember(item.id) { mutableStateOf(authManager.likeLongIds.contains(item.id)) }
    var isDownloading by remember(item.id) { mutableStateOf(false) }
    var downloadProgress by remember(item.id) { mutableFloatStateOf(0f) }
    val videoCache = authManager.videoCache
    // The cache completion flag is read once per video, so after a download finishes only the
    // state set by the cache action updates it.
    var isCompleted by remember(item.id) { mutableStateOf(videoCache.isCompleted(item.id, -1)) }

    // A supplied bundle wins without a request; otherwise this page fetches details on its own.
    LaunchedEffect(item.id, bundle) {
        if (bundle != null) {
            detail = bundle.detail
            return@LaunchedEffect
        }
        try {
            val loaded = authManager.loadDramaBundle(item.id)
            if (loaded != null) {
                detail = loaded.detail
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so leaving the page ends the coroutine instead of being
            // shown as an error.
            throw e
        } catch (e: Exception) {
            // Any other failure shows its message, or a fixed text when the exception has none.
            errorMessage = e.message ?: "\u52a0\u8f7d\u5931\u8d25"
        }
    }

    // The current page hands its player to the pager (for the welfare ad rotation).
    LaunchedEffect(exoPlayer, isCurrent) {
        // Only the current page reports, so off-screen prefetched pages never replace the player
        // used for ad rotation.
        if (isCurrent) onPlayerChange(exoPlayer)
    }

    // 播放进度：续播并定时保存
    LaunchedEffect(exoPlayer, item.id) {
        // Tracking starts once a player exists and restarts when the player or the video changes;
        // the episode index is read when it starts.
        val player = exoPlayer ?: return@LaunchedEffect
        authManager.trackWatchProgress(player, item.id, episodeIndex)
    }

    val displayDetail = detail
    val displayTitle = displayDetail?.title?.takeUnless { it.isBlank() } ?: item.title
    val watchCount = displayDetail?.watch ?: item.watch

    // 播放地址解析：优先详情，其次列表项；多集取本页那一集
    val playUrl: String = remember(
        displayDetail?.id, displayDetail?.mu, displayDetail?.videoUrl,
        item.id, item.mu, item.videoUrl, isCompleted, episodeIndex
    ) {
        // The source prefers the detail's mu field, then its videoUrl, and only without details
        // falls back to the list item's fields.
        var source: String
        if (displayDetail != null) {
            source = displayDetail.mu
            if (source.isBlank()) source = displayDetail.videoUrl
        } else {
            source = item.mu
            if (source.isBlank()) source = item.videoUrl
        }
        // An empty result leaves the page without a player, showing only an error text when one is
        // set.
        if (source.isBlank()) {
            ""
        } else {
            // Multi-episode sources play this page's episode (the first when out of range);
            // otherwise firstPlayUrl picks the URL.
            val episodes = parseEpisodes(source)
            // Example: episodeIndex 4 on a source that parses into three episodes plays the first
            // episode's URL; a source with no parsed episodes goes through firstPlayUrl.
            val url = (episodes.getOrNull(episodeIndex) ?: episodes.firstOrNull())?.url ?: firstPlayUrl(source)
            // isCompleted is a key above, so after a cache download finishes the URL is passed
            // through resolvePlayUrl again.
            videoCache.resolvePlayUrl(displayDetail?.id ?: item.id, url, -1)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF161618))
    ) {
        if (playUrl.isNotBlank()) {
            VideoPlayer(playUrl, displayTitle, isCurrent, { exoPlayer = it }, watchCount, likeCount)
        } else {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // A missing URL with no error, such as while details are still loading, leaves the
                // centre empty.
                if (errorMessage != null) {
                    Text(
                        text = errorMessage ?: "\u52a0\u8f7d\u5931\u8d25",
                        color = Color.White.copy(alpha = 0.7f),
                    )
                }
            }
        }

        // The category shown is the parameter, else the detail's, else the list item's.
        var shownCategory = if (categoryName.isBlank()) displayDetail?.categoryName ?: "" else categoryName
        if (shownCategory.isBlank()) {
            shownCategory = item.categoryName
        }

        if (isFullscreen) {
            val onLikeClick: () -> Unit = {
                scope.launch {
                    // toggleLike returns the new state; the count moves only when that state
                    // differs from the local one, so liked false with 10 likes becoming true shows
                    // 11, and a repeat result changes nothing.
                    val nowLiked = authManager.toggleLike(item.id)
                    if (nowLiked != liked) {
                        likeCount += if (nowLiked) 1 else -1
                    }
                    liked = nowLiked
                }
            }
            // A finished or running download ignores further clicks, so one page never starts two
            // downloads.
            val onCacheClick: () -> Unit = {
                if (!isCompleted && !isDownloading) {
                    isDownloading = true
                    scope.launch {
                        try {
                            isCompleted = authManager.cacheVideo(
                                context, displayDetail, item, displayTitle, watchCount
                            ) { progress -> downloadProgress = progress }
                        } finally {
                            // Reset in finally so a failed or cancelled download lets the button
                            // be pressed again.
                            isDownloading = false
                        }
                    }
                }
            }
            MovieInfoPanel(
                displayTitle, shownCategory, watchCount, likeCount, liked, bottomPadding,
                onLikeClick, onCacheClick,
                when {
                    // Completion takes priority over progress when choosing the label.
                    isCompleted -> "\u5df2\u7f13\u5b58"
                    // Progress is a 0..1 fraction truncated to a whole percent, so 0.375 shows
                    // 37%.
                    isDownloading -> "${(downloadProgress * 100).toInt()}%"
                    else -> "\u7f13\u5b58"
                },
                onShare = bundle?.let { b -> b.episodes.getOrNull(episodeIndex)?.let { EpisodeAction(context, authManager, b.detail, it, episodeIndex) } }
            )
        }

        // The control bar shows a one-based episode number and the bundle's episode count, or 1
        // when there is no bundle.
        PlayerContainer(
            exoPlayer, episodeIndex + 1, bundle?.episodes?.size ?: 1, isFullscreen, onDragStateChange, {}, onEpisodesClick, navBottom, subtitle
        )
    }
}

// ==================== 工具函数 ====================

/** 根据 FeedCursor 在当前列表中查找当前播放条目的索引；没有对应剧集时退回该视频的首个条目 */
fun findCurrentIndex(
    items: List<VideoItemSource>,
    cursor: FeedCursor
): Int {
    // An exact match needs both the video and, for drama pages, the same episode index; other page
    // kinds match on video id alone.
    val exact = items.indexOfFirst { entry ->
        if (entry is DramaEntry) {
            entry.item.id == cursor.videoId && entry.epIndex == cursor.epIndex
        } else {
            entry.currentVideo().id == cursor.videoId
        }
    }
    if (exact >= 0) {
        return exact
    }
    // Fallback to the video's first page, such as a cursor at episode 5 of a drama that only has
    // three; returns -1 when the video is absent.
    return items.indexOfFirst { it.currentVideo().id == cursor.videoId }
}
