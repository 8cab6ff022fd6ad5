package app.welfare

import android.content.Context
import androidx.compose.runtime.MutableIntState
import auth.AuthManager

/** Claims a task. Verifies session readiness first and retries once after a re-login when asked to log in. */
suspend fun claimTask(
    repo: AuthManager,
    taskKey: String,
    taskId: Int,
    context: Context,
    prefs: MutableIntState
) {
    if (!repo.verifySession()) {
        WelfareUi.showToast(context, "身份未就绪，请检查网络后重试")
        return
    }
    // first is the success flag, and second is the message always shown to the user.
    var result = repo.taskStore.claim(repo.apis, taskKey, taskId)
    // There is at most one retry, and only when the failure asks for login and the forced re-login
    // succeeds. Otherwise the first message stands.
    if (!result.first && result.second.contains("请登录")) {
        val healed = repo.refreshDeviceLogin(auto = true)
        if (healed) result = repo.taskStore.claim(repo.apis, taskKey, taskId)
    }
    WelfareUi.showToast(context, result.second)
    // The counter is bumped only on success.
    if (result.first) WelfareUi.selectCategory(prefs, prefs.intValue + 1)
}
