/*
 * Acts as a one-argument callback in one of three roles, picked by the public constructor that
 * built it: handling a scan result, handling a picked image uri, or registering an update resume
 * observer inside a disposable effect. The first two set cameraWordmark to true and launch a
 * restore task in the given scope, and both tasks set it back to false when they finish. The third
 * adds the observer to the lifecycle and returns the effect result that removes it.
 */
package app.home.actions

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.update2.UpdateResumeObserver
import auth.AuthManager
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.journeyapps.barcodescanner.ScanIntentResult as ScanResult

/**
 * Kind 0 handles a scan, 1 a uri and 2 a lifecycle; host and service are held untyped and cast in
 * invoke to match.
 */
class IdentityRestoreHandler private constructor(
    private val kind: Int,
    private val host: Any,
    private val cameraWordmark: MutableState<Boolean>,
    private val service: Any,
    private val context: Context,
    private val message: MutableState<String>,
    private val restored: MutableState<Boolean>
) : (Any?) -> Any? {

    constructor(
        lifecycleOwner: LifecycleOwner,
        updateService: UpdateService,
        cameraWordmark: MutableState<Boolean>,
        message: MutableState<String>,
        context: Context,
        restored: MutableState<Boolean>
    ) : this(2, lifecycleOwner, cameraWordmark, updateService, context, message, restored)

    constructor(
        scope: CoroutineScope,
        cameraWordmark: MutableState<Boolean>,
        identity: AuthManager,
        context: Context,
        message: MutableState<String>,
        restored: MutableState<Boolean>
    ) : this(0, scope, cameraWordmark, identity, context, message, restored)

    /**
     * Differs from the scan constructor only in the order of context and identity, and that order
     * is what selects kind 1.
     */
    constructor(
        scope: CoroutineScope,
        cameraWordmark: MutableState<Boolean>,
        context: Context,
        identity: AuthManager,
        message: MutableState<String>,
        restored: MutableState<Boolean>
    ) : this(1, scope, cameraWordmark, identity, context, message, restored)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val raw = (p1 as ScanResult).contents
                // A null content and whitespace-only content both end up blank and launch nothing.
                val value = raw?.trim() ?: ""
                if (!value.isBlank()) {
                    cameraWordmark.value = true
                    // Argument order matters here: message receives the restored text, restored is
                    // cleared on success, and cameraWordmark is cleared in the task's finally
                    // block.
                    val task = RestoreIdentityTask(service as AuthManager, value, context, message, restored, cameraWordmark)
                    (host as CoroutineScope).launch(block = task)
                }
                return Unit
            }
            1 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    cameraWordmark.value = true
                    // In this task cameraWordmark is cleared on every path, while restored is
                    // cleared only on success.
                    val task = RestoreIdentityQrTask(context, service as AuthManager, uri, cameraWordmark, message, restored)
                    (host as CoroutineScope).launch(block = task)
                }
                return Unit
            }
            else -> {
                val dispose = p1 as DisposableEffectScope
                val observer = UpdateResumeObserver(service as UpdateService, cameraWordmark, message, context, restored)
                val owner = host as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                // Returning the onDispose result removes the observer when the effect leaves
                // composition.
                return dispose.onDispose { owner.lifecycle.removeObserver(observer) }
            }
        }
    }
}
