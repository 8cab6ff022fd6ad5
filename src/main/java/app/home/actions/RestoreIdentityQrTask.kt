/*
 * Decodes a QR image from the uri on the IO dispatcher, then restores the account from the decoded
 * text and reports the outcome with toasts. busyState is cleared on every path, including the
 * early return when nothing decodes. textState and loadingState change only when restoreAccount
 * succeeds.
 */
package app.home.actions

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qr.decodeQrCode

class RestoreIdentityQrTask(
    private val context: Context,
    private val repository: AuthManager,
    private val uri: Uri,
    private val busyState: MutableState<Boolean>,
    private val textState: MutableState<String>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val decoded = withContext(Dispatchers.IO) { decodeQrCode(uri, context) }
        // Null and blank decode results are treated alike and never reach restoreAccount.
        if (decoded.isNullOrBlank()) {
            busyState.value = false
            Toast.makeText(context, "未识别到身份卡二维码", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val msg = repository.restoreAccount(decoded)
            textState.value = msg
            loadingState.value = false
            Toast.makeText(context, "身份已恢复", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, e.message ?: "恢复失败", Toast.LENGTH_SHORT).show()
        } finally {
            busyState.value = false
        }
    }
}
