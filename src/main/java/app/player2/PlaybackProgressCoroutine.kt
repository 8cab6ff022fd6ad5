package app.player2

import P.Y_2
import P.d0_2
import app.cache.ui.PositionSetter
import app.cache.ui.SwitchSupplier
import app.cache.ui2.CacheUi
import app.player.ExoPlayerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.pollPlaybackProgress(
    shouldPlay: Boolean,
    player: PlaybackSessionState?,
    progressState: d0_2,
    bufferState: d0_2,
    primaryLinkedHandler: (Long) -> Unit,
    uiState: Y_2<Boolean>,
    bufferState2: d0_2,
    visibleController: ExoPlayerHolder,
    completeState: d0_2,
) {
    // Nothing is registered when shouldPlay is false or player is null.
    if (!shouldPlay) return
    val currentPlayer: PlaybackSessionState = player ?: return

    var currentPosition: Long = progressState.g()

    val seekHandler = SwitchSupplier(bufferState, 9)
    val volumeHandler = PlaybackAction(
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

    // The generation is bumped before handlers are installed and captured below, so resetIfCurrent
    // can tell this poll apart from a newer one.
    currentPlayer.generation++

    currentPlayer.position.h(currentPosition.coerceAtLeast(0L))

    currentPlayer.pendingHide = seekHandler
    currentPlayer.pendingDismiss = volumeHandler

    currentPlayer.onSeek = additionalHandler
    currentPlayer.onVolumeChange = userHandler

    // Controls start visible only when a positive position was saved.
    currentPlayer.controlsVisible.value = currentPosition > 0L

    val pollGeneration: Int = currentPlayer.generation

    try {

        // Runs every 100 ms; cancellation at delay still reaches the finally block.
        while (true) {
            // With the flag set, position comes from bufferState2, otherwise from bufferState.
            if (CacheUi.readFlag(uiState)) {
                currentPosition = bufferState2.g()
            } else {
                currentPosition = bufferState.g()
            }

            val duration: Long = completeState.g()
            val volumeLevel: Boolean = uiState.value

            // Negative values are clamped to 0 before publishing.
            currentPlayer.bufferedPosition.h(currentPosition.coerceAtLeast(0L))
            currentPlayer.duration.h(duration.coerceAtLeast(0L))
            currentPlayer.isSeeking.value = volumeLevel

            delay(100L)
        }

    } finally {
        currentPlayer.resetIfCurrent(pollGeneration)
    }
}
