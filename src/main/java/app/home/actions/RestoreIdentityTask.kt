/*
 * Restores the account from the identity string, writes the returned message to identityState and
 * clears busyState on success, and shows a toast for either outcome. loadingState is cleared in
 * finally, so it resets even when restoreAccount throws.
 */
package app.home.actions

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope

class RestoreIdentityTask(
    private val service: AuthManager,
    private val identity: String,
    private val context: Context,
    private val identityState: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val msg = service.restoreAccount(identity)
            identityState.value = msg
            busyState.value = false
            Toast.makeText(context, "身份已恢复", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "恢复失败", Toast.LENGTH_SHORT).show()
        } finally {
            loadingState.value = false
        }
    }
}
