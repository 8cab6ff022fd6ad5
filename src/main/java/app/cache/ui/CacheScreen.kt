/*
 * Shows the completed local cache records of one video type as a vertical pager, with one
 * ExoPlayer per page, a shared seek panel, a bottom sheet for picking a record and a landscape
 * fullscreen mode. renderCacheList filters the records, chooses the starting page and holds the
 * screen-wide state. Each page's renderCacheItem builds its player lazily and reports it upward
 * through onPlayerInfo. When fullscreen is requested, the page also hands over its player,
 * PlayerView and FrameLayout. renderPlayerPanel polls the reported player and seeks through
 * commitSeek and setSeeking, whose seeking flag stops paging while the user drags. Clearing
 * fullscreenHolder ends fullscreen, after which the page takes its PlayerView back and adopts the
 * paused state.
 */
package app.cache.ui

import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.ui.PlayerView
import app.data.AppContainer
import com.rallerex.movie.data.model.CacheRecord
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ui.composables.BackTopBar
import ui.movie.FullscreenPlayer
import ui.movie.findActivity
import ui.widgets.FullscreenButton

/**
 * Page used when the requested record is not in the list; startIndex still clamps it so it cannot
 * exceed the last page.
 */
const val DEFAULT_INDEX = 0

/**
 * Draws a seek slider and a tappable bar showing the 1-based index, the total and the subtitle.
 * Progress comes from polling the given player every 500 ms, not from listeners, so passing a
 * different player restarts the poll. onSeekingChanged fires once when a drag starts and once when
 * it ends or the panel is disposed.
 */
@Composable
fun renderPlayerPanel(
    player: ExoPlayer?,
    index: Int,
    total: Int,
    subtitle: String,
    onSeekingChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Polled values in milliseconds, clamped at zero so a negative unknown position or duration
    // shows as 0.
    val positionState = remember { mutableLongStateOf(0L) }
    val durationState = remember { mutableLongStateOf(0L) }
    val bufferedState = remember { mutableLongStateOf(0L) }
    // Only setSeeking writes this flag, which keeps it and the onSeekingChanged callback in step.
    val isDragging = remember { mutableStateOf(false) }
    val dragPositionState = remember { mutableLongStateOf(0L) }
    // Lets the slider callbacks and the onDispose block call the latest callback without
    // restarting any effect.
    val onSeekingState = rememberUpdatedState(onSeekingChanged)
    // While dragging, the bar follows the finger instead of the player
    val displayPosition = if (isDragging.value) dragPositionState.longValue else positionState.longValue

    // Keyed on the player: changing pages cancels the old loop and starts one on the new instance.
    // A null player polls nothing, and the old values remain, though the slider is then hidden.
    LaunchedEffect(player) {
        if (player == null) return@LaunchedEffect
        while (isActive) {
            // Position is not overwritten mid-drag, so the thumb does not jump back on every tick;
            // duration and buffered position keep updating.
            if (!isDragging.value) {
                positionState.longValue = player.currentPosition.coerceAtLeast(0L)
            }
            durationState.longValue = player.duration.coerceAtLeast(0L)
            bufferedState.longValue = player.bufferedPosition.coerceAtLeast(0L)
            // The thumb therefore advances in half-second steps during playback.
            delay(500L)
        }
    }
    // Ends a drag that is cut off by a player change or by disposal, so the caller is not left
    // with paging disabled.
    DisposableEffect(player) {
        onDispose { setSeeking(onSeekingState, isDragging, false) }
    }

    // Seeking stays off until a positive duration is known, for example while the media is still
    // preparing.
    val canSeek = player != null && durationState.longValue > 0L

    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(top = 4.dp, bottom = 6.dp)
    ) {
        // Without a player, only the info bar is drawn.
        if (player != null) {
            // The range floor of 1 ms avoids an empty 0f..0f range when the duration is 0. The
            // first onValueChange starts the drag, and the release commits the last dragged value.
            // Example: duration 120000 ms, released at 45000f, so seekTo(45000).
            Slider(
                value = displayPosition.toFloat(),
                onValueChange = {
                    if (!isDragging.value) setSeeking(onSeekingState, isDragging, true)
                    dragPositionState.longValue = it.toLong()
                },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp).height(24.dp),
                enabled = canSeek,
                valueRange = 0f..durationState.longValue.coerceAtLeast(1L).toFloat(),
                onValueChangeFinished = {
                    commitSeek(onSeekingState, isDragging, durationState, positionState, player, dragPositionState.longValue)
                },
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color.White.copy(alpha = 0.85f),
                    inactiveTrackColor = DIM_COLOR
                )
            )
            Spacer(Modifier.height(6.dp))
        }
        // The whole row is the tap target; indication is null, so no ripple is drawn.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(42.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(DIM_COLOR)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Example: index 3, total 10 and subtitle "X" give the count text followed by " · X";
            // a blank subtitle drops that suffix.
            val title = if (subtitle.isBlank()) {
                "第${index}条 · 共${total}条"
            } else {
                "第${index}条 · 共${total}条  ·  $subtitle"
            }
            // weight(1f) gives the text the width left by the icon, so long titles end in an
            // ellipsis instead of pushing the icon off.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Icon(
                imageVector = Icons.Filled.KeyboardArrowUp,
                contentDescription = "选择缓存",
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }
    }
}

/**
 * Shared by the slider's inactive track and the info bar background.
 */
val DIM_COLOR = Color.White.copy(alpha = 0.15f)
/**
 * Background of the record sheet.
 */
val SURFACE_COLOR = Color(0xFF1C1C1E)

// Ends a drag and seeks to the target, clamped to the known duration
fun commitSeek(
    onSeekingState: State<(Boolean) -> Unit>,
    isDragging: MutableState<Boolean>,
    durationState: MutableLongState,
    positionState: MutableLongState,
    player: ExoPlayer?,
    target: Long?
) {
    // The drag is ended before any checks, so the seeking flag is cleared even when no seek
    // happens.
    setSeeking(onSeekingState, isDragging, false)
    if (target != null && player != null) {
        // Prefers the polled duration and falls back to the player's own. If neither is positive,
        // the seek is skipped.
        val duration = durationState.longValue.takeIf { it > 0L } ?: player.duration.takeIf { it > 0L }
        if (duration != null) {
            // Example: a target of 130000 with a duration of 120000 seeks to 120000; a negative
            // target seeks to 0.
            val clamped = target.coerceIn(0L, duration)
            player.seekTo(clamped)
            // Updating the shown position at once keeps the thumb from snapping back to the old
            // position until the next poll.
            positionState.longValue = clamped
        }
    }
}

fun setSeeking(
    onSeekingState: State<(Boolean) -> Unit>,
    isDragging: MutableState<Boolean>,
    value: Boolean
) {
    // Repeated calls, such as onDispose after a commit, return here, so the callback never gets
    // the same value twice in a row.
    if (isDragging.value == value) {
        return
    }
    isDragging.value = value
    onSeekingState.value(value)
}

// setSeeking under the name that the progress poller and the seek actions call.
fun setStateAndNotify(onSeekingState: State<(Boolean) -> Unit>, isDragging: MutableState<Boolean>, value: Boolean) =
    setSeeking(onSeekingState, isDragging, value)

/**
 * Renders one pager page. Its player is created only after the page has been selected at least
 * once and has a non-blank uri, and that player lives while the uri and the page's composition
 * stay the same. It plays only when selected, not paused by a tap, resumed, and not handed to
 * fullscreen. While fullscreen is requested, this page stops setting playWhenReady.
 */
@OptIn(UnstableApi::class)
@Composable
fun renderCacheItem(
    record: CacheRecord,
    uri: String,
    selected: Boolean,
    fullscreenRequested: Boolean,
    bottomPadding: Dp,
    extra: String,
    onPlayingChanged: (Boolean) -> Unit,
    onPlayerInfo: (ExoPlayer?, Boolean, Float) -> Unit,
    onRequestFullscreen: (ExoPlayer, PlayerView, FrameLayout, String) -> Unit
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Driven by the lifecycle observer; treated as resumed until the first event arrives.
    val resumed = remember { mutableStateOf(true) }
    val isPlaying = remember { mutableStateOf(false) }
    val buffering = remember { mutableStateOf(false) }
    // Used together with isReady and buffering to decide whether the spinner shows.
    val firstFrameRendered = remember { mutableStateOf(false) }
    // Toggled by taps. It is not reset when the page is swiped away and back while it stays
    // composed.
    val paused = remember { mutableStateOf(false) }
    // Only ever set to true, so a page that was selected once keeps its player after being
    // deselected.
    val shouldLoad = remember { mutableStateOf(false) }
    val onPlayingChangedState = rememberUpdatedState(onPlayingChanged)

    // The player is only created once the page has been selected
    LaunchedEffect(selected) {
        if (selected) shouldLoad.value = true
    }

    // episodeIndex is 0-based and negative means no episode. Example: title "Show" and
    // episodeIndex 2 give "Show" plus " · " and the episode-3 label, unless the title already ends
    // with that label.
    val title = remember(record) {
        if (record.episodeIndex >= 0) {
            val epText = "第${record.episodeIndex + 1}集"
            if (record.title.endsWith(epText)) record.title else "${record.title} · $epText"
        } else {
            record.title.ifBlank { "缓存" }
        }
    }

    // Placeholder path: while selected, it tells the parent there is no player, so the panel hides
    // its slider.
    if (!shouldLoad.value || uri.isBlank()) {
        LaunchedEffect(selected) {
            if (selected) onPlayerInfo(null, false, 0f)
        }
        Box(Modifier.fillMaxSize().background(Color.Black))
        return
    }

    // Keyed by uri: a new uri builds a new player, and the DisposableEffect keyed on holder
    // releases the old one.
    val holder = remember(uri) { createCachePlayer(context, uri) }
    // The built-in controller is off because the controls are drawn in Compose; transparent
    // backgrounds let the Box colour show through.
    val viewHolder = remember(uri) {
        PlayerView(context).also {
            it.useController = false
            it.setBackgroundColor(0)
            it.setShutterBackgroundColor(0)
        }
    }
    val isReady = remember(uri) { mutableStateOf(false) }
    val isLandscape = remember(uri) { mutableStateOf(false) }
    val videoAspect = remember(uri) { mutableStateOf(0f) }
    // Stable host handed to AndroidView. The PlayerView moves between this host and the fullscreen
    // container, while the host itself stays in place.
    val layout = remember(uri) {
        FrameLayout(context).apply {
            setBackgroundColor(0)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    // Tells the parent that playback stopped, then releases the player when the uri changes or the
    // page leaves composition.
    DisposableEffect(holder) {
        onDispose {
            onPlayingChangedState.value(false)
            holder.release()
        }
    }
    // Binds the view to the player. On dispose it detaches the view and empties the host, so the
    // PlayerView does not stay bound to a player about to be released.
    DisposableEffect(holder, viewHolder) {
        viewHolder.player = holder
        onDispose {
            viewHolder.player = null
            layout.removeAllViews()
        }
    }
    // Re-runs when the video shape becomes known or fullscreen is requested, so the parent's
    // fullscreen button sees the current aspect. Only the selected page reports or hands over its
    // player.
    LaunchedEffect(selected, isLandscape.value, videoAspect.value, fullscreenRequested) {
        if (!selected) return@LaunchedEffect
        onPlayerInfo(holder, isLandscape.value, videoAspect.value)
        if (fullscreenRequested) {
            onRequestFullscreen(holder, viewHolder, layout, title)
        }
    }
    // With a Unit key this runs only when the page leaves composition. The parent ignores the null
    // unless this is still the current page.
    DisposableEffect(Unit) {
        onDispose { onPlayerInfo(null, false, 0f) }
    }
    // Uses targetState: ON_PAUSE targets STARTED, giving false, and ON_RESUME targets RESUMED,
    // giving true.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            resumed.value = event.targetState.isAtLeast(Lifecycle.State.RESUMED)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    DisposableEffect(holder) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying.value = playing
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only STATE_READY counts as ready; idle and ended both clear isReady.
                buffering.value = playbackState == Player.STATE_BUFFERING
                isReady.value = playbackState == Player.STATE_READY
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // A 0x0 size is not known yet and is ignored.
                if (videoSize.width > 0 && videoSize.height > 0) {
                    // Example: 1920x1080 is landscape with an aspect of about 1.778.
                    isLandscape.value = videoSize.width > videoSize.height
                    videoAspect.value = videoSize.width.toFloat() / videoSize.height.toFloat()
                }
            }

            override fun onRenderedFirstFrame() {
                // Never reset for this player, so after the first frame only buffering, not a lost
                // ready state, brings the spinner back.
                firstFrameRendered.value = true
            }
        }
        holder.addListener(listener)
        onDispose { holder.removeListener(listener) }
    }
    // Example: selected, not paused and resumed means play. Backgrounding sets resumed to false
    // and stops playback without touching the user's paused flag.
    LaunchedEffect(selected, holder, paused.value, resumed.value, fullscreenRequested) {
        if (fullscreenRequested) return@LaunchedEffect
        val play = selected && !paused.value && resumed.value
        holder.playWhenReady = play
        onPlayingChangedState.value(play)
    }

    // After leaving fullscreen, take over the pause state the fullscreen player left behind
    val wasFullscreen = remember { mutableStateOf(false) }
    // Runs during composition on the first pass after fullscreen ends. It copies playWhenReady
    // into paused so the play icon matches the state fullscreen left.
    if (wasFullscreen.value && !fullscreenRequested) {
        val nowPaused = !holder.playWhenReady
        if (paused.value != nowPaused) {
            paused.value = nowPaused
        }
    }
    // Updated after the check above, so the end of fullscreen is seen only once.
    if (wasFullscreen.value != fullscreenRequested) {
        wasFullscreen.value = fullscreenRequested
    }

    // The spinner shows while buffering, or before both the first ready state and the first frame.
    // It is hidden in fullscreen and on unselected pages.
    val showLoading = selected && !fullscreenRequested &&
        (buffering.value || !isReady.value && !firstFrameRendered.value)

    Box(Modifier.fillMaxSize().background(Color(0xFF161618))) {
        // update runs on recomposition. When not in fullscreen and the PlayerView sits in another
        // parent, such as the fullscreen container, it is detached there, re-added here and
        // rebound to this page's player.
        AndroidView(
            factory = { layout },
            modifier = Modifier.fillMaxSize(),
            update = {
                val playerView = viewHolder
                if (!fullscreenRequested && playerView.parent !== layout) {
                    (playerView.parent as? ViewGroup)?.removeView(playerView)
                    layout.addView(playerView)
                    playerView.player = holder
                }
            }
        )
        // Transparent layer above the video that turns taps into pause toggles; keyed by uri so
        // the detector restarts for new media.
        Box(
            Modifier
                .fillMaxSize()
                .pointerInput(uri) {
                    detectTapGestures(onTap = { paused.value = !paused.value })
                }
        )
        // The spinner takes priority over the play icon.
        if (showLoading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(32.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else if (paused.value && selected && !fullscreenRequested) {
            // Shown only for a user-paused selected page; tapping it resumes playback.
            Image(
                painter = painterResource(2131034263),
                contentDescription = "播放",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(56.dp)
                    .graphicsLayer { alpha = 0.8f }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { paused.value = false }
            )
        }
        // bottomPadding lifts the caption above the shared panel; the caption is hidden in
        // fullscreen.
        if (!fullscreenRequested) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 24.dp, bottom = bottomPadding),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    color = Color.White.copy(alpha = 0.92f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // extra carries the video type passed in by the list.
                Text(
                    text = "本地缓存 · $extra",
                    color = Color.White.copy(alpha = 0.72f),
                    fontSize = 12.sp
                )
            }
        }
    }
}

// ---- 缓存列表 ----
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderCacheList(
    container: AppContainer,
    videoType: String,
    videoId: Int,
    episodeIndex: Int,
    onBack: () -> Unit,
    enabled: Boolean
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Computed once per videoType: completed records whose store gives a non-blank play uri. The
    // store is not re-read on recomposition.
    val records = remember(videoType) {
        val store = container.cacheStore
        store.list().filter { it.videoType == videoType && it.status == "completed" }
            .filter { rec -> store.playUri(rec).isNotBlank() }
    }
    // 找到当前正在播放的条目索引
    val startIndex = remember(records, videoId, episodeIndex) {
        // Example: records (5, ep 0), (5, ep 1), (5, ep 2), with videoId 5 and episodeIndex 1,
        // give page 1. No match gives DEFAULT_INDEX, and an empty list gives 0.
        val idx = records.indexOfFirst { it.videoId == videoId && it.episodeIndex == episodeIndex }
        (if (idx >= 0 && idx < records.size) idx else DEFAULT_INDEX)
            .coerceAtMost((records.size - 1).coerceAtLeast(0))
    }
    // The page count is read through the lambda, so it follows the records list.
    val pagerState = rememberPagerState(initialPage = startIndex) { records.size }

    // Player reported by the current page; feeds the panel.
    val currentPlayer = remember { mutableStateOf<ExoPlayer?>(null) }
    // True while the slider is dragged. It turns off pager scrolling so a vertical finger motion
    // does not change the page.
    val isSeeking = remember { mutableStateOf(false) }
    val isLandscape = remember { mutableStateOf(false) }
    val aspectRatio = remember { mutableStateOf(0f) }
    // Set to true by the fullscreen button and reset to null when the page hands over its player;
    // the code here never sets it to false.
    val fullscreenRequest = remember { mutableStateOf<Boolean?>(null) }
    val showSheet = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A non-null value means fullscreen is active. The four hand-over states are set together,
    // with the holder assigned last.
    val fullscreenHolder = remember { mutableStateOf<ExoPlayer?>(null) }
    val fullscreenTitle = remember { mutableStateOf("") }
    val fullscreenViewHolder = remember { mutableStateOf<PlayerView?>(null) }
    val fullscreenLayout = remember { mutableStateOf<FrameLayout?>(null) }

    val inFullscreen = fullscreenHolder.value != null

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        if (records.isEmpty()) {
            BackTopBar(onBack, "缓存", contentColor = Color.White)
        } else {
            // Example: a 24dp navigation bar inset gives an 112dp bottom offset for the captions.
            val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
            val overlayBottom = 88.dp + bottomInset
            Box(Modifier.fillMaxSize()) {
                // Neighbouring pages are composed ahead of time, but shouldLoad keeps them from
                // creating players until selected.
                VerticalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = 1,
                    userScrollEnabled = !isSeeking.value && !inFullscreen
                ) { page ->
                    val record = records[page]
                    val uri = remember(record) { container.cacheStore.playUri(record) }
                    // selected also requires enabled, so the caller can stop playback on every
                    // page without removing them.
                    val isCurrent = pagerState.currentPage == page
                    renderCacheItem(
                        record = record,
                        uri = uri,
                        selected = enabled && isCurrent,
                        fullscreenRequested = isCurrent && (inFullscreen || fullscreenRequest.value == true),
                        bottomPadding = overlayBottom,
                        extra = videoType,
                        onPlayingChanged = {},
                        onPlayerInfo = { player, landscape, aspect ->
                            if (pagerState.currentPage == page) {
                                // Only the current page's reports apply, so disposals of
                                // neighbouring pages do not clear the shared player.
                                currentPlayer.value = player
                                isLandscape.value = landscape
                                aspectRatio.value = aspect
                            }
                        },
                        onRequestFullscreen = { holder, viewHolder, layout, title ->
                            fullscreenRequest.value = null
                            fullscreenTitle.value = title
                            fullscreenViewHolder.value = viewHolder
                            fullscreenLayout.value = layout
                            fullscreenHolder.value = holder
                        }
                    )
                }
                // Dark gradient behind the panel and captions so white text stays readable over
                // the video.
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(200.dp + bottomInset)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.45f to Color.Black.copy(alpha = 0.28f),
                                0.78f to Color.Black.copy(alpha = 0.75f),
                                1f to Color.Black.copy(alpha = 0.92f)
                            )
                        )
                )
                if (!inFullscreen) {
                    // Falls back to an empty title when the current page has no record.
                    val title = records.getOrNull(pagerState.currentPage)?.title ?: ""
                    // currentPage + 1 turns the 0-based page into the 1-based index the panel
                    // shows.
                    renderPlayerPanel(
                        currentPlayer.value,
                        pagerState.currentPage + 1,
                        records.size,
                        title,
                        { isSeeking.value = it },
                        { showSheet.value = true },
                        Modifier.align(Alignment.BottomCenter)
                    )
                }
                // The fullscreen button appears only for landscape video with a known aspect.
                if (!inFullscreen && isLandscape.value && aspectRatio.value > 0f) {
                    FullscreenButton(aspectRatio.value, { fullscreenRequest.value = true }, null)
                }
            }
            // Uses 47dp when the reported inset is zero, for example before insets have been
            // applied.
            var topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
            if (topInset <= 0.dp) {
                topInset = 47.dp
            }
            if (!inFullscreen) {
                Box(
                    Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .height(topInset + 56.dp)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Black.copy(alpha = 0.55f),
                                0.65f to Color.Black.copy(alpha = 0.25f),
                                1f to Color.Transparent
                            )
                        )
                )
                BackTopBar(onBack, "", contentColor = Color.White)
            }
        }
    }

    // Lists every record and highlights the current one. A tap closes the sheet and jumps straight
    // to that page without animation.
    if (showSheet.value && records.isNotEmpty() && !inFullscreen) {
        ModalBottomSheet(
            onDismissRequest = { showSheet.value = false },
            sheetState = sheetState,
            containerColor = SURFACE_COLOR
        ) {
            LazyColumn(Modifier.fillMaxWidth()) {
                itemsIndexed(records) { i, rec ->
                    Text(
                        text = rec.title,
                        color = if (i == pagerState.currentPage) Color.White else Color.White.copy(alpha = 0.7f),
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                showSheet.value = false
                                // scrollToPage suspends, so it runs in the remembered scope.
                                scope.launch { pagerState.scrollToPage(i) }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                }
            }
        }
    }

    // Fullscreen is composed only when the player, the view, the host and an activity are all
    // available.
    val holder = fullscreenHolder.value
    val viewHolder = fullscreenViewHolder.value
    val layout = fullscreenLayout.value
    val activity = remember(context) { findActivity(context) }
    if (holder != null && activity != null && viewHolder != null && layout != null) {
        // Forces sensor landscape for as long as this holder is in fullscreen, then restores the
        // previous orientation.
        DisposableEffect(holder) {
            val previous = activity.requestedOrientation
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            onDispose { activity.requestedOrientation = previous }
        }
        // Both exit paths clear fullscreenHolder. The page's AndroidView update then takes the
        // PlayerView back.
        FullscreenPlayer(activity, holder, viewHolder, layout, { fullscreenHolder.value = null }) {
            BackTopBar({ fullscreenHolder.value = null }, fullscreenTitle.value, contentColor = Color.White)
        }
    }
}

// Built like the app's pooled players (short buffers, prepared paused), for one cached uri that
// repeats; local files seek to the nearest sync frame.
@OptIn(UnstableApi::class)
private fun createCachePlayer(context: android.content.Context, uri: String): ExoPlayer {
    // Buffer durations in order: 1 s minimum, 8 s maximum, 100 ms before playback starts, and 150
    // ms after a rebuffer.
    val player = ExoPlayer.Builder(context.applicationContext)
        .setLoadControl(
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(1_000, 8_000, 100, 150)
                .build()
        )
        .build()
    player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
    player.setMediaItem(MediaItem.fromUri(uri))
    // Loops the single item. It is prepared paused so it loads in advance, and playback starts
    // only when the page's play rule sets playWhenReady.
    player.repeatMode = Player.REPEAT_MODE_ONE
    player.playWhenReady = false
    player.prepare()
    return player
}
