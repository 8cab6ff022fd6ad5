package app.player

import P.Y_2
import android.media.AudioManager
import X2.E_2
import s.L_2
import u0.D_2

suspend fun D_2.audioVolumeTask(
    isDisabled: Y_2<Boolean>, audioManager: AudioManager, volumeState: Y_2<Float>) {
    if (isDisabled.value) return
    // Low 32 bits of the packed size, kept at least 1
    val height = E_2.k((z and 0xffffffffL).toInt().toFloat(), 1.0f)
// Same as volumeAdjustTask, but driven by an AudioManager instead of the Activity.
L_2.e(this, GestureAdjuster(height, audioManager, volumeState, 1))}
