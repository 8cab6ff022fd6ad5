/*
 * Sets up a four-digit app-lock PIN in two passes, taking one digit per call. In step 0 the first
 * entry is saved in firstPinState and the field is cleared. In step 1 the second entry is compared
 * with it: a mismatch restarts from step 0, and a match stores a salted hash and its salt in
 * AppPrefs, then calls onSetupDone.
 */
package app.security

import androidx.compose.runtime.MutableState
import com.rallerex.movie.data.prefs.AppPrefs
import app.cache.ui2.CacheUi
import java.security.SecureRandom

internal class PinSetupHandler(
    private val pinState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val stepState: MutableState<Int>,
    private val firstPinState: MutableState<String>,
    private val appPrefs: AppPrefs,
    private val onSetupDone: () -> Unit
) : (String) -> Unit {
    override fun invoke(digit: String) {
        if (pinState.value.length >= 4) return
        val newPin = pinState.value + digit
        pinState.value = newPin
        errorState.value = ""
        // This check fires as soon as the fourth digit arrives, and the guard above then blocks
        // further input.
        if (newPin.length >= 4) {
            if (stepState.value == 0) {
                firstPinState.value = newPin
                pinState.value = ""
                stepState.value = 1
            } else {
                if (newPin != firstPinState.value) {
                    errorState.value = "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4"
                    pinState.value = ""
                    // Both entries are discarded, so the user must enter the PIN twice again.
                    stepState.value = 0
                    firstPinState.value = ""
                    return
                }
                // A fresh 16-byte salt becomes 32 lowercase hex characters, two per byte, and it
                // is stored next to the hash so entry can recompute it.
                val saltBytes = ByteArray(16)
                SecureRandom().nextBytes(saltBytes)
                val salt = saltBytes.joinToString("") { String.format("%02x", it) }
                val hash = CacheUi.getInputFieldDefaultBorderColor(newPin, salt)
                appPrefs.setAppLockPin(hash, salt)
                onSetupDone()
            }
        }
    }
}
