package app.cache.ui2

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ui.FrameLayoutFactory
import app.cache.ui.PlayerViewUpdate
import app.player.ExoPlayerHolder
import app.player.FullscreenLabel
import app.player.PlayerHolderCache
import app.player.PlayerViewHolder
import app.player2.ClearLoadingEffect
import app.player2.FeedEntry
import app.player2.PagePreloadJob
import app.player2.PagerContent
import app.player2.PlayProgressReporter
import app.player2.PlaybackSessionState
import app.player2.PrefetchJob
import app.player2.SearchActionEffect
import app.player2.SearchEffect
import app.player2.pollPlayback
import app.player2.pollPlaybackProgress
import app.ui.window.SurfaceColor
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope

abstract class CacheUi {
    companion object {
        @JvmField
        var firstIcon: ImageVector? = null

        @JvmField
        var secondIcon: ImageVector? = null

        @JvmField
        var thirdIcon: ImageVector? = null

        @JvmField
        var fourthIcon: ImageVector? = null

        @JvmField
        var fifthIcon: ImageVector? = null

        @JvmStatic
        fun MutableState<Boolean>.getStateBoolean(): Boolean = this.value

        @JvmStatic
        fun MutableState<Boolean>.getFlagValue(): Boolean = this.value

        @JvmStatic
        fun seekPlayer(
            showControls: MutableState<Boolean>,
            autoHide: MutableState<Boolean>,
            uiDurationMs: MutableLongState,
            uiPositionMs: MutableLongState,
            player: ExoPlayer,
            ms: Long?,
        ) {
            // Controls are hidden before seeking, and auto-hide is re-armed at the end even when
            // no seek happens.
            showControls.value = false
            if (ms != null) {
                // Prefers the UI's known duration and falls back to the player's; non-positive
                // values are skipped, including ExoPlayer's unset duration.
                val duration = uiDurationMs.longValue.takeIf { it > 0L }
                    ?: player.getDuration().takeIf { it > 0L }
                // With no positive duration the seek is skipped entirely.
                if (duration != null) {
                    // For example, ms 90000 against a 60000 duration seeks to 60000, and -500
                    // seeks to 0.
                    val target = ms.coerceIn(0L, duration)
                    player.seekTo(target)
                    // The UI position is set right away, so the displayed time does not wait for
                    // the player to report the new position.
                    uiPositionMs.longValue = target
                }
            }
            autoHide.value = true
        }

        @JvmStatic
        fun togglePlayback(
            player: ExoPlayer,
            playbackEnded: MutableState<Boolean>,
            showControls: MutableState<Boolean>,
        ) {
            // After playback has ended, toggling restarts from the beginning instead of resuming
            // from the end.
            if (playbackEnded.value) {
                player.seekTo(0L)
                player.play()
                playbackEnded.value = false
            } else {
                if (player.isPlaying()) {
                    player.pause()
                } else {
                    player.play()
                }
            }
            // Controls are shown after every toggle, whichever branch ran.
            showControls.value = true
        }

        @JvmStatic
        fun configureWindow(window: Window) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                val attributes: WindowManager.LayoutParams = window.attributes
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Reassigning attributes is what makes the window apply the change.
                window.attributes = attributes
            }
            if (sdk >= 29) {
                window.isStatusBarContrastEnforced = false
                window.isNavigationBarContrastEnforced = false
            }
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    

        @JvmStatic
        fun readFlag(state: MutableState<Boolean>): Boolean = state.value

        @JvmStatic
        fun isFlagSet(state: MutableState<Boolean>): Boolean {
            // This throws if the state holds anything other than a Boolean, including null.
            return state.value as Boolean
        }

        @JvmStatic
        fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        @JvmStatic
        fun formatCount(count: Int): String {
            if (count >= 10000) {
                // One decimal is kept, and ".0" before the suffix is dropped, so 20000 gives
                // "2万". Below 10000, negatives included, plain digits are returned.
                return String.format("%.1f\u4e07", count / 10000.0).replace(".0\u4e07", "\u4e07")
            }
            return count.toString()
        }

        @Composable
        @JvmStatic
        fun ItemCard(icon: Int, label: String, onClick: () -> Unit) {
            Column(
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.clickable(onClick = onClick),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 30dp box leaves 1dp on each side of the 28dp icons, which covers the
                // shadow's sub-dp offset.
                Box(
                    modifier = Modifier.Companion.size(30.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A tinted, slightly offset copy of the icon drawn underneath acts as its shadow.
                    val tintColor = Color.Black.copy(0.5f)
                    // Drawn first so it sits beneath the real icon. SrcIn keeps only the icon's
                    // opaque shape, filled with the half-transparent black, and the offset nudges
                    // it slightly right and down.
                    Image(
                        painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp).offset(0.6.dp, 0.9.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(tintColor, BlendMode.SrcIn)
                    )
                    // Only this copy carries the label as its description, so screen readers
                    // announce the icon once and skip the shadow copy.
                    Image(
                        painterResource(icon),
                        contentDescription = label,
                        modifier = Modifier.size(28.dp),
                        contentScale = ContentScale.Fit,
                        colorFilter = null
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    label,
                    color = Color.White, fontSize = 11.sp,
                    maxLines = 1,
                    style = TextStyle(shadow = Shadow(Color.Black.copy(0.75f), Offset(0f, 1f), 4f))
                )
            }
        }

        @Composable
        @JvmStatic
        fun ItemSubtitle(label: String) {
            val labelColor = Color.White
            // Modifier order matters: clip before background rounds the tinted fill, and padding
            // after it puts the space inside the pill.
            Text(
                label,
                Modifier.clip(RoundedCornerShape(4.dp)).background(labelColor.copy(0.18f)).padding(7.dp, 3.dp),
                labelColor.copy(0.92f), 11.sp,
                fontWeight = FontWeight.Normal
            )
        }

        @Composable
        @JvmStatic
        fun drawFullSeriesBanner(episodeCount: Int, onClick: () -> Unit, modifier: Modifier) {
            // With indication null, a tap shows no ripple.
            Row(
                modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(Color.Black.copy(alpha = 0.72f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(0x7f050097),
                    null,
                    Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(SurfaceColor)
                )
                Spacer(Modifier.width(10.dp))
                var text = "观看完整短剧"
                // The count suffix is added only for a positive count: 30 gives "观看完整短剧·全30集", while 0
                // or a negative count leaves the plain label.
                if (episodeCount > 0) {
                    text += "·全${episodeCount}集"
                }
                // The weight lets the text take the remaining width, so the arrow stays at the end and
                // long text is cut to one ellipsized line.
                Text(
                    text,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    null,
                    modifier = Modifier.size(22.dp),
                    tint = Color.White.copy(alpha = 0.85f)
                )
            }
        }

        @Composable
        @JvmStatic
        fun renderFeed(
            feed: List<FeedEntry>,
            currentIndex: Int,
            isActiveTab: Boolean,
            pool: PlayerHolderCache,
            feedKey: String?,
            likedIds: Set<Int>,
            favedIds: Set<Int>,
            modifier: Modifier,
            onEnterFullscreen: (Int) -> Unit,
            onToggleFullscreen: () -> Unit,
            orientation: Int,
            onUpdateControlsVisible: (VideoItem) -> Unit,
            onSwipeLeft: (VideoItem) -> Unit,
            onOpenDetail: (VideoItem) -> Unit,
            onLike: (VideoItem) -> Unit,
            resumeRequest: Pair<Int, Float>?,
            prefetchHrefs: Set<Int>,
            onEnterPip: (WelfareAd) -> Unit,
            onUpdateSense: (ExoPlayerHolder, VideoItem) -> Unit,
            onFavorite: (VideoItem) -> Unit,
            onPageChanged: (VideoItem, Long, Float) -> Unit,
            isTabActive: Boolean,
            onVideoCached: (PlayerViewHolder, FrameLayout) -> Unit,
            playerSession: PlaybackSessionState,
            onWarmNext: @Composable () -> Unit,
        ) {
            // With an empty feed lastIndex is -1, so the upper bound falls back to 0; coerceIn
            // throws when its maximum is below its minimum.
            val lastIndex = feed.size - 1
            // For example, currentIndex 7 with 5 items starts on page 4, and -2 starts on page 0.
            val initialPage = currentIndex.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
            // Re-created only when the feed list changes, so the pager reads the current size
            // without rebuilding its state.
            val pageCount: () -> Int = remember(feed) { { feed.size } }
            val pagerState = rememberPagerState(initialPage = initialPage, pageCount = pageCount)
            // These holders let the long-running effects below call the newest callbacks without
            // restarting when a caller passes new lambdas.
            val latestOnEnterFullscreen = rememberUpdatedState(onEnterFullscreen)
            val latestOnToggleFullscreen = rememberUpdatedState(onToggleFullscreen)
            val latestOnPageChanged = rememberUpdatedState(onPageChanged)

            val scrollLocked = remember { mutableStateOf(false) }
            val lastPositionMs = remember { mutableLongStateOf(0L) }
            val lastActiveItem = remember { mutableStateOf<Int?>(null) }

            // Re-syncs the scroll lock whenever the tab's active state or the player session
            // changes.
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(isActiveTab, playerSession, block = ClearLoadingEffect(isActiveTab, playerSession, scrollLocked, null) as suspend CoroutineScope.() -> Unit)
            // Restarts the settled-page tracking when the feed list or the tab's active state
            // changes; it records the item and position that PlayProgressReporter later reads.
            LaunchedEffect(pagerState, feed, isActiveTab) {
                PagePreloadJob(
                    pagerState,
                    feed,
                    pool,
                    latestOnPageChanged,
                    isActiveTab,
                    latestOnEnterFullscreen,
                    lastActiveItem,
                    lastPositionMs,
                ).preload()
            }
            // Keyed on feed.size rather than the list itself, and also restarts when the
            // orientation changes.
            LaunchedEffect(pagerState, feed.size, isActiveTab, orientation) {
                PrefetchJob(isActiveTab, pagerState, feed, latestOnToggleFullscreen).prefetch()
            }
            // Runs the report when the tab's active state or the feed changes and when leaving
            // composition, using the last item and position that tracking recorded.
            DisposableEffect(isActiveTab, feed) {
                PlayProgressReporter(feed, latestOnPageChanged, pool, lastActiveItem, lastPositionMs)
            }

            // Paging only scrolls on the active tab, outside fullscreen and while not locked.
            val scrollEnabled = isActiveTab && !isTabActive && !scrollLocked.value
            VerticalPager(
                state = pagerState,
                modifier = modifier.fillMaxSize(),
                beyondViewportPageCount = 1,
                userScrollEnabled = scrollEnabled,
                reverseLayout = false,
            ) { page ->
                PagerContent(
                    feed,
                    pool,
                    isActiveTab,
                    isTabActive,
                    pagerState,
                    likedIds,
                    favedIds,
                    playerSession,
                    onUpdateControlsVisible,
                    onSwipeLeft,
                    onOpenDetail,
                    onLike,
                    resumeRequest,
                    prefetchHrefs,
                    onFavorite,
                    onVideoCached,
                    onUpdateSense,
                    onEnterPip,
                    scrollLocked,
                ).renderItem(this, page)
            }
        }

        @Composable
        @JvmStatic
        fun VideoItemContent(
            item: VideoItem,
            playerPool: PlayerHolderCache,
            isActive: Boolean,
            isLiked: Boolean,
            isFavorited: Boolean,
            isFullscreen: Boolean,
            tracker: PlaybackSessionState,
            onSeekingChanged: (Boolean) -> Unit,
            onLikeClick: () -> Unit,
            onFavoriteClick: () -> Unit,
            onShareClick: () -> Unit,
            onCacheClick: () -> Unit,
            cacheLabel: String?,
            showCache: Boolean,
            onOpenSeries: (() -> Unit)?,
            onFullscreenClick: (ExoPlayerHolder, PlayerViewHolder, FrameLayout) -> Unit,
        ) {
            val hasSeries = onOpenSeries != null
            val context = LocalContext.current as Context
            val lifecycleOwner = LocalLifecycleOwner.current
            val videoUrl = item.videoUrl
            // A blank videoUrl falls back to item.mu, so sourceUrl can still be blank if both
            // are blank.
            val sourceUrl = if (videoUrl.isBlank()) item.mu else videoUrl
            // The play URL is resolved again when the cache button state changes.
            val playUrl = remember(item.id, sourceUrl, showCache, cacheLabel) {
                YouziApp.instance.container.videoCache.resolvePlayUrl(item.id, sourceUrl)
            }
            // A different playUrl for the same item id acquires again, so a cache switch
            // yields a fresh holder. getOrCreate may return null, and that case is handled by the
            // loading branch below.
            val player = remember(item.id, playUrl) { playerPool.getOrCreate(item.id, playUrl) }
            // The holder and frame are keyed only on item.id. They survive player and URL
            // changes, and a new item gets new Android views.
            val viewHolder = remember(item.id) {
                val newHolder = PlayerViewHolder(context)
                val playerView = newHolder.playerView
                // Both backgrounds are set to 0, which is fully transparent ARGB.
                playerView.setBackgroundColor(0)
                playerView.setShutterBackgroundColor(0)
                newHolder
            }
            val frame = remember(item.id) {
                val newFrame = FrameLayout(context)
                newFrame.setBackgroundColor(0)
                // -1 is MATCH_PARENT in both directions.
                newFrame.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                newFrame
            }
            val modifier = Modifier
            val center = Alignment.Center
            // With no player, only the loading box is emitted and the function returns early.
            if (player == null) {
                Box(Modifier.fillMaxSize().background(Color(4279637528L)), contentAlignment = center) {
                    CircularProgressIndicator(modifier.size(32.dp), color = Color.White, strokeWidth = 2.dp)
                }
                return
            }
            val pausedState = remember(item.id) { mutableStateOf(false) }
            // Unlike the other flags, this one has no item.id key. It keeps its value across
            // items and starts as true.
            val resumedState = remember { mutableStateOf(true) }
            val wasFullscreenState = remember(item.id) { mutableStateOf(false) }
            val playingState = remember(item.id) { mutableStateOf(false) }
            val loadedState = remember(item.id) { mutableStateOf(false) }
            // Leaving fullscreen: take over the paused state from the player.
            if (wasFullscreenState.value && !isFullscreen) {
                // The paused flag is written only when it differs, so leaving fullscreen with
                // an unchanged state writes nothing.
                val paused = !player.player.playWhenReady
                if (isFlagSet(pausedState) != paused) {
                    pausedState.value = paused
                }
            }
            // This must run after the check above. Updating first would make the
            // fullscreen-exit transition invisible to it.
            if (wasFullscreenState.value != isFullscreen) {
                setFlag(wasFullscreenState, isFullscreen)
            }
            // Follows the lifecycle: resumedState is true only while the owner is resumed.
            DisposableEffect(lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> resumedState.value = true
                        Lifecycle.Event.ON_PAUSE -> resumedState.value = false
                        else -> Unit
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            // The attach block is rebuilt when the holder, player or frame instance changes.
            // Orientation is read once when the effect starts.
            DisposableEffect(player, viewHolder) {
                viewHolder.bindPlayer(player, player.isLandscape())
                viewHolder.attachTo(frame)
                onDispose { player.detachView() }
            }
            // A change in activity, player, paused, fullscreen or resumed state runs the
            // playback block again.
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(
                isActive,
                player,
                isFlagSet(pausedState),
                isFullscreen,
                resumedState.value,
                block = remember(isActive, isFullscreen, viewHolder, player, frame, pausedState) {
                    SearchEffect(isFullscreen, viewHolder, player, frame, isActive, pausedState, resumedState, null)
                } as suspend CoroutineScope.() -> Unit
            )
            val positionState = remember(item.id) { mutableLongStateOf(0L) }
            val durationState = remember(item.id) { mutableLongStateOf(0L) }
            val bufferedState = remember(item.id) { mutableLongStateOf(0L) }
            val seekingState = remember(item.id) { mutableStateOf(false) }
            val dragPositionState = remember(item.id) { mutableLongStateOf(0L) }
            // The progress block writes position, duration, buffered, buffering and ready into
            // these states.
            LaunchedEffect(player, isActive) {
                pollPlayback(player, seekingState, positionState, durationState, bufferedState, playingState, loadedState)
            }
            // The loading indicator shows only for the active item outside fullscreen, and
            // only until a first frame has rendered or loadedState turns true.
            val showLoading = isActive && !isFullscreen && !player.isPlaying() && !loadedState.getStateBoolean()
            Box(modifier.fillMaxSize().background(Color(4279637528L))) {
                AndroidView(
                    factory = remember(frame) { FrameLayoutFactory(frame, 3) },
                    modifier = modifier.fillMaxSize(),
                    // The view update uses the current isFullscreen, so a fullscreen change
                    // rebuilds it even when the views are the same.
                    update = remember(viewHolder, isFullscreen, player, frame) { PlayerViewUpdate(viewHolder, isFullscreen, player, frame, 1) },
                )
                // A tap toggles the paused flag.
                Box(modifier.fillMaxSize().pointerInput(item.id) {
                    detectTapGestures(onTap = { pausedState.value = !pausedState.value })
                })
                // Loading takes precedence over the play icon. The icon shows only when paused,
                // active and not seeking.
                if (showLoading) {
                    CircularProgressIndicator(modifier.align(center).size(32.dp), color = Color.White, strokeWidth = 2.dp)
                } else if (isFlagSet(pausedState) && isActive && !seekingState.getFlagValue()) {
                    Image(painterResource(2131034263), "\u64ad\u653e", modifier.align(center).size(56.dp))
                }
                // Example: with a series, the info text sits 58 above the bottom and the actions
                // 70; without one, they sit 36 and 72 above.
                val infoBottomPadding = if (hasSeries) 58.dp else 36.dp
                val actionsBottomPadding = if (hasSeries) 70.dp else 72.dp
                val bottomAlignment = Alignment.BottomStart
                val sidePadding = 16.dp
                // The padding is 16 start, 48 top, 72 end and infoBottomPadding bottom. The 72 end
                // inset keeps the text clear of the 52-wide action column plus its 10 margin.
                Box(
                    modifier.align(bottomAlignment).fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.55f))))
                        .padding(sidePadding, 48.dp, 72.dp, infoBottomPadding)
                ) {
                    Column(modifier) {
                        if (hasSeries) {
                            val title = item.title
                            // A blank title is replaced by a fixed label, not shown as empty.
                            val seriesTitle = if (title.isBlank()) "\u77ed\u5267" else title
                            Text(seriesTitle, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis, maxLines = 2)
                            val tagSpacing = 6.dp
                            Row(modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(tagSpacing),
                                verticalAlignment = Alignment.CenterVertically) {
                                ItemSubtitle("\u77ed\u5267")
                                // The episode-count tag is added only when episodeCount is positive, so zero
                                // or negative counts show only the first tag.
                                if (item.episodeCount > 0) {
                                    ItemSubtitle("${item.episodeCount}\u96c6")
                                }
                            }
                            // The hint has two fixed variants, and the choice follows the same
                            // episodeCount > 0 rule as the tag.
                            val hint = if (item.episodeCount > 0)
                                "\u7b2c1\u96c6 \u00b7 \u4e0a\u6ed1\u770b\u66f4\u591a\uff0c\u70b9\u4e0b\u65b9\u770b\u5b8c\u6574\u77ed\u5267"
                            else
                                "\u4e0a\u6ed1\u770b\u66f4\u591a\uff0c\u70b9\u4e0b\u65b9\u770b\u5b8c\u6574\u77ed\u5267"
                            Text(hint, modifier.padding(top = tagSpacing), color = Color.White.copy(alpha = 0.72f),
                                fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                        } else {
                            // Only positive counts are listed. With both zero the list is empty, the
                            // joined string is blank and the fixed headline is used instead.
                            val stats = buildList {
                                if (item.watch > 0) {
                                    add(formatCount(item.watch) + " \u6b21\u89c2\u770b")
                                }
                                if (item.like > 0) {
                                    add(formatCount(item.like) + " \u8d5e")
                                }
                            }.joinToString(" \u00b7 ")
                            val headline = if (stats.isBlank()) "\u661f\u5149\u63a8\u8350" else stats
                            Text(headline, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis, maxLines = 1)
                            val trimmedTitle = item.title.trim()
                            // The title line is omitted when the title trims to blank.
                            if (!trimmedTitle.isBlank()) {
                                Text(trimmedTitle, modifier.padding(top = 5.dp), color = Color.White.copy(alpha = 0.78f),
                                    fontSize = 13.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis,
                                    maxLines = 1)
                            }
                            Text("\u4e0a\u6ed1\u770b\u4e0b\u4e00\u6761", modifier.padding(top = 6.dp),
                                color = Color.White.copy(alpha = 0.55f), fontSize = 12.sp)
                        }
                    }
                }
                // The fullscreen button appears only for landscape video outside fullscreen with a
                // positive aspect ratio. A zero or negative ratio hides it.
                if (player.isLandscape() && !isFullscreen && player.getAspectRatio() > 0.0f) {
                    val aspectRatio = player.getAspectRatio()
                    val onFullscreen = remember(onFullscreenClick, player, viewHolder, frame) {
                        { onFullscreenClick(player, viewHolder, frame) }
                    }
                    BoxWithConstraints(modifier.fillMaxSize()) {
                        with(FullscreenLabel(aspectRatio, onFullscreen)) { Content() }
                    }
                }
                Column(
                    modifier.align(Alignment.BottomEnd).padding(end = 10.dp, bottom = actionsBottomPadding).width(52.dp),
                    verticalArrangement = Arrangement.spacedBy(sidePadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ItemCard(if (isLiked) 2131034249 else 2131034252, formatCount(item.like), onLikeClick)
                    ItemCard(if (isFavorited) 2131034246 else 2131034251, if (isFavorited) "\u5df2\u85cf" else "\u6536\u85cf",
                        onFavoriteClick)
                    if (showCache) {
                        // cacheLabel null falls back to a fixed label.
                        ItemCard(2131034248, cacheLabel ?: "\u7f13\u5b58", onCacheClick)
                    }
                    ItemCard(2131034250, "\u5206\u4eab", onShareClick)
                }
                // Seeking stays off until a positive duration is known, and it is always off in
                // fullscreen or for an inactive item.
                val seekEnabled = isActive && !isFullscreen && durationState.longValue > 0L
                @Suppress("UNCHECKED_CAST")
                LaunchedEffect(seekEnabled, block = remember(seekEnabled, seekingState, onSeekingChanged, player, durationState, positionState) {
                    SearchActionEffect(seekEnabled, seekingState, onSeekingChanged, player, durationState, positionState, null)
                } as suspend CoroutineScope.() -> Unit)
                val currentDuration = durationState.longValue
                // While enabled, the home bar's session follows this item's progress.
                LaunchedEffect(seekEnabled, currentDuration, tracker) {
                    pollPlaybackProgress(seekEnabled, tracker, durationState, positionState, onSeekingChanged,
                        seekingState, dragPositionState, player, bufferedState)
                }
                // The banner is drawn last, and only when a series
                // callback exists.
                if (onOpenSeries != null) {
                    drawFullSeriesBanner(item.episodeCount, onOpenSeries, modifier.align(bottomAlignment))
                }
            }
        }

        @JvmStatic
        fun startPlayback(
            onSeekingChanged: (Boolean) -> Unit,
            seekingState: MutableState<Boolean>,
            positionState: MutableLongState,
            dragPositionState: MutableLongState
        ) {
            // Repeated calls while seeking are no-ops. This keeps the drag position from being
            // reset mid-gesture and onSeekingChanged(true) from firing twice.
            if (!seekingState.getFlagValue()) {
                seekingState.value = true
                // The drag starts from the current playback position, so the first move is
                // relative to where playback is.
                dragPositionState.longValue = positionState.longValue
                onSeekingChanged(true)
            }
        }

        @JvmStatic
        fun seekAndStop(
            onSeekingChanged: (Boolean) -> Unit,
            player: ExoPlayerHolder,
            seekingState: MutableState<Boolean>,
            durationState: MutableLongState,
            positionState: MutableLongState,
            targetPosition: Long?
        ) {
            // Return only when there is neither an active seek nor a target. A target with no
            // active seek still goes through, and so does an active seek with no target.
            if (!seekingState.getFlagValue() && targetPosition == null) {
                return
            }
            // Seeking is cleared and reported before any position checks, even when no seek
            // follows.
            seekingState.value = false
            onSeekingChanged(false)
            if (targetPosition != null) {
                // Falls back to the player's duration while the known duration is not set yet.
                val knownDuration = durationState.longValue
                val limit: Long? = if (knownDuration > 0L) {
                    knownDuration
                } else {
                    val playerDuration = player.player.duration
                    if (playerDuration > 0L) playerDuration else null
                }
                // With no positive duration from either source, nothing is sought and
                // positionState is left unchanged.
                if (limit != null) {
                    // Example: with limit 60000, a target of 75000 seeks to 60000 and -500 seeks
                    // to 0. limit is always positive here, so the range is valid.
                    val target = targetPosition.coerceIn(0L, limit)
                    player.player.seekTo(target)
                    // The position state is set directly so the bar shows the target before the
                    // player reports it.
                    positionState.longValue = target
                }
            }
        }
    }
}
