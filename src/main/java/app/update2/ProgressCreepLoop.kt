/*
 * Advances a progress value in small steps while a ready flag stays false, capped at 0.86.
 */
package app.update2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.delay
import kotlin.math.min

/** 在 [readyFlag] 为 true 之前，每 280 毫秒把进度增加 0.035，最多到 0.86。 */
class ProgressCreepLoop(
    @JvmField val readyFlag: MutableState<Boolean>,
    @JvmField val progressValue: MutableFloatState,
) {
    suspend operator fun invoke() {
        if (readyFlag.value) return
        delay(280)
        while (true) {
            // From 0.84 one step gives min(0.86, 0.875) = 0.86. Once at the cap, the loop keeps
            // polling the flag every 280 ms without changing the value.
            if (progressValue.floatValue < 0.86f) {
                setFloatValue(
                    progressValue,
                    min(0.86f, progressValue.floatValue + 0.035f),
                )
            }
            if (readyFlag.value) return
            delay(280)
        }
    }
}
