package app.welfare

import android.content.Context
import androidx.compose.runtime.MutableIntState
import auth.AuthManager

/** Performs check-in. Verifies session readiness first and retries once after a re-login when asked to log in. */
suspend fun checkin(
    repo: AuthManager,
    context: Context,
    prefs: MutableIntState
) {
    if (!repo.verifySession()) {
        WelfareUi.showToast(context, "身份未就绪，请检查网络后重试")
        return
    }
    // first is the success flag, and second is the toast text.
    var result = repo.taskStore.doCheckin(repo.apis)
    // There is one retry, only after a login-prompt failure and a successful forced re-login.
    if (!result.first && result.second.contains("请登录")) {
        val healed = repo.refreshDeviceLogin(auto = true)
        if (healed) result = repo.taskStore.doCheckin(repo.apis)
    }
    WelfareUi.showToast(context, result.second)
    // The counter is bumped only when check-in succeeded.
    if (result.first) WelfareUi.selectCategory(prefs, prefs.intValue + 1)
}
