package app.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

/**
 * The centre button of the fullscreen player (CacheUi.drawPlayerScreen), which shows it while
 * paused or after the end. A click is TogglePlaybackAction's mode 0: after the end it replays from
 * the start, otherwise it plays or pauses; the controls stay shown.
 */
@Composable
fun CenterPlayButton(
    player: ExoPlayer,
    isEnded: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>,
    controlsVisible: MutableState<Boolean>,
) {
    Box(
        Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.45f))
            .clickable { TogglePlaybackAction(player, isEnded, controlsVisible, 0).invoke() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            if (isEnded.value) Icons.Filled.Replay else Icons.Filled.PlayArrow,
            contentDescription = "\u64ad\u653e",
            tint = Color.White,
            modifier = Modifier.size(32.dp),
        )
    }
}
