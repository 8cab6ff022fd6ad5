package app.movie.detail

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

// Counts the state down once per second, starting from the duration clamped to 1..15.
suspend fun runCountdown(duration: Int, ui: MutableIntState) {
	val seconds = duration.coerceIn(1, 15)
	ui.intValue = seconds
	// For example, a duration of 30 shows 15 and reaches 0 after 15 seconds.
	for (tick in 0 until seconds) {
			delay(1000L)
			ui.intValue = ui.intValue - 1
	}
}
