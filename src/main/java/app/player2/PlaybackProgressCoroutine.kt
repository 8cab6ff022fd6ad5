/*
 * Binds a PlaybackSessionState to a set of long and boolean states and mirrors them into it every
 * 100 ms until the coroutine is cancelled. Before the loop, it bumps the session's generation,
 * installs four handlers built from the same states and seeds the position. The finally block
 * passes the generation it captured to resetIfCurrent. Nothing happens when shouldPlay is false or
 * no session is given.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import app.cache.ui.PositionSetter
import app.cache.ui.SwitchSupplier
import app.cache.ui2.CacheUi
import app.player.ExoPlayerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.pollPlaybackProgress(
    shouldPlay: Boolean,
    player: PlaybackSessionState?,
    progressState: MutableLongState,
    bufferState: MutableLongState,
    primaryLinkedHandler: (Boolean) -> Unit,
    uiState: MutableState<Boolean>,
    bufferState2: MutableLongState,
    visibleController: ExoPlayerHolder,
    completeState: MutableLongState,
) {
    if (!shouldPlay) return
    val currentPlayer: PlaybackSessionState = player ?: return

    // Seeded from bufferState, the source used while the uiState flag is clear.
    var currentPosition: Long = bufferState.longValue

    val seekHandler = SwitchSupplier(bufferState, 9)
    val volumeHandler = SearchRetryAction(
        primaryLinkedHandler,
        uiState,
        bufferState,
        bufferState2,
        2,
    )
    val additionalHandler = PositionSetter(bufferState2, 15)
    val userHandler = SearchLoadAction(
        primaryLinkedHandler,
        visibleController,
        uiState,
        progressState,
        bufferState,
        2,
    )

    // Each call takes a new generation; the value read after the setup below is the one the
    // finally block hands to resetIfCurrent.
    currentPlayer.generation++

    currentPlayer.position.longValue = currentPosition.coerceAtLeast(0L)

    currentPlayer.pendingHide = seekHandler
    currentPlayer.pendingDismiss = volumeHandler

    currentPlayer.onSeek = additionalHandler
    currentPlayer.onVolumeChange = userHandler

    // The session is active only while a positive duration is known.
    currentPlayer.controlsVisible.value = progressState.longValue > 0L

    val pollGeneration: Int = currentPlayer.generation

    try {

        // The loop never exits normally; cancellation surfaces from delay and runs the finally
        // block.
        while (true) {
            // While the uiState flag is set, the position comes from bufferState2, otherwise from
            // bufferState.
            if (CacheUi.readFlag(uiState)) {
                currentPosition = bufferState2.longValue
            } else {
                currentPosition = bufferState.longValue
            }

            val duration: Long = progressState.longValue
            val volumeLevel: Boolean = uiState.value

            currentPlayer.position.longValue = currentPosition.coerceAtLeast(0L)
            // completeState becomes the session's buffered position, and negative values are
            // clamped to 0.
            currentPlayer.bufferedPosition.longValue = completeState.longValue.coerceAtLeast(0L)
            currentPlayer.duration.longValue = duration.coerceAtLeast(0L)
            currentPlayer.controlsVisible.value = duration > 0L
            currentPlayer.isSeeking.value = volumeLevel

            delay(100L)
        }

    } finally {
        // Runs on cancellation or any exception, with the generation captured before the loop.
        currentPlayer.resetIfCurrent(pollGeneration)
    }
}
