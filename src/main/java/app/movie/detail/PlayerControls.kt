/*
 * Shows a movie detail page: it loads one movie's detail, hands multi-episode titles to a separate
 * picker, and otherwise plays a single resolved URL in an embedded player with an info panel and a
 * cache button. MovieDetailScreen loads the detail through AuthManager, picks a play URL (a local
 * cache path first) and passes it to VideoPlayer. VideoPlayer reports its ExoPlayer back through
 * onBindPlayer; the screen stores it in boundPlayer, which drives watch-progress tracking and
 * PlayerContainer. VideoPlayer keeps one player holder, one view holder and one FrameLayout per
 * URL, so a URL change unbinds and releases the old player before the new one is bound.
 */
package app.movie.detail

import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import app.player2.ControlsVisibilityJob
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.rallerex.movie.R
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import app.player.FullscreenLabel
import app.player.findActivity
import app.movie.util.firstPlayUrl
import app.ui.FullscreenOverlay
import app.ui.FullscreenPlayerOverlay
import app.ui.StatusBarAppearance
import app.ui.UiComponents
import app.ui3.parseEpisodes
import auth.AuthManager
import auth.download
import auth.loadDetail
import auth.toggleFavorite
import auth.trackWatchProgress
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.launch
import android.graphics.Color as AndroidColor

/**
 * Renders either a plain dark box or an inline player with tap-to-toggle, a loading spinner, a
 * play button and a fullscreen entry. Fullscreen swaps in an overlay and locks the orientation.
 * Play and pause decisions are delegated to ControlsVisibilityJob, which re-runs whenever any of
 * its input flags changes.
 */
@Composable
fun VideoPlayer(
    url: String,
    title: String,
    isActive: Boolean,
    onBindPlayer: (ExoPlayer?) -> Unit,
    watchCount: Int,
    likeCount: Int
) {
    //当前所在的安卓 Activity ， (用于锁定横竖屏)
    val context = LocalContext.current
    // May be null; when it is, the fullscreen branch below never runs, so no orientation lock or
    // overlay is shown.
    val activity = remember(context) { context.findActivity() }
    val lifecycleOwner = LocalLifecycleOwner.current

    // 页面是否处于前台 默认 true
    val isResumedState = remember { mutableStateOf(true) }
    // The State object itself is passed to LifecycleObserverEffect and ControlsVisibilityJob so
    // they share one flag, while this delegate is used as a LaunchedEffect key so a change
    // restarts the play effect.
    var isResumed by isResumedState
    // 用户是否手动暂停，换地址时重置
    var isPausedByUser by remember(url) { mutableStateOf(false) }
    //  是否处于缓冲状态
    var isBuffering by remember { mutableStateOf(false) }
    // 是否正在播放
    var isPlaying by remember { mutableStateOf(false) }
    // 播放器是否已准备好
    var isPrepared by remember { mutableStateOf(false) }
    // 是否全屏
    var isFullscreen by remember { mutableStateOf(false) }
    // Lets the dispose block and the launched effect call the latest callback without restarting
    // when the caller passes a fresh lambda on each recomposition.
    val currentOnBindPlayer by rememberUpdatedState(onBindPlayer)

    // When isActive turns false after a player was shown, the effects below leave the composition,
    // so their onDispose blocks unbind and release that player.
    if (url.isBlank() || !isActive) {
        Box(modifier = Modifier.fillMaxSize().background(Color(0xFF161618)))
        return
    }

    // Keyed on url, so recompositions with the same URL reuse one holder, and a new URL creates a
    // new one.
    val holder = remember(url) {
        ExoPlayerHolder(context, url, false, true)
    }

    // Both the view background and the shutter are made transparent so nothing opaque from the
    // view covers the black Box behind it.
    val playerHolder = remember(url) {
        PlayerViewHolder(context).apply {
            playerView.setBackgroundColor(AndroidColor.TRANSPARENT)
            playerView.setShutterBackgroundColor(AndroidColor.TRANSPARENT)
        }
    }
    // Host view returned by the AndroidView factory; the player view is moved into it in update,
    // and it is also handed to the fullscreen overlay.
    val root = remember(url) {
        FrameLayout(context).apply {
            setBackgroundColor(AndroidColor.TRANSPARENT)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    // 向外提供当前播放器，离开时置空
    DisposableEffect(holder) {
        currentOnBindPlayer(holder.player)
        // Reports null before releasing so consumers such as the screen's progress effect stop
        // using a player that is about to be released.
        onDispose {
            currentOnBindPlayer(null)
            holder.release()
        }
    }

    // 跟随页面生命周期暂停播放
    // Mode 0 clears isResumed and pauses on ON_PAUSE, so the play effect does not restart playback
    // until ON_RESUME.
    DisposableEffect(lifecycleOwner, effect = LifecycleObserverEffect(lifecycleOwner, holder, isResumedState, 0))

    // 监听播放状态
    DisposableEffect(holder) {
        // isBuffering is true only in STATE_BUFFERING; isPrepared becomes true at the first
        // STATE_READY, and nothing in this file sets it back to false.
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                isBuffering = playbackState == Player.STATE_BUFFERING
                if (playbackState == Player.STATE_READY) {
                    isPrepared = true
                }
            }
        }
        holder.player.addListener(listener)
        onDispose { holder.player.removeListener(listener) }
    }

    // Attaches the player to the view; on dispose it detaches it and empties root, so the view has
    // no parent when it is attached again.
    DisposableEffect(holder, playerHolder) {
        playerHolder.playerView.player = holder.player
        onDispose {
            playerHolder.playerView.player = null
            root.removeAllViews()
        }
    }

    // holder.isPlaying() is read at composition time, so this effect only re-runs when that value
    // or isFullscreen differs on a recomposition; the screen stays on while playing or in
    // fullscreen.
    LaunchedEffect(holder.isPlaying(), isFullscreen) {
        playerHolder.playerView.keepScreenOn = holder.isPlaying() || isFullscreen
    }

    LaunchedEffect(holder, isResumed, isPausedByUser, isFullscreen, isActive) {
        // Playback is allowed only while active and not paused by the user; the player is bound
        // again after the job call returns.
        ControlsVisibilityJob(holder, isActive && !isPausedByUser, isResumedState, null).invoke(this, null)
        currentOnBindPlayer(holder.player)
    }

    // The orientation effect exists only while this condition holds, so leaving fullscreen
    // disposes it and restores portrait.
    if (isFullscreen && activity != null) {
        DisposableEffect(activity) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            onDispose { activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        }

        // Both the overlay's exit callback and the inner overlay's callback leave fullscreen by
        // clearing the same flag.
        FullscreenPlayerOverlay(activity, holder, playerHolder, root, { isFullscreen = false }) {
            FullscreenOverlay(holder, title, watchCount, likeCount) { isFullscreen = false }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {

        AndroidView(
            factory = { root },
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // 首帧渲染前隐藏画面
                    PlayerAlphaEffect(holder, 0)(this)
                },
            update = {
                if (!isFullscreen) {
                    val playerView = playerHolder.playerView
                    // An Android view can have only one parent, so if the fullscreen overlay took
                    // the player view, it is removed from that parent before being added back to
                    // root.
                    if (playerView.parent !== root) {
                        (playerView.parent as? ViewGroup)?.removeView(playerView)
                        root.addView(playerView)
                    }
                    // Inline mode hides the view's built-in controller; the Compose taps and
                    // buttons below control playback instead.
                    playerView.useController = false
                }
            }
        )

        if (!isFullscreen) {
            // 点击画面切换播放/暂停
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(holder) {
                        // Reads the live player state on each tap, and records a user pause so the
                        // play effect does not start playback again.
                        detectTapGestures(onTap = {
                            if (holder.player.isPlaying) {
                                holder.player.pause()
                                isPausedByUser = true
                            } else {
                                holder.player.play()
                                isPausedByUser = false
                            }
                        })
                    }
            )

            // Shown until either the first frame is rendered or the player has reached READY once.
            if (isActive && !holder.isFirstFrameRendered && !isPrepared) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(32.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }

            // Covers the paused-after-ready case, for example after a tap pause: prepared, not
            // playing and not buffering.
            if (isActive && isPrepared && !isPlaying && !isBuffering) {
                Image(
                    painter = painterResource(R.drawable.play_arrow),
                    contentDescription = "播放",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(56.dp)
                        .graphicsLayer { alpha = 0.9f }
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            holder.player.play()
                            isPausedByUser = false
                        }
                )
            }

            // The fullscreen entry appears only while both the holder and the player report
            // playing and the aspect ratio is positive.
            if (holder.isPlaying() && holder.player.isPlaying && holder.getAspectRatio() > 0f) {
                val aspectRatio = holder.videoAspectRatio
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    with(FullscreenLabel(aspectRatio, { isFullscreen = true })) { Content() }
                }
            }
        }
    }
}

/**
 * Loads the movie for movieId and shows one of four states: loading, error with retry, redirecting
 * to the episode page, or the player with its panels. Favorite, like count and cache state are
 * kept locally per movie id.
 */
@Composable
fun MovieDetailScreen(
    movieId: Int,
    controller: AuthManager,
    onBack: () -> Unit,
    onPlay: (String, String) -> Unit,
    onMulti: (Int) -> Unit,
    onOpenEpisode: ((Int) -> Unit)?,
    isActive: Boolean
) {
    StatusBarAppearance(true, false)
    BackHandler(onBack = onBack)
    val context = LocalContext.current
    val uiScope = rememberCoroutineScope()

    var detail by remember { mutableStateOf<MovieDetail?>(null) }//视频数据
    var error by remember { mutableStateOf<String?>(null) } //错误情况
    var showDetails by remember { mutableStateOf(true) } // 是否展示详情面板
    var redirecting by remember(movieId) { mutableStateOf(false) } // 多集视频正在跳转
    var boundPlayer by remember { mutableStateOf<ExoPlayer?>(null) } // 当前绑定的播放器

    // For example, a 24dp status bar gives a header height of 112dp, which is passed to
    // MovieInfoPanel.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val headerHeight = 88.dp + statusBarTop

    // 加载视频详情
    LaunchedEffect(movieId) {
        // Resets error and redirect on each new movieId; detail is not cleared, so the previous
        // detail stays on screen until the new one arrives.
        error = null
        redirecting = false
        // A failure with a null message becomes an empty string, which is still non-null and so
        // still selects the error branch.
        runCatching { controller.loadDetail(movieId) }
            .onSuccess { detail = it }
            .onFailure { error = it.message.orEmpty() }
    }

    // 播放进度：续播并定时保存
    LaunchedEffect(boundPlayer, detail?.id) {
        // Runs only when both a player and a detail exist, and restarts when either the player or
        // the detail id changes.
        val player = boundPlayer ?: return@LaunchedEffect
        val current = detail ?: return@LaunchedEffect
        controller.trackWatchProgress(player, current.id, -1)
    }

    // 多集视频交给选集页处理
    LaunchedEffect(detail) {
        val current = detail ?: return@LaunchedEffect
        // mu wins over videoUrl when it is not blank; more than one parsed episode sets
        // redirecting and calls onMulti once for each new detail.
        val source = current.mu.ifBlank { current.videoUrl }
        if (parseEpisodes(source).size > 1) {
            redirecting = true
            onMulti(current.id)
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        val currentDetail = detail
        val errorMsg = error
        // The branch order matters: errors show only while no detail exists, so a failed reload
        // keeps the old detail visible, and redirecting is checked before content so no player is
        // built for multi-episode titles.
        when {
            currentDetail == null && errorMsg == null -> {
                //Loading 状态
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
                }
            }

            errorMsg != null && currentDetail == null -> {
                // 出现错误状态，点击重试
                UiComponents.ErrorState(errorMsg) {
                    // Retries with the same load logic as the movieId effect, but leaves
                    // redirecting as it is.
                    uiScope.launch {
                        error = null
                        runCatching { controller.loadDetail(movieId) }
                            .onSuccess { detail = it }
                            .onFailure { error = it.message.orEmpty() }
                    }
                }
            }

            redirecting -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
                }
            }

            else -> {
                // Reaching this branch means detail is non-null, because both null-detail cases
                // are handled above.
                val safeDetail = detail!!
                // 取详情中的播放链接，mu 为空时用 videoUrl
                val detailVideoUrl = safeDetail.mu.ifBlank { safeDetail.videoUrl }
                // 取第一集的地址，解析不到时直接提取链接
                val clickedUrl = parseEpisodes(detailVideoUrl).firstOrNull()?.url
                    ?: firstPlayUrl(detailVideoUrl)

                // 本地有缓存或下载完成的视频，优先走本地播放地址
                val localPlayUrl = controller.videoCache.resolvePlayUrl(
                    safeDetail.id,
                    clickedUrl,
                    -1
                )
                val category = safeDetail.categoryName.trim()
                val subtitle = category.ifBlank { "正片" }
                // For a blank category this yields "正片 · 已完结 · 全1集"; the status and episode count
                // are fixed text.
                val newSubTitle = "$subtitle · 已完结 · 全1集"
                // 是否已收藏
                val groupFavLongIds = remember(safeDetail.id) {
                    // Seeded once per movie id, so later changes to controller.favLongIds do not
                    // show until the id changes.
                    mutableStateOf(controller.favLongIds.contains(safeDetail.id))
                }
                // 当前视频点赞数
                val groupLikeCount = remember(safeDetail.id) { mutableIntStateOf(safeDetail.like) }
                // 是否正在缓存
                val isCaching = remember(safeDetail.id) { mutableStateOf(false) }
                // 缓存进度
                val cacheProgress = remember(safeDetail.id) { mutableFloatStateOf(0f) }
                // 当前视频的本地缓存是否已完成
                val groupMeta = remember(safeDetail.id) {
                    mutableStateOf(controller.videoCache.isCompleted(safeDetail.id, -1))
                }

                // The empty state appears only when both the parsed URL and the resolved local URL
                // are blank.
                if (clickedUrl.isBlank() && localPlayUrl.isBlank()) {
                    UiComponents.EmptyState(
                        "暂无播放地址",
                        "换一部试试"
                    )
                } else {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // 播放器
                        VideoPlayer(
                            url = localPlayUrl,
                            title = safeDetail.title,
                            isActive = isActive,
                            onBindPlayer = { boundPlayer = it },
                            watchCount = safeDetail.watch,
                            likeCount = groupLikeCount.intValue
                        )
                        if (showDetails) {
                            MovieInfoPanel(
                                safeDetail.title,
                                category,
                                safeDetail.watch,
                                groupLikeCount.intValue,
                                groupFavLongIds.value,
                                headerHeight,
                                {
                                    uiScope.launch {
                                        val favorite = controller.toggleFavorite(context, safeDetail)
                                        groupFavLongIds.value = favorite
                                        // The like count is adjusted locally, not reloaded: 10
                                        // likes become 11 on favoriting and return to 10 on
                                        // unfavoriting; VideoPlayer and the panel read the same
                                        // state.
                                        groupLikeCount.intValue += if (favorite) 1 else -1
                                    }
                                },
                                {
                                    // Does not start a download when the cache is already complete
                                    // or a download is running, which prevents a second concurrent
                                    // download.
                                    if (!groupMeta.value && !isCaching.value) {
                                        isCaching.value = true
                                        uiScope.launch {
                                            // Each progress callback updates the label below; for
                                            // example, 0.375 shows as "37%" because toInt
                                            // truncates.
                                            val done = controller.videoCache.download(
                                                context,
                                                safeDetail.id,
                                                clickedUrl,
                                                -1,
                                                safeDetail.title,
                                                safeDetail.cover
                                            ) { progress ->
                                                cacheProgress.floatValue = progress
                                            }
                                            isCaching.value = false
                                            // Storing the returned result means a failed download
                                            // leaves the button available for another try.
                                            groupMeta.value = done
                                        }
                                    }
                                },
                                when {
                                    groupMeta.value -> "已缓存"
                                    isCaching.value -> "${(cacheProgress.floatValue * 100).toInt()}%"
                                    else -> "缓存"
                                }
                            )
                        }
                        // boundPlayer is null until VideoPlayer binds one; the third lambda
                        // toggles showDetails, which hides or shows MovieInfoPanel.
                        PlayerContainer(
                            boundPlayer,
                            1,
                            1,
                            showDetails,
                            {},
                            { onPlay(localPlayUrl, safeDetail.title) },
                            { showDetails = !showDetails },
                            statusBarTop,
                            newSubTitle
                        )
                    }
                }
            }
        }
    }
}
