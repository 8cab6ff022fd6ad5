package app.player

import P.Y_2
import android.app.Activity
import X2.E_2
import s.L_2
import u0.D_2

suspend fun D_2.volumeAdjustTask(
    isDisabled: Y_2<Boolean>, activity: Activity, volumeState: Y_2<Float>) {
    // When disabled, returns before any gesture adjuster is attached.
    if (isDisabled.value) return
    // Low 32 bits of the packed size, kept at least 1
    val height = E_2.k((z and 0xffffffffL).toInt().toFloat(), 1.0f)
L_2.e(this, GestureAdjuster(height, activity, volumeState, 0))}
