/*
 * Copies an ExoPlayer's position, duration and buffered position into Compose states every 100 ms
 * while the scope stays active. It skips a tick's writes whenever seekingState is true. With no
 * player it zeroes the three states once and returns without looping.
 */
package app.cache.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 播放进度轮询器。
 *
 * 每 100ms 从 ExoPlayer 读取 currentPosition/duration/bufferedPosition，
 * 更新到各 State，供 UI 读取；seekingState 为 true 时跳过本轮更新。
 * 播放器为 null 时清零所有状态，若 seekingState 为 true 则以 false 调用 setStateAndNotify。
 */
class PlayerProgressPoller(
    private val player: ExoPlayer?,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val bufferedState: MutableLongState,
    private val seekingState: MutableState<Boolean>,
    private val visibilityState: State<(Boolean) -> Unit>
) {
    /**
     * 启动轮询；在 scope 取消时自动退出循环。
     */
    suspend fun run(scope: CoroutineScope) {
        val p = player
        if (p == null) {
            positionState.longValue = 0L
            durationState.longValue = 0L
            bufferedState.longValue = 0L
            if (seekingState.value) {
                setStateAndNotify(visibilityState, seekingState, false)
            }
            return
        }
        // isActive is only checked between ticks, but delay also throws CancellationException if
        // the calling coroutine is cancelled.
        while (scope.isActive) {
            if (!seekingState.value) {
                positionState.longValue = p.currentPosition.coerceAtLeast(0L)
                val duration = p.duration
                // Non-positive durations, including the negative value ExoPlayer reports while the
                // duration is unknown, become 0.
                durationState.longValue = (
                    when {
                        duration > 0L -> duration
                        else -> 0L
                    }
                )
                bufferedState.longValue = p.bufferedPosition.coerceAtLeast(0L)
            }
            delay(100)
        }
    }
}
