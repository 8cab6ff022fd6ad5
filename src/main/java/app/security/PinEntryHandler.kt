/*
 * Checks an entered four-digit PIN against the stored salted hash, taking one digit per call. When
 * the fourth digit arrives, the PIN and the stored salt go through CacheUi and the result is
 * compared with the stored value. A match calls onUnlocked; otherwise an error is shown, the
 * failure is counted and the field is cleared.
 */
package app.security

import androidx.compose.runtime.MutableState
import app.cache.ui2.CacheUi
import com.rallerex.movie.data.prefs.AppPrefs

internal class PinEntryHandler(
    private val pinState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val appPrefs: AppPrefs,
    private val onUnlocked: () -> Unit,
    private val failCount: MutableState<Int>
) : (String) -> Unit {
    override fun invoke(digit: String) {
        // A full field ignores further digits until it is cleared.
        if (pinState.value.length >= 4) return
        val newPin = pinState.value + digit
        pinState.value = newPin
        errorState.value = ""
        if (newPin.length == 4) {
            val salt = appPrefs.lockPinSalt()
            val stored = appPrefs.lockPinHash()
            // With no PIN set up, every complete entry counts as a failed attempt.
            if (salt.isBlank() || stored.isBlank()) {
                errorState.value = "\u5bc6\u7801\u9519\u8bef"
                failCount.value = failCount.value + 1
                pinState.value = ""
                return
            }
            if (CacheUi.getInputFieldDefaultBorderColor(newPin, salt).equals(stored)) {
                errorState.value = ""
                // On success pinState keeps its four digits, so any later digits are ignored.
                onUnlocked()
            } else {
                errorState.value = "\u5bc6\u7801\u9519\u8bef"
                failCount.value = failCount.value + 1
                pinState.value = ""
            }
        }
    }
}
