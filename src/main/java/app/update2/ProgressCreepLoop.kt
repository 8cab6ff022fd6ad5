package app.update2

import P.Y_2
import P.b0_2
import kotlinx.coroutines.delay
import kotlin.math.min

/** 在 [readyFlag] 为 true 之前，每 280 毫秒把进度增加 0.035，最多到 0.86。 */
class ProgressCreepLoop(
    @JvmField val readyFlag: Y_2<Boolean>,
    @JvmField val progressValue: b0_2,
) {
    suspend operator fun invoke() {
        if (readyFlag.value) return
        delay(280)
        while (true) {
            // Progress creeps only up to the 0.86 cap. Starting from 0, it takes 25 steps, about 7
            // seconds.
            if (progressValue.g() < 0.86f) {
                setProgress(
                    progressValue,
                    min(0.86f, progressValue.g() + 0.035f),
                )
            }
            // Readiness is checked after each step, so the loop ends within one 280 ms period.
            if (readyFlag.value) return
            delay(280)
        }
    }
}
