/*
 * Hides the controls five seconds in, but only if they were shown, locked and not blocked at the
 * start, and playback is running and still unblocked when the delay ends.
 */
package app.player

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.autoHideTask(
    isPlaying: androidx.compose.runtime.State<Boolean>, controlsVisible: MutableState<Boolean>, isLocked: MutableState<Boolean>, isAutoHideBlocked: MutableState<Boolean>) {
    if (!controlsVisible.value || !isLocked.value || isAutoHideBlocked.value) return
delay(5000L)
    if (isPlaying.value && !isAutoHideBlocked.value) controlsVisible.value = false}
