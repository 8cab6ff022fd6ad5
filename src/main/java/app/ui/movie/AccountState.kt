package app.ui.movie

import androidx.compose.runtime.MutableState
import app.ui2.ScreenState
import auth.AuthManager

// After a logout: the held user and token are dropped and the login revision is bumped, so the
// screens keyed on it read the guest identity from the auth manager again.
fun resetAccountState(screenState: ScreenState, auth: AuthManager, userState: MutableState<Any?>, tokenState: MutableState<Any?>) {
    userState.value = null
    tokenState.value = auth.prefs.token().ifBlank { null }
    screenState.counter.intValue++
}
