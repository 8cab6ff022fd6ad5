package auth

import android.content.Context
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qr.decodeQrCode

// Restores the identity of an identity-card code: returns the restored name, or null after a toast
// with the reason (wrong length, failed device login).
suspend fun AuthManager.restoreIdentity(context: Context, code: String): String? =
    try {
        val name = restoreAccount(code)
        Toast.makeText(context, "身份已恢复", Toast.LENGTH_SHORT).show()
        name
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "恢复失败", Toast.LENGTH_SHORT).show()
        null
    }

// Same from a picked image holding the identity-card QR code.
suspend fun AuthManager.restoreIdentityFromImage(context: Context, uri: Uri): String? {
    val decoded = withContext(Dispatchers.IO) { decodeQrCode(uri, context) }
    if (decoded.isNullOrBlank()) {
        Toast.makeText(context, "未识别到身份卡二维码", Toast.LENGTH_SHORT).show()
        return null
    }
    return restoreIdentity(context, decoded)
}
