package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.media3.common.Player
import app.cache.ui2.CacheUi
import app.player.ExoPlayerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls the holder's player every 120 ms while the coroutine is active. Each pass copies position,
 * duration and buffered position into three long states, and the buffering and ready flags into
 * two booleans.
 */
suspend fun CoroutineScope.pollPlayback(
    holder: ExoPlayerHolder,
    state: MutableState<Boolean>,
    values: MutableLongState,
    values2: MutableLongState,
    values3: MutableLongState,
    s1: MutableState<Boolean>,
    s2: MutableState<Boolean>,
) {
    while (isActive) {
        // Read on every pass, so a player replaced in the holder is picked up on the next tick.
        val player: Player = holder.player

        // While the flag in state is set, the three long states keep their last values; the
        // booleans still update.
        if (!CacheUi.readFlag(state)) {
            val position: Long = player.currentPosition.coerceAtLeast(0L)
            values.longValue = position

            val duration: Long =
                (player.duration.takeIf { it > 0L } ?: 0L)
            values2.longValue = duration

            val bufferedValue: Long = player.bufferedPosition.coerceAtLeast(0L)
            values3.longValue = bufferedValue
        }

        s1.value = player.playbackState == Player.STATE_BUFFERING

        // STATE_ENDED also counts as ready; STATE_IDLE leaves both flags false.
        s2.value =
            player.playbackState == Player.STATE_READY ||
            player.playbackState == Player.STATE_ENDED

        delay(120L)
    }
}
