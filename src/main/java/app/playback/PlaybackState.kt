package app.playback

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Progress of the video playing in the feed, shown and seeked by the home screen's bottom bar.
 * The feed writes the positions and sets [onSeek] and [onTogglePlay] for its current player.
 */
class PlaybackState {
    val active = mutableStateOf(false)
    val position = mutableLongStateOf(0L)
    val buffered = mutableLongStateOf(0L)
    val duration = mutableLongStateOf(0L)
    val dragging = mutableStateOf(false)
    var onSeek: (Long) -> Unit = {}
    var onTogglePlay: () -> Unit = {}

    fun beginSeek() {
        dragging.value = true
    }

    // The player is only seeked when the drag ends, to the position the drag reached.
    fun endSeek() {
        dragging.value = false
        onSeek(position.longValue)
    }

    fun seekBy(deltaMs: Long) = seekTo(position.longValue + deltaMs)

    fun seekTo(ms: Long) {
        position.longValue = ms.coerceIn(0L, duration.longValue.coerceAtLeast(0L))
    }

    fun togglePlay() = onTogglePlay()

    fun previewSeek(ms: Long) {
        dragging.value = true
        seekTo(ms)
    }

    fun commitSeek(ms: Long) {
        seekTo(ms)
        endSeek()
    }
}
