/*
 * Logs out through the auth manager, constructs a task cache refresher with the screen counter,
 * the manager and true, and then shows a short toast.
 */
package app.home.actions

import android.content.Context
import android.widget.Toast
import app.ui2.ScreenState
import app.welfare.TaskCacheRefresher
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope

class GuestLogoutTask(
    private val service: AuthManager,
    private val guestState: ScreenState,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        service.logout()
        TaskCacheRefresher(guestState.counter, service, true)
        Toast.makeText(context, "已退出，继续使用本机游客", Toast.LENGTH_SHORT).show()
    }
}
