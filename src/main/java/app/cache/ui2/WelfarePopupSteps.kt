package app.cache.ui2

import androidx.compose.runtime.MutableState
import auth.AuthManager

/**
 * Tells the host once that the entry popup is over, so the next startup step can run.
 */
fun notifyDismissed(onDismiss: () -> Unit, popupTrigger: MutableState<Boolean>) {
    if (popupTrigger.value) return
    popupTrigger.value = true
    onDismiss()
}

/**
 * With no popup ads, loads the task status once (a failure is ignored) and reports whether a
 * popup is still to be shown, in which case that popup reports its own dismissal.
 */
suspend fun awaitTasksReady(
    hasPopup: MutableState<Boolean>,
    repo: AuthManager,
    tasksReady: MutableState<Boolean>,
): Boolean {
    if (!tasksReady.value) {
        runCatching { repo.taskStore.refreshRemote(repo.apis) }
        tasksReady.value = true
    }
    return hasPopup.value
}
