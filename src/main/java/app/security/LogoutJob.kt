/*
 * Signs the user out by calling logout on the auth manager, resetting the screen, user and token
 * state through resetAccountState, then showing a toast.
 */
package app.security

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import auth.AuthManager
import app.ui2.ScreenState
import app.ui.movie.resetAccountState

internal class LogoutJob(
    private val authManager: AuthManager,
    private val context: Context,
    private val screenState: ScreenState,
    private val userState: MutableState<Any?>,
    private val tokenState: MutableState<Any?>
) {
    suspend fun run() {
        authManager.logout()
        resetAccountState(screenState, authManager, userState, tokenState)
        // The duration 0 is Toast.LENGTH_SHORT, and the toast appears only after the reset has
        // run.
        Toast.makeText(context, "\u5df2\u9000\u51fa\u8d26\u53f7", 0).show()
    }
}
