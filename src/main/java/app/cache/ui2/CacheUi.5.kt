package app.cache.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.CenterPlayButton
import app.player.ExoPlayerHolder
import app.player.PlayerBottomBar
import app.player.PlayerTopBar
import app.player.autoHideControls
import app.player.detectPlayerTaps
import app.player.trackPlayback
import app.ui.theme.Accent
import app.ui.theme.LocalAppColors

/**
 * 短剧相关 Compose UI: 完整短剧横幅、带说明文字的图标、播放器界面、选集标签.
 */
object CacheUi {

    // ---- 播放器界面: 加载圈、中间播放按钮、顶部栏与底部控制栏 ----
    @Composable
    fun drawPlayerScreen(
        player: ExoPlayerHolder, title: String, onBack: () -> Unit,
        episodeCount: Int = 0, seekPosition: Int = 0
    ) {
        val position = remember { mutableLongStateOf(0L) }
        val duration = remember { mutableLongStateOf(0L) }
        val bufferedPosition = remember { mutableLongStateOf(0L) }
        val exoPlayer = player.exoPlayer
        // Seeded from the player so a player that is already playing shows the right state on the
        // first frame. The other flags start false.
        val isPlaying = remember { mutableStateOf(exoPlayer.isPlaying) }
        val isBuffering = remember { mutableStateOf(false) }
        val isReady = remember { mutableStateOf(false) }
        val isEnded = remember { mutableStateOf(false) }
        val controlsVisible = remember { mutableStateOf(true) }
        val isDragging = remember { mutableStateOf(false) }
        val dragPosition = remember { mutableLongStateOf(0L) }
        // 拖动进度条时显示拖动位置, 否则显示播放位置
        val displayPosition = if (isDragging.value) dragPosition.longValue else position.longValue
        // This gives autoHideControls the latest playing flag while it runs. The effect below also
        // restarts whenever visibility, play state or dragging changes, cancelling the previous
        // run.
        val currentIsPlaying = rememberUpdatedState(isPlaying.value)

        // Keyed on the player, so tracking restarts only if the holder supplies a different
        // ExoPlayer. It is cancelled when this screen leaves composition.
        LaunchedEffect(exoPlayer) {
            trackPlayback(
                exoPlayer, isDragging, position, duration, bufferedPosition,
                isPlaying, isBuffering, isReady, isEnded
            )
        }
        LaunchedEffect(controlsVisible.value, isPlaying.value, isDragging.value) {
            autoHideControls(currentIsPlaying, controlsVisible, isPlaying, isDragging)
        }

        Box(Modifier.fillMaxSize()) {
            // The tap layer comes first, so it sits beneath the spinner and bars. Later siblings
            // get touches first. Key Unit installs the detector once.
            Box(
                Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectPlayerTaps(exoPlayer, isEnded, controlsVisible)
                    }
            )
            // && binds tighter than ||, so the spinner shows while buffering, or before the player
            // is ready when no duration is known yet and playback has not ended. Once a positive
            // duration is known, the spinner hides even if the player is not ready.
            if (isBuffering.value || !isReady.value && duration.longValue <= 0L && !isEnded.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).size(32.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            }
            // The center button appears only when paused or ended. It stays hidden during
            // playback, buffering and before the player is ready, even while the other controls
            // are visible.
            AnimatedVisibility(
                visible = controlsVisible.value && isReady.value && !isBuffering.value &&
                    (!isPlaying.value || isEnded.value),
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                CenterPlayButton(exoPlayer, isEnded, isPlaying, controlsVisible)
            }
            AnimatedVisibility(
                visible = controlsVisible.value,
                modifier = Modifier.align(Alignment.TopCenter),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                PlayerTopBar(onBack, title)
            }
            AnimatedVisibility(
                visible = controlsVisible.value,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                PlayerBottomBar(
                    exoPlayer, duration, position, isDragging, dragPosition, controlsVisible,
                    displayPosition, episodeCount, seekPosition, bufferedPosition
                )
            }
        }
    }

}
