/*
 * Composables for a full-screen movie detail page, built around one player per movie and episode.
 * MovieHeader stacks a video surface (VideoPlayerHost), a text block, a column of action buttons
 * and a bottom control strip (PlayerContainer, then PlayerControls). VideoPlayerHost owns one
 * ExoPlayerHolder per URL and reports its player upward through onPlayerReady. MovieHeader keeps
 * that player in boundPlayer, so PlayerControls can poll its position and seek it. Scrub state
 * changes only through setScrubbing, which notifies the parent on transitions. When a download
 * completes, the cached flag changes and the play URL is resolved again through auth.downloads.
 */
package app.movie.detail

import android.content.pm.ActivityInfo
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import auth.AuthManager
import androidx.compose.foundation.layout.BoxWithConstraints
import app.player.ExoPlayerHolder
import app.player.FullscreenLabel
import app.player.PlayerViewHolder
import app.player.ScrubBar
import app.player.findActivity
import app.player.withScrubDuration
import app.ui.FullscreenPlayerOverlay
import app.ui.UiComponents
import auth.download
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

val BackgroundColor = Color(0xFF141312)

val AccentColor = Color(0xFF1C1C1E)

/**
 * Translucent white fill behind the episode picker pill in PlayerControls.
 */
val ScrimColor = Color.White.copy(alpha = 0.08f)

/**
 * Bottom control strip with a scrub bar, an episode picker pill and an info toggle. It polls the
 * player for position, duration and buffer, keeps its own scrub state and seeks through
 * finishScrubbing when a drag ends.
 */
@Composable
fun PlayerControls(
    player: ExoPlayer?,
    episodeNumber: Int,
    totalEpisodes: Int,
    infoVisible: Boolean,
    onScrubbingChanged: (Boolean) -> Unit,
    onOpenPicker: () -> Unit,
    onToggleInfo: () -> Unit,
    modifier: Modifier,
    fallbackTitle: String
) {
    // Polled player values in milliseconds; they stay 0 until the first poll after a non-null
    // player arrives.
    val positionMs = remember { mutableLongStateOf(0L) }
    val durationMs = remember { mutableLongStateOf(0L) }
    val bufferedMs = remember { mutableLongStateOf(0L) }
    val scrubbing = remember { mutableStateOf(false) }
    // Drag target while scrubbing; it is only meaningful while scrubbing is true.
    val scrubPositionMs = remember { mutableLongStateOf(0L) }
    // Effects and gesture lambdas read this holder, so a new parent callback is used without
    // restarting the polling loop or the dispose effect.
    val latestOnScrubbingChanged = rememberUpdatedState(onScrubbingChanged)
    // While dragging, the bar shows the finger position rather than the polled one, so the thumb
    // does not jump back every 500 ms.
    val displayedPositionMs = if (scrubbing.value) scrubPositionMs.longValue else positionMs.longValue
    // Polling loop that restarts whenever the player instance changes; with a null player it only
    // sleeps, leaving the last values in place.
    LaunchedEffect(player) {
        while (isActive) {
            if (player != null) {
                // ExoPlayer reports a negative duration while it is unknown, so it is clamped to
                // 0, which also keeps canSeek false until the media is prepared.
                durationMs.longValue = player.duration.coerceAtLeast(0L)
                bufferedMs.longValue = player.bufferedPosition
                // Position is frozen during a scrub so the poll cannot overwrite the drag preview.
                if (!scrubbing.value) {
                    positionMs.longValue = player.currentPosition
                }
            }
            delay(500L)
        }
    }
    // When the player changes or the strip leaves composition, any open scrub is closed so the
    // parent is not left believing a drag is still in progress.
    DisposableEffect(player) {
        onDispose { setScrubbing(latestOnScrubbingChanged, scrubbing, false) }
    }
    // Seeking needs both a player and a known length; for example, right after binding the
    // duration is still 0 and no drag gesture is attached.
    val canSeek = player != null && durationMs.longValue > 0L
    val gestureModifier = if (canSeek) {
        // The drag gesture is attached to the whole column, so dragging anywhere in the control
        // area scrubs, not only on the bar.
        Modifier.withScrubDuration(
            durationMs.longValue,
            { positionMs.longValue },
            {
                setScrubbing(latestOnScrubbingChanged, scrubbing, true)
                // Seeds the preview with the current position so the first drawn frame of the drag
                // starts where playback is.
                scrubPositionMs.longValue = positionMs.longValue
            },
            { scrubPositionMs.longValue = it },
            { target -> finishScrubbing(latestOnScrubbingChanged, scrubbing, durationMs, positionMs, player, target) }
        )
    } else {
        Modifier
    }
    Column(modifier.fillMaxWidth().navigationBarsPadding().padding(top = 4.dp, bottom = 6.dp).then(gestureModifier)) {
        if (player != null) {
            // The bar gets the same start, move and finish callbacks as the column gesture, so
            // both paths end in finishScrubbing.
            ScrubBar(
                displayedPositionMs,
                bufferedMs.longValue,
                durationMs.longValue,
                scrubbing.value,
                false,
                false,
                {
                    setScrubbing(latestOnScrubbingChanged, scrubbing, true)
                    scrubPositionMs.longValue = positionMs.longValue
                },
                { scrubPositionMs.longValue = it },
                { target -> finishScrubbing(latestOnScrubbingChanged, scrubbing, durationMs, positionMs, player, target) },
                Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                false
            )
            Spacer(Modifier.height(6.dp))
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Row(
                Modifier.weight(1f)
                    .height(42.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(ScrimColor)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onOpenPicker)
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Example: episodeNumber 3 and totalEpisodes 12 give the label "第3集 · 全12集". With
                // 0 or 1 episodes, fallbackTitle is shown instead.
                val label = if (totalEpisodes > 1) "第" + episodeNumber + "集 · 全" + totalEpisodes + "集" else fallbackTitle
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The arrow appears only for multi-episode content, although the pill stays
                // clickable and still calls onOpenPicker.
                if (totalEpisodes > 1) {
                    Icon(Icons.Filled.KeyboardArrowUp, null, Modifier.size(20.dp), tint = Color.White)
                }
            }
            Spacer(Modifier.width(4.dp))
            Box(
                Modifier.size(52.dp, 42.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onToggleInfo),
                contentAlignment = Alignment.Center
            ) {
                UiComponents.InfoToggleIcon(infoVisible)
            }
        }
    }
}

/** Ends a scrub gesture and seeks to [targetMs], clamped to the known duration. */
fun finishScrubbing(
    onScrubbingChanged: State<(Boolean) -> Unit>,
    scrubbing: MutableState<Boolean>,
    durationMs: MutableLongState,
    positionMs: MutableLongState,
    player: ExoPlayer?,
    targetMs: Long?
) {
    // Scrubbing is cleared before anything else, so a cancelled gesture (null target) or a missing
    // player still ends the scrub.
    setScrubbing(onScrubbingChanged, scrubbing, false)
    if (targetMs != null && player != null) {
        // The polled duration is preferred, and the player's live duration is the fallback; if
        // neither is positive, no seek happens at all.
        val knownDuration = durationMs.longValue.takeIf { it > 0L }
        val limit = knownDuration ?: player.duration.takeIf { it > 0L }
        if (limit != null) {
            // Example: with a limit of 90000, a target of 95000 seeks to 90000 and a target of
            // -200 seeks to 0.
            val target = targetMs.coerceIn(0L, limit)
            player.seekTo(target)
            // The new position is written at once, so the bar stays at the target instead of
            // snapping back until the next poll, up to 500 ms later.
            positionMs.longValue = target
        }
    }
}

/**
 * Idempotent setter: the parent callback fires only when the value actually flips, so the dispose
 * path and finishScrubbing can both pass false without notifying twice.
 */
fun setScrubbing(onScrubbingChanged: State<(Boolean) -> Unit>, scrubbing: MutableState<Boolean>, value: Boolean) {
    if (scrubbing.value == value) {
        return
    }
    scrubbing.value = value
    onScrubbingChanged.value(value)
}

/**
 * Detail page for one episode. It combines the player, an optional info overlay with action
 * buttons, download state and the bottom controls, and forwards player binding and user actions to
 * the caller.
 */
@Composable
fun MovieHeader(
    auth: AuthManager,
    movieId: Int,
    episodeIndex: Int,
    title: String,
    intro: String,
    coverUrl: String,
    episodeName: String,
    networkUrl: String,
    count: Int,
    viewCount: Int,
    active: Boolean,
    infoVisible: Boolean,
    liked: Boolean,
    favorited: Boolean,
    likeCount: Int,
    totalEpisodes: Int,
    onBindPlayer: (ExoPlayer?) -> Unit,
    onScrubbingChanged: (Boolean) -> Unit,
    onOpenPicker: () -> Unit,
    onToggleInfo: () -> Unit,
    onToggleLike: () -> Unit,
    onToggleFav: () -> Unit,
    onShare: () -> Unit,
    bottomPadding: Dp,
    fallbackTitle: String,
    categoryName: String
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The bottom navigation bar inset, passed down so the gradient scrim behind the controls grows
    // to cover it.
    val navigationBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // These states are keyed on movie and episode, so switching episodes drops the bound player
    // and any download progress shown for the previous one.
    val boundPlayer = remember(movieId, episodeIndex) { mutableStateOf<ExoPlayer?>(null) }
    val isDownloading = remember(movieId, episodeIndex) { mutableStateOf(false) }
    val downloadProgress = remember(movieId, episodeIndex) { mutableFloatStateOf(0f) }
    // The initial cached flag comes from the download store; after that it is updated only by a
    // finished download started from this header.
    val isCached = remember(movieId, episodeIndex) {
        mutableStateOf(auth.downloads.isCompleted(movieId, episodeIndex))
    }
    // isCached.value is a key, so a completed download makes resolvePlayUrl run again and can
    // switch playback to the local source.
    val playUrl = remember(isCached.value, movieId, episodeIndex, networkUrl) {
        auth.downloads.resolvePlayUrl(movieId, networkUrl, episodeIndex)
    }
    // Example: title "A" with a blank episodeName gives "A"; "A" and "Ep 2" give "A · Ep 2"; both
    // blank gives "短剧".
    val playerTitle = remember(title, episodeName) {
        val joined = listOf(title, episodeName).filter { !it.isBlank() }.joinToString(" · ")
        if (joined.isBlank()) "短剧" else joined
    }
    Box(Modifier.fillMaxSize().background(BackgroundColor)) {
        // The bound player is stored here for PlayerContainer and also forwarded to the caller;
        // null arrives when the host releases or deactivates.
        VideoPlayerHost(playUrl, playerTitle, active, { player ->
            boundPlayer.value = player
            onBindPlayer(player)
        })
        if (infoVisible) {
            val category = categoryName.trim()
            // displayTitle falls back to episodeName when the title is blank.
            val displayTitle = if (!title.isBlank()) title else episodeName
            // The episode name is added to the description only when both strings are present and
            // differ ignoring case; otherwise it would repeat the title line.
            val showEpisodeName = !episodeName.isBlank() && !title.isBlank() && !episodeName.equals(displayTitle, ignoreCase = true)
            Column(
                Modifier.align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 72.dp, bottom = bottomPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (category.isNotEmpty()) {
                    Text(
                        text = "@" + category,
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(6.dp))
                }
                ExpandableText(displayTitle, Color.White.copy(alpha = 0.8f), 14.sp, FontWeight.SemiBold, Color.White.copy(alpha = 0.9f))
                // Example: episodeName "Ep 2" and intro " story " produce "Ep 2 | story"; with no
                // episode name, only "story" is shown.
                val builder = StringBuilder()
                if (showEpisodeName) {
                    builder.append(episodeName.trim())
                }
                val trimmedIntro = intro.trim()
                if (trimmedIntro.isNotEmpty()) {
                    if (builder.isNotEmpty()) {
                        builder.append(" | ")
                    }
                    builder.append(trimmedIntro)
                }
                val description = builder.toString()
                if (description.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    ExpandableText(description, Color.White.copy(alpha = 0.7f), 12.sp, FontWeight.Medium, Color.White.copy(alpha = 0.9f))
                }
            }
            // Right-hand action column, lifted 8 dp above the text block's bottom padding.
            Column(
                Modifier.align(Alignment.BottomEnd)
                    .padding(end = 14.dp, bottom = bottomPadding + 8.dp)
                    .width(50.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IconWithLabel(Icons.Filled.PlayArrow, if (viewCount > 0) formatCount(viewCount) else "观看")
                // Raw drawable ids: liked / not liked
                ActionButton(if (liked) 2131034249 else 2131034252, if (likeCount > 0) formatCount(likeCount) else "点赞", onToggleLike)
                ActionButton(if (favorited) 2131034246 else 2131034251, if (favorited) "已追" else "追剧", onToggleFav)
                IconWithLabel(Icons.Filled.Share, "分享", onShare)
                // Example: while downloading, a progress of 0.37 shows "37%". A finished download
                // shows the cached label and takes priority over the progress label.
                val cacheLabel = if (isCached.value) {
                    "已缓存"
                } else if (isDownloading.value) {
                    (downloadProgress.floatValue * 100).toInt().toString() + "%"
                } else {
                    "缓存"
                }
                ActionButton(2131034248, cacheLabel, {
                    // The guard stops repeated taps from starting concurrent downloads or
                    // re-downloading a cached episode.
                    if (!isCached.value && !isDownloading.value) {
                        isDownloading.value = true
                        // The job runs in this composable's scope, so it is cancelled if the
                        // header leaves composition.
                        scope.launch {
                            val done = auth.downloads.download(
                                context, movieId, episodeIndex, networkUrl, title, episodeName, coverUrl, count, viewCount
                            ) { downloadProgress.floatValue = it }
                            isDownloading.value = false
                            // The cached flag takes the download's result; false leaves the button
                            // enabled for a retry.
                            isCached.value = done
                        }
                    }
                })
            }
        }
        // The controls are composed last, so they draw above the video and the info overlay.
        PlayerContainer(
            boundPlayer.value,
            episodeIndex + 1,
            totalEpisodes,
            infoVisible,
            onScrubbingChanged,
            onOpenPicker,
            onToggleInfo,
            navigationBottom,
            fallbackTitle
        )
    }
}

/**
 * Text shown on one line that switches to a tappable row with an expand or collapse toggle once
 * the layout reports that the single line was truncated.
 */
@Composable
fun ExpandableText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    toggleColor: Color,
    modifier: Modifier = Modifier
) {
    // Both flags are keyed on the text, so new text starts collapsed and is measured again.
    val expanded = remember(text) { mutableStateOf(false) }
    val hasOverflow = remember(text) { mutableStateOf(false) }
    // hasOverflow is only ever set to true, never back to false, so after expanding (when nothing
    // overflows) the toggle row stays and can collapse the text again.
    if (hasOverflow.value) {
        Row(
            Modifier.fillMaxWidth()
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    expanded.value = !expanded.value
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                overflow = if (expanded.value) TextOverflow.Visible else TextOverflow.Ellipsis,
                maxLines = if (expanded.value) Int.MAX_VALUE else 1,
                onTextLayout = { if (it.hasVisualOverflow) hasOverflow.value = true }
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (expanded.value) "收起" else "展开",
                color = toggleColor,
                fontSize = 12.sp
            )
        }
    } else {
        // First pass: a plain one-line text whose layout callback decides whether the toggle row
        // is needed.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            onTextLayout = { if (it.hasVisualOverflow) hasOverflow.value = true }
        )
    }
}

/**
 * Bottom overlay made of a gradient scrim that keeps the controls readable over bright video, with
 * PlayerControls on top, both aligned to the bottom of the enclosing box.
 */
@Composable
fun BoxScope.PlayerContainer(
    player: ExoPlayer?,
    episodeNumber: Int,
    totalEpisodes: Int,
    infoVisible: Boolean,
    onScrubbingChanged: (Boolean) -> Unit,
    onOpenPicker: () -> Unit,
    onToggleInfo: () -> Unit,
    bottomInset: Dp,
    fallbackTitle: String
) {
    // The scrim is 200 dp plus the navigation inset and darkens from transparent to nearly black
    // toward the bottom edge. It is composed before the controls so it draws behind them.
    Box(
        Modifier.align(Alignment.BottomCenter)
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
    PlayerControls(
        player,
        episodeNumber,
        totalEpisodes,
        infoVisible,
        onScrubbingChanged,
        onOpenPicker,
        onToggleInfo,
        Modifier.align(Alignment.BottomCenter),
        fallbackTitle
    )
}

/**
 * Labeled button that draws a drawable resource by its integer id, using the label as content
 * description.
 */
@Composable
fun ActionButton(iconRes: Int, label: String, onClick: () -> Unit) {
    LabeledButton(label, onClick) {
        Image(painterResource(iconRes), contentDescription = label, modifier = Modifier.fillMaxSize())
    }
}

/**
 * The default onClick does nothing, which lets the view count use the same layout as a
 * display-only item.
 */
@Composable
fun IconWithLabel(icon: ImageVector, label: String, onClick: () -> Unit = {}) {
    LabeledButton(label, onClick) {
        Icon(icon, contentDescription = label, modifier = Modifier.fillMaxSize(), tint = Color.White)
    }
}

/**
 * Shared layout for the action buttons: a 30 dp icon slot above a shadowed label, clickable
 * without a ripple. The shadow keeps the label readable over video.
 */
@Composable
fun LabeledButton(label: String, onClick: () -> Unit, icon: @Composable () -> Unit) {
    Column(
        Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.size(30.dp), contentAlignment = Alignment.Center) {
            icon()
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = label,
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            style = TextStyle(shadow = Shadow(Color.Black.copy(alpha = 0.75f), Offset(0f, 1f), 4f))
        )
    }
}

/**
 * Hosts a per-URL ExoPlayerHolder inside an AndroidView and decides when it plays from the active
 * flag, the lifecycle, a user pause and fullscreen. It reports the player upward and handles
 * tap-to-pause, loading and play overlays and the fullscreen overlay.
 */
@Composable
fun VideoPlayerHost(
    url: String,
    title: String,
    active: Boolean,
    onPlayerReady: (ExoPlayer?) -> Unit
) {
    val context = LocalContext.current
    val activity = remember(context) { context.findActivity() }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Tracks lifecycle resume and pause, so playback stops while the screen is paused.
    val resumed = remember { mutableStateOf(true) }
    // Keyed on the URL, so a new source starts without an error flag or a user pause carried over.
    val hasError = remember(url) { mutableStateOf(false) }
    val isBuffering = remember { mutableStateOf(false) }
    val isPaused = remember { mutableStateOf(false) }
    val fullscreen = remember { mutableStateOf(false) }
    val userPaused = remember(url) { mutableStateOf(false) }
    val latestOnPlayerReady = rememberUpdatedState(onPlayerReady)
    // Leaving the active page clears the user pause and fullscreen, so the page autoplays when it
    // becomes active again.
    LaunchedEffect(active) {
        if (!active) {
            userPaused.value = false
            fullscreen.value = false
        }
    }
    // Shows a placeholder for a blank URL, or when the page is inactive and not fullscreen.
    // Returning early drops the remembered player objects below, so their dispose effects release
    // the controller.
    if (url.isBlank() || !active && !isFullscreen(fullscreen)) {
        Box(Modifier.fillMaxSize().background(Color(0xFF161618)))
        return
    }
    // One controller per URL; a URL change creates a new one and disposes the old one through the
    // effect below.
    val controller = remember(url) { ExoPlayerHolder(context, url, false, true) }
    val viewHolder = remember(url) {
        PlayerViewHolder(context).also {
            // A 0 colour is transparent, so the black Box behind shows through until video frames
            // render.
            it.playerView.setBackgroundColor(0)
            it.playerView.setShutterBackgroundColor(0)
        }
    }
    // The container is passed to FullscreenPlayerOverlay along with the view holder, and the
    // update block adds playerView back only when it has no parent.
    val container = remember(url) {
        FrameLayout(context).apply {
            setBackgroundColor(0)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }
    // The parent is told null before release, so it never keeps a reference to a released player.
    DisposableEffect(controller) {
        onDispose {
            latestOnPlayerReady.value(null)
            controller.release()
        }
    }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> resumed.value = true
                Lifecycle.Event.ON_PAUSE -> resumed.value = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Listener that mirrors player events into Compose state: paused follows playWhenReady,
    // buffering follows playback state, and an error stays set until the player reaches READY
    // again.
    DisposableEffect(controller) {
        val listener = object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                isPaused.value = !playWhenReady
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                isBuffering.value = playbackState == Player.STATE_BUFFERING
                if (playbackState == Player.STATE_READY) {
                    hasError.value = false
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                hasError.value = true
            }
        }
        controller.player.addListener(listener)
        onDispose { controller.player.removeListener(listener) }
    }
    // Detaches the player from the view and removes the view from the container when the
    // controller or view holder is replaced.
    DisposableEffect(controller, viewHolder) {
        onDispose {
            viewHolder.playerView.player = null
            container.removeView(viewHolder.playerView)
        }
    }
    // Fullscreen is dropped when the video is not wide; keying on both values also covers a video
    // reported as not wide while already fullscreen.
    LaunchedEffect(controller.isWideVideo, isFullscreen(fullscreen)) {
        if (!controller.isWideVideo && fullscreen.value) {
            fullscreen.value = false
        }
    }
    // Example: active, resumed and not user-paused plays; an app pause, a user pause or an
    // inactive page outside fullscreen pauses. It runs again whenever any key changes.
    LaunchedEffect(active, controller, resumed.value, fullscreen.value, userPaused.value) {
        if ((active || fullscreen.value) && resumed.value && !userPaused.value) {
            controller.player.play()
        } else {
            controller.player.pause()
        }
        // The player is reported only while active, so an inactive page in fullscreen still
        // reports null to the parent.
        latestOnPlayerReady.value(if (active) controller.player else null)
    }
    // While fullscreen, the orientation is forced to sensor landscape; the previous value is
    // restored when fullscreen ends or the activity changes.
    if (fullscreen.value && activity != null) {
        DisposableEffect(activity) {
            val previous = activity.requestedOrientation
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            onDispose { activity.requestedOrientation = previous }
        }
        FullscreenPlayerOverlay(activity, controller, viewHolder, container, { fullscreen.value = false }) {
            Text(
                text = title,
                modifier = Modifier.padding(16.dp),
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(
            factory = { container },
            modifier = Modifier.fillMaxSize().graphicsLayer { alpha = if (controller.hasFirstFrame) 1f else 0f },
            update = {
                if (!fullscreen.value && viewHolder.playerView.parent == null) {
                    container.addView(viewHolder.playerView)
                }
                viewHolder.playerView.player = controller.player
            }
        )
        // The tap layer and overlays apply only inline; in fullscreen the overlay has its own
        // controls.
        if (!fullscreen.value) {
            Box(
                Modifier.fillMaxSize().pointerInput(controller) {
                    // A tap toggles playback and records the choice in userPaused, so the play
                    // effect above does not resume after a user pause.
                    detectTapGestures(onTap = {
                        if (controller.player.isPlaying) {
                            controller.player.pause()
                            userPaused.value = true
                        } else {
                            controller.player.play()
                            userPaused.value = false
                        }
                    })
                }
            )
            // The spinner shows while the page is active, no frame has arrived yet, and the user
            // has not paused.
            if (active && !controller.hasFirstFrame && !isPaused.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).size(32.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }
            // The play icon shows only for a real pause, hidden while buffering or after an error;
            // tapping it resumes and clears the user pause.
            if (active && isPaused.value && !isBuffering.value && !hasError.value) {
                Image(
                    painter = painterResource(2131034263),
                    contentDescription = "播放",
                    modifier = Modifier.align(Alignment.Center)
                        .size(56.dp)
                        .graphicsLayer { alpha = 0.9f }
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            controller.player.play()
                            userPaused.value = false
                        }
                )
            }
            // The fullscreen entry label appears only while playing a landscape video with a known
            // positive aspect ratio.
            if (controller.isPlaying() && controller.isLandscape() && controller.getAspectRatio() > 0f) {
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    with(FullscreenLabel(controller.getAspectRatio(), { fullscreen.value = true })) { Content() }
                }
            }
        }
    }
}

fun isFullscreen(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Info overlay without a player or download handling. The cache and share buttons appear only when
 * their callbacks are given, and the cache label defaults to "缓存" when cacheLabel is null.
 */
@Composable
fun MovieInfoPanel(
    title: String,
    categoryName: String,
    viewCount: Int,
    likeCount: Int,
    liked: Boolean,
    bottomInset: Dp,
    onToggleLike: () -> Unit,
    onCache: (() -> Unit)?,
    cacheLabel: String?,
    onShare: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // A blank title falls back to "正片".
    val displayTitle = if (title.isBlank()) "正片" else title
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize().padding(start = 16.dp, end = 72.dp, bottom = bottomInset),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            val category = categoryName.trim()
            if (category.isNotEmpty()) {
                Text(
                    text = "@" + category,
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(Modifier.height(6.dp))
            }
            ExpandableText(displayTitle, Color.White.copy(alpha = 0.8f), 14.sp, FontWeight.SemiBold, Color.White.copy(alpha = 0.9f))
        }
        // A full-size column aligned to the bottom end, which puts the 50 dp action stack in the
        // lower right corner.
        Column(
            Modifier.fillMaxSize().padding(end = 14.dp, bottom = bottomInset + 8.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            Column(
                Modifier.width(50.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                IconWithLabel(Icons.Filled.PlayArrow, if (viewCount > 0) formatCount(viewCount) else "观看")
                ActionButton(if (liked) 2131034249 else 2131034252, if (likeCount > 0) formatCount(likeCount) else "点赞", onToggleLike)
                if (onCache != null) {
                    ActionButton(2131034248, cacheLabel ?: "缓存", onCache)
                }
                if (onShare != null) {
                    IconWithLabel(Icons.Filled.Share, "分享", onShare)
                }
            }
        }
    }
}

/**
 * Example: 9999 gives "9999" and 12345 gives "1.2万" (12345 / 10000.0, one decimal). String.format
 * uses the default locale, so the decimal separator can differ by device.
 */
fun formatCount(count: Int): String {
    return when {
        count <= 0 -> "点赞"
        count < 10000 -> count.toString()
        else -> String.format("%.1f万", count / 10000.0)
    }
}
