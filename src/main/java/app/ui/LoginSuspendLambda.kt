/*
 * Logs in or registers through the AuthManager's apis, first saving the token with the typed
 * username and then overwriting that session with the server's account and display name. Fetching
 * user info and refreshing tasks are each wrapped in runCatching, so their failures still lead to
 * onSuccess. Any other exception shows a toast, and the loading flag is cleared on every exit
 * path.
 */
package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import auth.syncFav
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Logs in (mode 0) or registers, stores the session, then refreshes user info and tasks.
class LoginSuspendLambda(val viewModel: AuthManager, val username: String, val password: String, val onSuccess: () -> Unit, val context: Context, val mode: MutableIntState, val passwordState: MutableState<String>, val loadingState: MutableState<Boolean>) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val prefs = viewModel.prefs
        val apis = viewModel.apis
        try {
            val deviceNo = prefs.deviceNo()
            // A mode of 0 means login; any other value registers and passes passwordState.value as
            // the extra third argument.
            val data = if (mode.intValue == 0) apis.login(username, password, deviceNo)
            else apis.register(username, password, passwordState.value, deviceNo)
            // A blank token counts as a failure, so its message reaches the toast and onSuccess is
            // skipped.
            if (data.token.isBlank()) throw IllegalStateException("未返回登录凭证")
            // Because this is saved before userInfo runs, a failed info call still leaves the
            // session stored.
            prefs.setAccountSession(data.token, username)
            runCatching {
                val info = apis.userInfo()
                val account = info.account
                prefs.setAccountSession(
                    data.token,
                    if (account.isBlank()) username else account,
                    info.displayName()
                )
            }
            // syncFav is launched on the manager's own scope, so it does not delay onSuccess, and
            // its errors are not caught here.
            if (!prefs.token().isBlank()) {
                viewModel.scope.launch { viewModel.syncFav() }
            }
            runCatching { viewModel.taskStore.refreshRemote(apis) }
            onSuccess()
        } catch (e: Exception) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, e.message ?: "登录失败", 0).show()
        } finally {
            loadingState.value = false
        }
    }
}
