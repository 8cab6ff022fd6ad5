package app.player

import P.Y_2
import kotlinx.coroutines.CoroutineScope
import u3.z_2

suspend fun CoroutineScope.autoHideTask(
    isPlaying: Y_2<Boolean>, controlsVisible: Y_2<Boolean>, isLocked: Y_2<Boolean>, isAutoHideBlocked: Y_2<Boolean>) {
    if (!controlsVisible.value || !isLocked.value || isAutoHideBlocked.value) return
z_2.h(5000L)
    // Rechecks after the 5000 ms wait, because playback or blocking may have changed meanwhile.
    if (isPlaying.value && !isAutoHideBlocked.value) controlsVisible.value = false}
