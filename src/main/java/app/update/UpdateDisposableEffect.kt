/*
 * Acts as a disposable effect body. It registers a ResumeInstallObserver on the lifecycle of
 * lifecycleOwner and removes it when the effect is disposed, that is, when it leaves composition
 * or restarts with new keys. Every update and dialog state is handed unchanged to the observer,
 * which reads and writes them. This class keeps nothing beyond its constructor values.
 */
package app.update

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.rallerex.movie.data.update.UpdateService
import kotlinx.coroutines.CoroutineScope

class UpdateDisposableEffect(
    val lifecycleOwner: LifecycleOwner,
    val updateService: UpdateService,
    val checkScope: CoroutineScope,
    val context: Context,
    val noticeShown: MutableState<Boolean>,
    val forceUpdate: MutableState<Boolean>,
    val showDialog: MutableState<Boolean>,
    val showProgress: MutableState<Boolean>,
    val checkingState: MutableState<Boolean>,
    val installPending: MutableState<Boolean>,
    val dismissedState: MutableState<Boolean>,
    val permissionPending: MutableState<Boolean>,
    val cancelState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {

    @Override
    override fun invoke(
        scope: DisposableEffectScope
    ): DisposableEffectResult {
        // A fresh observer is built on each invoke, and the onDispose lambda captures this exact
        // instance, so removal targets the same observer that was added.
        val observer = ResumeInstallObserver(
            updateService = updateService,
            checkScope = checkScope,
            context = context,
            noticeShown = noticeShown,
            forceUpdate = forceUpdate,
            showDialog = showDialog,
            showProgress = showProgress,
            checkingState = checkingState,
            installPending = installPending,
            dismissedState = dismissedState,
            permissionPending = permissionPending,
            cancelState = cancelState
        )

        // Adding an observer to a lifecycle already past its initial state makes the lifecycle
        // deliver the events up to the current state, so an already-resumed screen triggers the
        // observer's callbacks right away.
        lifecycleOwner.lifecycle
            .addObserver(observer)

        // Without this removal the observer would stay registered after disposal and keep the
        // states, service and context reachable through the lifecycle.
        return scope.onDispose {
            lifecycleOwner.lifecycle
                .removeObserver(observer)
        }
    }
}
