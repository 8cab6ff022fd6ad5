/*
 * Builds a Compose video player screen around an ExoPlayerHolder. VideoPage chooses between a
 * full-screen landscape layout and a portrait layout, which puts a 16:9 video box above a control
 * panel. PlayerControlPanel and PlayerCenterOverlay do not listen to player events. Each runs its
 * own polling loop that copies player fields into Compose state, so the UI can trail the player by
 * up to one poll interval. Taps act on the ExoPlayer directly and also write the expected result
 * into local state, so the UI changes before the next poll. VideoPage owns the holder's lifetime,
 * drives play and pause from the lifecycle, and sets the screen orientation from the landscape
 * choice.
 */
@file:JvmName("PlayerScreen")

package app.player

import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import ui.movie.VideoSurface
import ui.movie.findActivity
import app.ui.UiComponents.EmptyState
import app.ui.navigation.backButton as BackButton
import app.ui.StatusBarAppearance as SystemBarsEffect
import app.ui.window.SurfaceColor as AccentColor
import app.ui.window.LocalColorScheme as LocalAppColors
import app.ui.window.backgroundBrush
import kotlinx.coroutines.delay

/**
 * Choices offered in the speed menu. The highlighted item is found by exact float equality with
 * the current speed, so a speed that is not in this list leaves no item highlighted.
 */
val speedOptions = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)
/**
 * Opaque dark background shared by the whole control panel.
 */
val backgroundColor = Color(0xFF161618)

/**
 * Portrait controls: a title row, a scrub bar, a row with seek and play buttons, and a row with
 * speed and landscape chips. Every piece of state is remembered without keys, so it keeps its
 * values across recompositions while the panel stays in the tree. While a drag is active the panel
 * shows dragPositionMs, and the poll stops writing positionMs so it does not fight the user's
 * finger.
 */
@Composable
fun PlayerControlPanel(playerHolder: ExoPlayerHolder, title: String, onFullscreen: () -> Unit, modifier: Modifier) {
    val colors = LocalAppColors.current
    val positionMs = remember { mutableLongStateOf(0L) }
    val durationMs = remember { mutableLongStateOf(0L) }
    val bufferedMs = remember { mutableLongStateOf(0L) }
    val player = playerHolder.player
    val isPlaying = remember { mutableStateOf(player.isPlaying) }
    val isEnded = remember { mutableStateOf(false) }
    val isDragging = remember { mutableStateOf(false) }
    val dragPositionMs = remember { mutableLongStateOf(0L) }
    // Only the displayed starting value is clamped; the player's speed is not changed. A player at
    // 0.25 would show as 0.5x here.
    val speed = remember { mutableFloatStateOf(player.playbackParameters.speed.coerceAtLeast(0.5f)) }
    val speedMenuVisible = remember { mutableStateOf(false) }
    // During a drag this follows the finger; otherwise it shows the last polled or just-seeked
    // position.
    val displayedPositionMs = if (isDragging.value) dragPositionMs.longValue else positionMs.longValue

    // Keeps the panel's copies of the player state up to date.
    LaunchedEffect(player) {
        // Runs every 500 ms until the effect is cancelled, which happens when the panel leaves
        // composition or the player instance changes.
        while (true) {
            if (!isDragging.value) {
                positionMs.longValue = player.currentPosition
            }
            // Media3 reports a negative duration while it is unknown. Clamping it to 0 keeps the
            // scrub bar's enabled flag false and makes seekBy do nothing until a real duration
            // arrives.
            durationMs.longValue = player.duration.coerceAtLeast(0L)
            bufferedMs.longValue = player.bufferedPosition
            isPlaying.value = player.isPlaying
            isEnded.value = player.playbackState == Player.STATE_ENDED
            delay(500)
        }
    }

    Column(
        modifier = modifier
            .background(backgroundColor)
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A blank title falls back to a fixed label. Long titles wrap to two lines and then
            // end in an ellipsis.
            Text(
                text = if (title.isBlank()) "正在播放" else title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // Icon-only button that invokes the same onFullscreen callback as the chip in the
            // bottom row.
            Icon(
                imageVector = Icons.Filled.ScreenRotation,
                contentDescription = "横屏",
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.08f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onFullscreen,
                    )
                    .padding(8.dp),
                tint = Color.White.copy(alpha = 0.9f),
            )
        }

        // Arguments are positional. The sixth is true only once a positive duration is known. The
        // three lambdas start a drag, track it, and commit it with a seek, as their bodies show.
        ScrubBar(
            displayedPositionMs,
            bufferedMs.longValue,
            durationMs.longValue,
            isDragging.value,
            false,
            durationMs.longValue > 0L,
            {
                isDragging.value = true
                // Seeding from the last polled position stops the displayed value from jumping to
                // 0 when a drag begins.
                dragPositionMs.longValue = positionMs.longValue
            },
            { dragPositionMs.longValue = it },
            { target ->
                val clamped = target.coerceIn(0L, durationMs.longValue.coerceAtLeast(0L))
                player.seekTo(clamped)
                // Writing the target before clearing the drag flag means the display switches
                // straight to the new position instead of showing the stale polled one until the
                // next poll.
                positionMs.longValue = clamped
                isDragging.value = false
            },
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            false,
        )
        Spacer(Modifier.height(10.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rewinds by ten seconds through seekBy, which reads the live player position rather
            // than the polled one.
            ControlChip("-10s", onClick = { seekBy(player, durationMs, positionMs, -10_000L) })
            Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(AccentColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            if (isEnded.value) {
                                // After the end of playback the main button restarts from 0.
                                // Otherwise it toggles on the live player.isPlaying, not on the
                                // polled flag, so a stale icon cannot cause a wrong toggle.
                                player.seekTo(0L)
                                player.play()
                            } else if (player.isPlaying) {
                                player.pause()
                            } else {
                                player.play()
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The icon comes from polled state, so after a tap it can show the old glyph for
                // up to 500 ms.
                Icon(
                    imageVector = if (isEnded.value) {
                        Icons.Filled.Replay
                    } else if (isPlaying.value) {
                        Icons.Filled.Pause
                    } else {
                        Icons.Filled.PlayArrow
                    },
                    contentDescription = null,
                    modifier = Modifier.size(34.dp),
                    tint = colors.onAccent,
                )
            }
            ControlChip("+10s", onClick = { seekBy(player, durationMs, positionMs, 10_000L) })
        }
        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The menu is a plain Column inside the same Box as the chip, not a popup, so the Box
            // grows while the menu is open.
            Box {
                ControlChip(
                    text = "${formatSpeed(speed.floatValue)}x",
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Filled.Speed,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.White,
                        )
                    },
                    onClick = { speedMenuVisible.value = !speedMenuVisible.value },
                )
                if (speedMenuVisible.value) {
                    Column(
                        modifier = Modifier
                            .padding(bottom = 44.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0xEE1C1C1E))
                            .padding(vertical = 4.dp),
                    ) {
                        for (option in speedOptions) {
                            // Exact float comparison works here because speed.floatValue is set
                            // from these same list entries at the tap below.
                            val selected = option == speed.floatValue
                            Text(
                                text = "${formatSpeed(option)}x",
                                modifier = Modifier
                                    .clickable {
                                        // Nothing polls the player's speed, so the local state
                                        // must be updated together with the player to keep the
                                        // chip label correct.
                                        player.setPlaybackSpeed(option)
                                        speed.floatValue = option
                                        speedMenuVisible.value = false
                                    }
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                color = if (selected) AccentColor else Color.White,
                                fontSize = 13.sp,
                                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                            )
                        }
                    }
                }
            }
            // Same action as the rotation icon in the title row.
            ControlChip("横屏观看", onClick = { onFullscreen() })
            Spacer(Modifier.weight(1f))
            Text(
                text = "发现 · 免费观看",
                color = colors.textSecondary.copy(alpha = 0.75f),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Seeks relative to the player's live position and clamps the result to [0, duration]. It does
 * nothing while no positive duration is known. With a duration of 60000 ms, 55000 + 10000 becomes
 * 60000 and 5000 - 10000 becomes 0. Writing positionMs makes the scrub bar move before the next
 * poll.
 */
fun seekBy(player: ExoPlayer, durationMs: MutableLongState, positionMs: MutableLongState, deltaMs: Long) {
    val duration = durationMs.longValue.takeIf { it > 0L }
    if (duration != null) {
        val target = (player.currentPosition + deltaMs).coerceIn(0L, duration)
        player.seekTo(target)
        positionMs.longValue = target
    }
}

/**
 * Full-area tap target over the portrait video with a centred status glyph. It polls every 300 ms,
 * which is faster than the control panel. The tap logic mirrors the panel's main button: replay
 * after the end, otherwise toggle on the live isPlaying.
 */
@Composable
fun PlayerCenterOverlay(playerHolder: ExoPlayerHolder) {
    val player = playerHolder.player
    val isPlaying = remember { mutableStateOf(player.isPlaying) }
    val isBuffering = remember { mutableStateOf(false) }
    val isReady = remember { mutableStateOf(false) }
    val isEnded = remember { mutableStateOf(false) }

    LaunchedEffect(player) {
        while (true) {
            isPlaying.value = player.isPlaying
            isBuffering.value = player.playbackState == Player.STATE_BUFFERING
            isReady.value = player.playbackState == Player.STATE_READY
            isEnded.value = player.playbackState == Player.STATE_ENDED
            delay(300)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    if (isEnded.value) {
                        player.seekTo(0L)
                        player.play()
                    } else if (player.isPlaying) {
                        player.pause()
                    } else {
                        player.play()
                    }
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner shows while buffering and also before the player is ready, has a duration or
        // has ended. Otherwise the icon shows only when playback is ready and paused, or has ended.
        if (!isBuffering.value && (isReady.value || player.duration > 0L || isEnded.value)) {
            // Inside the shown branch, a ready or ended player that is not playing gets a
            // PlayArrow glyph, or a Replay glyph when ended. A ready player that is playing shows
            // nothing.
            if ((isReady.value || isEnded.value) && !isPlaying.value) {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.4f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = if (isEnded.value) Icons.Filled.Replay else Icons.Filled.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = Color.White,
                    )
                }
            }
        } else {
            // The player.duration read above happens during composition and is not Compose state,
            // so a change in it only shows after a polled value triggers recomposition.
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        }
    }
}

/**
 * Rounded translucent button with its tap indication turned off. When a leadingIcon is given, it
 * is drawn before the text with a 6 dp gap.
 */
@Composable
fun ControlChip(text: String, leadingIcon: (@Composable () -> Unit)? = null, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .height(36.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White.copy(alpha = 0.08f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (leadingIcon != null) {
            leadingIcon()
            Spacer(Modifier.width(6.dp))
        }
        Text(
            text = text,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Full video page. It creates and releases the player, pauses and resumes it with the lifecycle,
 * sets the activity orientation, and picks the landscape or portrait layout.
 */
@Composable
fun VideoPage(url: String, title: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val activity = remember(context) { findActivity(context) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val isResumed = remember { mutableStateOf(true) }
    // Keyed on url, so a new url builds a new holder, and the DisposableEffect below releases the
    // old one. A blank url yields null and the empty-state branch.
    val playerHolder = remember(url) {
        if (url.isBlank()) null else ExoPlayerHolder(context, url, false, false)
    }
    val controlsVisible = remember { mutableStateOf(true) }
    // Null means the layout follows the holder's isLandscape(). Once the user taps landscape or
    // exits it, the stored true or false wins for as long as this state lives.
    val landscapeOverride = remember { mutableStateOf<Boolean?>(null) }

    // A non-null override replaces the value from the holder. For example, if isLandscape() is
    // false but the override is true, the page is shown in landscape.
    var landscape = playerHolder != null && playerHolder.isLandscape()
    val override = landscapeOverride.value
    if (override != null) {
        landscape = override
    }

    BackHandler(onBack = onBack)
    SystemBarsEffect(true, false)

    // Keyed on the holder, so the release runs both when the page leaves composition and when the
    // url change replaces the holder.
    DisposableEffect(playerHolder) {
        onDispose { playerHolder?.release() }
    }
    // Turns lifecycle pause and resume into isResumed, which the LaunchedEffect below reacts to.
    // The observer is removed on dispose so it does not outlive the page.
    DisposableEffect(lifecycleOwner, playerHolder) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> isResumed.value = false
                Lifecycle.Event.ON_RESUME -> isResumed.value = true
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Re-runs each time landscape flips. SENSOR_LANDSCAPE lets the device use either landscape
    // direction. The empty onDispose leaves the orientation as it was, and the next run overwrites
    // it.
    DisposableEffect(activity, landscape) {
        activity?.requestedOrientation = if (landscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        onDispose { }
    }
    // Keyed only on the activity, so the orientation is handed back to the system only when the
    // page leaves, not on each landscape flip.
    DisposableEffect(activity) {
        onDispose { activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
    }
    // Restarts whenever isResumed changes. Because isResumed starts as true, playback also begins
    // as soon as a holder exists.
    LaunchedEffect(playerHolder, isResumed.value) {
        if (isResumed.value) {
            playerHolder?.player?.play()
        } else {
            playerHolder?.player?.pause()
        }
    }

    // This return comes after every effect, so the back handler and the orientation reset still
    // apply on the empty-state screen.
    if (playerHolder == null) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            EmptyState("无效播放地址", "请返回重试")
        }
        return
    }

    // The landscape layout fills the screen with video. The overlay's callbacks toggle control
    // visibility and force the override to false, which returns the page to portrait.
    if (landscape) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            VideoSurface(playerHolder, controlsVisible.value, Modifier.fillMaxSize())
            PlayerOverlay(
                playerHolder,
                title,
                controlsVisible.value,
                onBack,
                { controlsVisible.value = !controlsVisible.value },
                { landscapeOverride.value = false },
            )
        }
    } else {
        // In portrait, the video box is fixed at 16:9 of the width, and the control panel takes
        // the remaining height through weight(1f).
        val colors = LocalAppColors.current
        Column(modifier = Modifier.fillMaxSize().background(colors.backgroundBrush())) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .background(Color.Black),
            ) {
                VideoSurface(playerHolder, true, Modifier.fillMaxSize())
                PlayerCenterOverlay(playerHolder)
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BackButton(onClick = onBack, color = Color.White, enabled = false)
                }
            }
            PlayerControlPanel(
                playerHolder,
                title,
                { landscapeOverride.value = true },
                Modifier.weight(1f).fillMaxWidth(),
            )
        }
    }
}

/**
 * Whole speeds print without decimals: 2f becomes "2". Other speeds are formatted to two places
 * and then trimmed: 1.5f becomes "1.50" and then "1.5", while 0.75f stays "0.75". String.format
 * uses the default locale, so the decimal separator follows that locale.
 */
fun formatSpeed(speed: Float): String {
    // toInt truncates toward zero. The equality check on the next line is true only when the speed
    // had no fractional part.
    val whole = speed.toInt()
    return if (speed == whole.toFloat()) {
        whole.toString()
    } else {
        String.format("%.2f", speed).trimEnd('0').trimEnd('.')
    }
}
