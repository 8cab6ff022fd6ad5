/*
 * Draws a touch overlay over an ExoPlayer video, with tap, double-tap and vertical-drag gestures,
 * central play controls, top and bottom bars, a seek slider, a speed menu and a lock mode. A
 * polling effect copies the player's state into Compose state holders twice a second, and the
 * layout reads only those holders. User actions call the player directly and also write the
 * expected state at once, so the UI does not wait for the next poll. Slider and horizontal seek
 * drags go through beginSeekDrag and endSeekDrag, which must be called as a pair: the first
 * freezes the polled position and the second commits a clamped seek. Hints and toasts clear
 * themselves after 800 ms, the controls hide after 3 s of undisturbed playback, and locking hides
 * everything except an unlock button.
 */
@file:JvmName("PlayerControls")

package app.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Choices for the speed menu, shown left to right in this order; each is passed unchanged to
 * setPlaybackSpeed.
 */
val playbackSpeeds = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)

/**
 * A fixed 40 dp tall tap target with rounded corners and no ripple, because indication is null;
 * the tap area spans the whole box including its horizontal padding.
 */
@Composable
fun ControlButton(
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * A small pill-shaped text button with a translucent white background and no ripple, used for the
 * current speed and for each speed option.
 */
@Composable
fun ClickableLabel(
    text: String,
    onClick: () -> Unit
) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color.White.copy(alpha = 0.14f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium
    )
}

/**
 * Every piece of UI state lives in remembered holders here, so it resets when the overlay leaves
 * composition. The callbacks only report the back, fit and rotate buttons; isFit only chooses
 * which icon the fit button shows.
 */
@Composable
fun PlayerOverlay(
    session: ExoPlayerHolder,
    title: String,
    isFit: Boolean,
    onBack: () -> Unit,
    onToggleFit: () -> Unit,
    onToggleOrientation: () -> Unit
) {
    val context = LocalContext.current
    // Null when no Activity wraps the context, and the brightness gesture then does nothing.
    val activity = remember(context) { context.findActivity() }
    val audioManager = remember(context) {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    val position = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableLongStateOf(0L) }
    val bufferedPosition = remember { mutableLongStateOf(0L) }
    val player: ExoPlayer = session.player
    val isPlaying = remember { mutableStateOf(player.isPlaying) }
    val isBuffering = remember { mutableStateOf(false) }
    val isReady = remember { mutableStateOf(false) }
    val isEnded = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    val isDragging = remember { mutableStateOf(false) }
    val dragPosition = remember { mutableLongStateOf(0L) }
    val isLocked = remember { mutableStateOf(false) }
    // Seeds the speed label from the player but never shows less than 0.5, so a lower player speed
    // is shown as 0.5x.
    val speed = remember { mutableFloatStateOf(player.playbackParameters.speed.coerceAtLeast(0.5f)) }
    val speedMenuVisible = remember { mutableStateOf(false) }
    val gestureHint = remember { mutableStateOf<String?>(null) }
    val seekToast = remember { mutableStateOf<String?>(null) }

    // While a seek drag runs, the slider and clock follow the drag target instead of the frozen
    // playback position, e.g. 45,000 ms while playback is still at 30,000 ms.
    val shownPositionMs = if (isDragging.value) dragPosition.longValue else position.longValue
    // The auto-hide effect reads these after its delay to get the newest playing and lock flags
    // rather than the values captured when it started.
    val latestPlaying = rememberUpdatedState(isPlaying.value)
    val latestLocked = rememberUpdatedState(isLocked.value)

    // Mirrors the player's state into the overlay's state holders.
    LaunchedEffect(player) {
        // Runs until the player key changes or the overlay leaves composition, which cancels the
        // coroutine at its delay.
        while (true) {
            setPlaying(isPlaying, player.isPlaying)
            isBuffering.value = player.playbackState == Player.STATE_BUFFERING
            // Sticky: once READY has been seen, isReady stays true through later buffering or
            // ending, so the center controls are not withheld after the first load.
            isReady.value = isReady.value || player.playbackState == Player.STATE_READY
            isEnded.value = player.playbackState == Player.STATE_ENDED
            // Skipping the position update during a drag keeps a poll from pulling the slider
            // thumb back while the user moves it.
            if (!isDragging.value) {
                position.longValue = player.currentPosition
            }
            // An unknown duration is a negative value in ExoPlayer, so clamping to 0 makes every
            // "duration > 0" check below mean "length known".
            duration.longValue = player.duration.coerceAtLeast(0L)
            bufferedPosition.longValue = player.bufferedPosition
            delay(500L)
        }
    }

    // Hides the controls again while playback runs undisturbed.
    LaunchedEffect(
        readFlag(controlsVisible),
        isPlaying.value,
        isDragging.value,
        isLocked.value,
        speedMenuVisible.value
    ) {
        // Any change to a key restarts this block and cancels a pending hide, so each tap, pause
        // or drag gives the controls a fresh 3 s.
        if (controlsVisible.value && isPlaying.value && !isDragging.value && !isLocked.value &&
            !speedMenuVisible.value
        ) {
            delay(3000L)
            if (latestPlaying.value && !latestLocked.value) {
                controlsVisible.value = false
            }
        }
    }

    // Setting the same string again does not change the key, so the first timer keeps running and
    // clears the hint 800 ms after the first write.
    LaunchedEffect(gestureHint.value) {
        if (gestureHint.value != null) {
            delay(800L)
            gestureHint.value = null
        }
    }

    LaunchedEffect(seekToast.value) {
        if (seekToast.value != null) {
            delay(800L)
            seekToast.value = null
        }
    }

    // The outer box takes horizontal seek drags. They are disabled while locked or while the
    // length is unknown. The callbacks read the polled position, start a drag, move the drag
    // target and finish with a target that may be null, in which case endSeekDrag leaves the
    // position alone.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .horizontalSeekGesture(
                !isLocked.value && duration.longValue > 0L,
                duration.longValue,
                { position.longValue },
                { beginSeekDrag(isDragging, position, dragPosition, controlsVisible) },
                { dragPosition.longValue = it },
                { target: Long? -> endSeekDrag(isDragging, controlsVisible, duration, position, player, target) }
            )
    ) {
        // The screen is split into two equal halves. Each half toggles the controls and closes the
        // speed menu on a tap, and seeks on a double tap: the left half seeks back and the right
        // half seeks forward.
        Row(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(isLocked.value) {
                        // pointerInput is keyed on the lock flag, so locking restarts this block
                        // and it returns without installing a detector; the halves then ignore
                        // touches.
                        if (isLocked.value) return@pointerInput
                        detectTapGestures(
                            onTap = {
                                controlsVisible.value = !controlsVisible.value
                                speedMenuVisible.value = false
                            },
                            onDoubleTap = {
                                seekBy(player, duration, position, seekToast, controlsVisible, -10_000L)
                            }
                        )
                    }
                    .pointerInput(isLocked.value) {
                        if (isLocked.value) return@pointerInput
                        // Vertical drags on the left half change the window brightness.
                        detectVerticalDragGestures { _, dragAmount ->
                            val window = activity?.window ?: return@detectVerticalDragGestures
                            val params = window.attributes
                            // A negative screenBrightness means the window follows the system
                            // setting, so the drag starts from the middle instead.
                            val current = if (params.screenBrightness < 0f) 0.5f else params.screenBrightness
                            // Dragging up gives a negative dragAmount and raises brightness by the
                            // share of the height covered: with a 1000 px half, a 100 px upward
                            // drag moves 0.5 to 0.6 and shows "60%". The floor of 0.01 keeps the
                            // screen from going fully dark.
                            val next = (current - dragAmount / size.height).coerceIn(0.01f, 1f)
                            params.screenBrightness = next
                            // Assigning attributes back is what applies the change to the window.
                            window.attributes = params
                            gestureHint.value = "${(next * 100).roundToInt()}%"
                        }
                    }
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .pointerInput(isLocked.value) {
                        if (isLocked.value) return@pointerInput
                        detectTapGestures(
                            onTap = {
                                controlsVisible.value = !controlsVisible.value
                                speedMenuVisible.value = false
                            },
                            onDoubleTap = {
                                seekBy(player, duration, position, seekToast, controlsVisible, 10_000L)
                            }
                        )
                    }
                    .pointerInput(isLocked.value) {
                        if (isLocked.value) return@pointerInput
                        // Vertical drags on the right half change the media volume.
                        var accumulated = 0f
                        detectVerticalDragGestures(onDragStart = { accumulated = 0f }) { _, dragAmount ->
                            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                            if (maxVolume <= 0) return@detectVerticalDragGestures
                            accumulated -= dragAmount
                            // One volume step per height/max pixels. With a 1500 px half and a
                            // maximum of 15, each step is 100 px; a 250 px upward drag gives 2
                            // steps and keeps 50 px for the next one.
                            val stepHeight = size.height.toFloat() / maxVolume
                            if (abs(accumulated) >= stepHeight) {
                                val steps = (accumulated / stepHeight).toInt()
                                accumulated -= steps * stepHeight
                                // The step count is added to the stream's current volume and
                                // clamped to 0..max, so the hint uses integer division: 9 of 15
                                // shows "60%".
                                val volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + steps)
                                    .coerceIn(0, maxVolume)
                                // Flags of 0 change the volume without showing the system volume
                                // panel.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                                gestureHint.value = "${volume * 100 / maxVolume}%"
                            }
                        }
                    }
            )
        }

        // The spinner shows while buffering, and also before playback has shown any sign of life:
        // before READY, before a known length and before the end. At start-up in IDLE with
        // duration 0, it shows.
        val showSpinner = !(!isBuffering.value &&
            (isReady.value || duration.longValue > 0L || isEnded.value))
        if (showSpinner) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(32.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        }

        // The center buttons stay up even after the bars auto-hide whenever playback is paused or
        // ended, and never appear while the spinner does.
        if (!isLocked.value && isReady.value && !showSpinner &&
            (controlsVisible.value || !isPlaying.value || isEnded.value)
        ) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ControlButton(
                    onClick = { seekBy(player, duration, position, seekToast, controlsVisible, -10_000L) }
                ) {
                    Icon(Icons.Filled.FastRewind, contentDescription = null, tint = Color.White)
                }
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.35f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                when {
                                    // At the end of the media, the main button restarts from the
                                    // beginning instead of toggling.
                                    isEnded.value -> {
                                        player.seekTo(0L)
                                        player.play()
                                    }
                                    // Reads the player directly instead of the polled flag, which
                                    // can lag by up to 500 ms.
                                    player.isPlaying -> player.pause()
                                    else -> player.play()
                                }
                                controlsVisible.value = true
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon uses the polled state, so it may update up to half a second after a
                    // tap.
                    val playIcon = when {
                        isEnded.value -> Icons.Filled.Replay
                        isPlaying.value -> Icons.Filled.Pause
                        else -> Icons.Filled.PlayArrow
                    }
                    Icon(
                        imageVector = playIcon,
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = Color.White
                    )
                }
                ControlButton(
                    onClick = { seekBy(player, duration, position, seekToast, controlsVisible, 10_000L) }
                ) {
                    Icon(Icons.Filled.FastForward, contentDescription = null, tint = Color.White)
                }
            }
        }

        // While locked, this round button is the only control shown, and tapping it unlocks and
        // brings the bars back.
        if (isLocked.value) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 18.dp)
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            isLocked.value = false
                            controlsVisible.value = true
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = "解锁",
                    modifier = Modifier.size(22.dp),
                    tint = Color.White
                )
            }
        }

        // The top bar and the bottom bar share one visibility rule: both are hidden while locked
        // or while the controls are hidden.
        AnimatedVisibility(
            visible = !isLocked.value && controlsVisible.value,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                IconButton(onClick = onToggleFit) {
                    Icon(
                        imageVector = if (isFit) Icons.Filled.FullscreenExit else Icons.Filled.Fullscreen,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
                IconButton(onClick = onToggleOrientation) {
                    Icon(Icons.Filled.ScreenRotation, contentDescription = null, tint = Color.White)
                }
            }
        }

        AnimatedVisibility(
            visible = !isLocked.value && controlsVisible.value,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Minutes are not wrapped at 60, so 3,725,000 ms reads "62:05".
            val clock: (Long) -> String = { ms -> "%02d:%02d".format(ms / 60_000, ms / 1000 % 60) }
            val total = duration.longValue
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // The speed choices appear above the slider only while the menu is open; picking
                // one applies it, updates the label and closes the menu.
                if (speedMenuVisible.value) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        playbackSpeeds.forEach { option ->
                            ClickableLabel(
                                text = "${option.formatSpeed()}x",
                                onClick = {
                                    player.setPlaybackSpeed(option)
                                    speed.floatValue = option
                                    speedMenuVisible.value = false
                                }
                            )
                        }
                    }
                }
                // The slider works in fractions of the length: 30,000 of 120,000 ms gives 0.25,
                // and an unknown length pins it at 0 and disables it.
                Slider(
                    value = if (total > 0L) shownPositionMs.coerceIn(0L, total).toFloat() / total else 0f,
                    onValueChange = { fraction ->
                        if (!isDragging.value) {
                            // The first value change starts the drag, so the later changes only
                            // move the drag target.
                            beginSeekDrag(isDragging, position, dragPosition, controlsVisible)
                        }
                        dragPosition.longValue = (fraction * total).toLong()
                    },
                    enabled = total > 0L,
                    onValueChangeFinished = {
                        endSeekDrag(isDragging, controlsVisible, duration, position, player, dragPosition.longValue)
                    }
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${clock(shownPositionMs)} / ${clock(total)}",
                        color = Color.White,
                        fontSize = 12.sp
                    )
                    Spacer(Modifier.weight(1f))
                    ClickableLabel(
                        text = "${speed.floatValue.formatSpeed()}x",
                        onClick = { speedMenuVisible.value = !speedMenuVisible.value }
                    )
                    // Locking also closes the speed menu, so it does not reappear open after
                    // unlocking.
                    IconButton(
                        onClick = {
                            isLocked.value = true
                            speedMenuVisible.value = false
                        }
                    ) {
                        Icon(Icons.Filled.Lock, contentDescription = null, tint = Color.White)
                    }
                }
            }
        }

        // A brightness or volume hint wins over a seek toast when both are set, and only one
        // message box is drawn.
        val message = gestureHint.value ?: seekToast.value
        if (message != null) {
            Text(
                text = message,
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Must run before any drag updates. It freezes the polled position by raising the flag, seeds the
 * drag target from the current position so the thumb does not jump, and shows the controls.
 */
fun beginSeekDrag(
    scrubbing: MutableState<Boolean>,
    position: MutableLongState,
    dragPosition: MutableLongState,
    controlsVisible: MutableState<Boolean>
) {
    scrubbing.value = true
    dragPosition.longValue = position.longValue
    controlsVisible.value = true
}

/**
 * Ends a drag started by beginSeekDrag. A null target clears the flag without seeking; any other
 * target is clamped to the known length and sought. The clamp length comes from the state holder
 * first and the player second, and if neither is positive no seek happens. For example, 130,000 ms
 * with a length of 120,000 ms seeks to 120,000 ms.
 */
fun endSeekDrag(
    scrubbing: MutableState<Boolean>,
    keepOpen: MutableState<Boolean>,
    seekEndPosition: MutableLongState,
    currentPosition: MutableLongState,
    player: ExoPlayer,
    targetMs: Long?
) {
    scrubbing.value = false
    if (targetMs != null) {
        val duration = seekEndPosition.longValue.takeIf { it > 0 } ?: player.duration.takeIf { it > 0 }
        duration?.let { resolvedDuration ->
            val target = targetMs.coerceIn(0L, resolvedDuration)
            player.seekTo(target)
            // Writing the target at once shows it before the next poll reports the new position.
            currentPosition.longValue = target
        }
    }
    // Showing the controls restarts the auto-hide timer after every drag, whether or not it
    // sought.
    keepOpen.value = true
}

/**
 * Reads the flag's value during composition, so the caller's effect restarts whenever it changes.
 */
fun readFlag(state: MutableState<Boolean>): Boolean = state.value

fun setOverlayVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

fun setPlaying(state: MutableState<Boolean>, playing: Boolean) {
    state.value = playing
}

/**
 * Seeks by a signed offset from the player's live position, clamped to 0..length. With no positive
 * length in the state holder or the player, it returns before seeking or showing a toast. The
 * toast states the requested seconds, not the distance actually moved: from 5,000 ms, a -10,000 ms
 * step lands on 0 but still reports 10 seconds.
 */
fun seekBy(
    player: ExoPlayer,
    seekEndPosition: MutableLongState,
    currentPosition: MutableLongState,
    toastMessage: MutableState<String?>,
    overlayVisible: MutableState<Boolean>,
    deltaMs: Long
) {
    val duration = seekEndPosition.longValue.takeIf { it > 0 } ?: player.duration.takeIf { it > 0 } ?: return
    val nextPosition = (player.currentPosition + deltaMs).coerceIn(0L, duration)
    player.seekTo(nextPosition)
    currentPosition.longValue = nextPosition
    // The negative branch shows the back message with the whole seconds of the magnitude, and the
    // other branch shows the forward message.
    toastMessage.value = if (deltaMs < 0L) {
        "后退 ${(-deltaMs) / 1000} 秒"
    } else {
        "前进 ${deltaMs / 1000} 秒"
    }
    setOverlayVisible(overlayVisible, true)
}

/**
 * Whole speeds print without decimals ("1", "2"). Others use two decimals and then drop trailing
 * zeros and a dangling point, so 1.5 becomes "1.50" and then "1.5", while 0.75 stays "0.75".
 */
fun Float.formatSpeed(): String {
    val integer = this.toInt()
    return if (this == integer.toFloat()) integer.toString() else String.format("%.2f", this).trimEnd('0').trimEnd('.')
}

/**
 * Walks down the chain of wrapped contexts until it finds an Activity, returning null if the chain
 * ends first; tailrec turns the recursion into a loop.
 */
tailrec fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
