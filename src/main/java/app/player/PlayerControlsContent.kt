/*
 * Draws a bottom control panel as AnimatedVisibility content: a gradient strip with drag-to-seek
 * gestures, a SeekBar, a toggle button and a playback-speed button with a pop-up list of rates.
 * The drag gesture and the SeekBar follow the same three-step protocol. On start, bgColor is set
 * and isPlayingState is copied into positionMs. On change, the dragged position goes to
 * positionMs. On end, the player seeks and the target is stored in textColor and isPlayingState.
 * Each handler is wrapped in remember, so recompositions hand the same lambda instances to the
 * children.
 */
package app.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.theme.SurfaceColor

/**
 * Implements a composable function type with an AnimatedVisibilityScope receiver, so an instance
 * can be passed straight in as AnimatedVisibility content.
 */
internal class PlayerControlsContent(
    private val player: ExoPlayer,
    private val textColor: MutableLongState,
    private val isPlayingState: MutableLongState,
    private val bgColor: MutableState<Boolean>,
    private val positionMs: MutableLongState,
    private val seekState: MutableState<Boolean>,
    val durationMs: Long,
    private val screenHeightDp: MutableLongState,
    private val bufferingState: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val rateState: MutableFloatState,
    private val speedState: MutableState<Float>
) : @Composable (AnimatedVisibilityScope.() -> Unit) {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // A lambda rather than a value, so the gesture reads isPlayingState at the moment it is
        // called, not as it was at first composition.
        val scrubTarget = remember { { isPlayingState.longValue } }
        val onSeekStart = remember {
            {
                bgColor.value = true
                positionMs.longValue = isPlayingState.longValue
                seekState.value = true
            }
        }
        val onSeekChange = remember { { value: Long -> positionMs.longValue = value } }
        // Keyed on player, so a new player instance gets a handler that seeks it rather than the
        // previous one.
        val onSeekEnd = remember(player) {
            { value: Long ->
                bgColor.value = false
                player.seekTo(value)
                textColor.longValue = value
                isPlayingState.longValue = value
                seekState.value = true
            }
        }
        val gestureModifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f))))
            .padding(bottom = 12.dp)
            .seekDragGestures(textColor.longValue, scrubTarget, onSeekStart, onSeekChange, onSeekEnd)
        Column(gestureModifier) {
            // The same start/change/end handlers as above, remembered separately for the SeekBar
            // inside this Column.
            val onBarSeekStart = remember {
                {
                    bgColor.value = true
                    positionMs.longValue = isPlayingState.longValue
                    seekState.value = true
                }
            }
            val onBarSeekChange = remember { { value: Long -> positionMs.longValue = value } }
            val onBarSeekEnd = remember(player) {
                { value: Long ->
                    bgColor.value = false
                    player.seekTo(value)
                    textColor.longValue = value
                    isPlayingState.longValue = value
                    seekState.value = true
                }
            }
            // Receives the textColor position and the bgColor gesture flag, which the handlers
            // here keep up to date.
            SeekBar(
                durationMs,
                screenHeightDp.longValue,
                textColor.longValue,
                bgColor.value,
                true,
                false,
                onBarSeekStart,
                onBarSeekChange,
                onBarSeekEnd,
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                false
            )
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Flips bufferingState, sets seekState and hides the speed list, because
                // controlsVisible is what shows that list.
                val onToggle = remember {
                    {
                        bufferingState.value = !bufferingState.value
                        seekState.value = true
                        controlsVisible.value = false
                    }
                }
                ActionButton(onToggle) {
                    Icon(Icons.Filled.Menu, contentDescription = null, tint = Color.White)
                }
                Spacer(Modifier.width(4.dp))
                Box {
                    // Within this class, controlsVisible gates only the speed list below.
                    val onToggleSpeedMenu = remember { { controlsVisible.value = !controlsVisible.value } }
                    ActionButton(onToggleSpeedMenu) {
                        Text(formatSpeed(rateState.floatValue) + "x", color = Color.White)
                    }
                    // Playback speed menu shown above the speed button
                    if (controlsVisible.value) {
                        Column(
                            Modifier.align(Alignment.BottomCenter)
                                .padding(bottom = 44.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xEE1C1C1E), RectangleShape)
                                .padding(vertical = 4.dp)
                        ) {
                            for (rate in playbackSpeeds) {
                                val label = formatSpeed(rate) + "x"
                                // Uses exact float comparison, so a rate that is not exactly one
                                // of playbackSpeeds highlights no row.
                                val selected = rate == rateState.floatValue
                                // Shadows the textColor field inside this loop; here it is the
                                // label's Color.
                                val textColor = if (selected) SurfaceColor else Color.White
                                // Keyed on rate as well as player, so each row's lambda applies
                                // its own rate.
                                val onSelect = remember(player, rate) {
                                    {
                                        // The speed is applied to the player first, then mirrored
                                        // into rateState and speedState, and the list is closed.
                                        player.setPlaybackSpeed(rate)
                                        rateState.floatValue = rate
                                        controlsVisible.value = false
                                        speedState.value = rate
                                        seekState.value = true
                                    }
                                }
                                Text(
                                    label,
                                    Modifier.clickable(onClick = onSelect).padding(horizontal = 16.dp, vertical = 10.dp),
                                    textColor,
                                    13.sp,
                                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
