package auth

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.home.actions.RestoreIdentityQrTask
import app.home.actions.RestoreIdentityTask
import kotlinx.coroutines.coroutineScope

// Restores the identity of an identity-card code through RestoreIdentityTask: returns the restored
// name, or null after a toast with the reason (wrong length, failed device login).
suspend fun AuthManager.restoreIdentity(context: Context, code: String): String? = coroutineScope {
    val name = mutableStateOf("")
    val failed = mutableStateOf(true)
    RestoreIdentityTask(this@restoreIdentity, code, context, name, failed, mutableStateOf(true))(this)
    if (failed.value) null else name.value
}

// Same from a picked image holding the identity-card QR code, through RestoreIdentityQrTask.
suspend fun AuthManager.restoreIdentityFromImage(context: Context, uri: Uri): String? = coroutineScope {
    val name = mutableStateOf("")
    val failed = mutableStateOf(true)
    RestoreIdentityQrTask(context, this@restoreIdentityFromImage, uri, mutableStateOf(true), name, failed)(this)
    if (failed.value) null else name.value
}
