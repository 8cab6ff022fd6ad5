/*
 * The bind-account screen. AuthSection keeps the form in remembered states and shows either the
 * bound account or the login and register form. TextField draws each input, with its keyboard and
 * IME action chosen by small integer flags. LaunchEffectBody validates a submission, sets loading
 * and launches the login coroutine. Mode 0 is login and 1 is register, and loading disables every
 * field while a request runs.
 */
@file:JvmName("ComposeHelpers")

package screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.ui2.CacheUi
import app.ui.LaunchEffectBlock
import app.ui.LoginSuspendLambda
import app.ui.StateSetter
import app.ui.WelfareButtonLambda
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One input of the bind-account form. [keyboard] 1 is a password keyboard; [imeKind] 1 is "done"
 * (runs [onAction]), anything else moves to the next field.
 */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    password: Boolean,
    keyboard: Int,
    imeKind: Int,
    onAction: () -> Unit,
    enabled: Boolean = true,
) {
    val colors = LocalColorScheme.current
    // Only onDone is wired, so a Next action falls back to Compose's default and moves focus to
    // the following field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (keyboard == 1) KeyboardType.Password else KeyboardType.Ascii,
            imeAction = if (imeKind == 1) ImeAction.Done else ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(onDone = { onAction() }),
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.textPrimary,
            unfocusedTextColor = colors.textPrimary,
            focusedBorderColor = SurfaceColor,
            unfocusedBorderColor = colors.outline,
            focusedLabelColor = SurfaceColor,
            unfocusedLabelColor = colors.textSecondary,
            cursorColor = SurfaceColor,
        ),
    )
}

/**
 * Submits the form: an empty field or a register password that differs from its confirmation is
 * refused with a toast; otherwise the keyboard closes and the login (mode 0) or register runs.
 */
fun LaunchEffectBody(
    account: MutableState<String>,
    context: Context,
    focusManager: FocusManager,
    scope: CoroutineScope,
    password: MutableState<String>,
    confirm: MutableState<String>,
    mode: MutableIntState,
    loading: MutableState<Boolean>,
    auth: AuthManager,
    onSuccess: () -> Unit,
) {
    // The account is trimmed, so " abc " is sent as "abc". The password is taken exactly as typed.
    val user = account.value.trim()
    val pass = password.value
    // A field holding only spaces counts as empty here.
    if (user.isBlank() || pass.isBlank()) {
        Toast.makeText(context, "请输入账号和密码", Toast.LENGTH_SHORT).show()
        return
    }
    // The confirmation is checked only when registering. For example, mode 1 with password "a1"
    // and confirm "a2" shows the toast and returns.
    if (mode.intValue != 0 && confirm.value != pass) {
        Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
        return
    }
    // Clearing focus hides the keyboard before the request starts.
    focusManager.clearFocus()
    // Loading is set before the coroutine starts, so the fields are disabled on the next frame.
    // This function never clears it.
    loading.value = true
    scope.launch { LoginSuspendLambda(auth, user, pass, onSuccess, context, mode, confirm, loading)(this) }
}

/**
 * The bind-account screen: the bound account when there is one, else the login / register form.
 */
@Composable
fun AuthSection(auth: AuthManager, onDismiss: () -> Unit, onSuccess: () -> Unit) {
    val colors = LocalColorScheme.current
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // This scope is cancelled when AuthSection leaves composition, and any login launched in it is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    val mode = remember { mutableIntStateOf(0) }
    val account = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    // This is read from prefs once, at first composition. Afterwards only done flips it.
    val bound = remember { mutableStateOf(auth.prefs.isAccountLoggedIn()) }
    // Keyed on onSuccess, so a new callback replaces it. It sets bound first, and the screen
    // switches to the bound view on recomposition.
    val done = remember(onSuccess) { { bound.value = true; onSuccess() } }
    Column(
        Modifier.fillMaxSize().background(colors.background).padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The bound view replaces the form entirely; return@Column skips everything below.
        if (bound.value) {
            Text("已绑定账号", color = colors.textSecondary, fontSize = 13.sp)
            Text(auth.prefs.account(), color = colors.textPrimary, fontSize = 20.sp)
            val nick = auth.prefs.nick()
            // The nick is shown only when it is set and differs from the account, which avoids
            // printing the same name twice.
            if (nick.isNotBlank() && nick != auth.prefs.account()) Text(nick, color = colors.textSecondary, fontSize = 14.sp)
            Text(
                "知道了",
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(SurfaceColor)
                    .clickable(onClick = onDismiss).padding(vertical = 12.dp),
                color = Color.White,
                fontSize = 15.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            )
            return@Column
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Switching to register makes the confirm field appear below on the next
            // recomposition.
            CacheUi.renderChip("登录", mode.intValue == 0, null) { mode.intValue = 0 }
            CacheUi.renderChip("注册", mode.intValue == 1, null) { mode.intValue = 1 }
        }
        // The key is the mode state holder, which stays the same object. These blocks are
        // therefore built once and kept across switches between login and register.
        val submitLogin = remember(mode) { LaunchEffectBlock(mode, context, focusManager, scope, account, password, confirm, loading, auth, done) }
        val submitRegister = remember(mode) { LaunchEffectBlock(context, focusManager, scope, account, password, mode, confirm, loading, auth, done) }
        val submit = remember(mode) { LaunchEffectBlock(loading, context, focusManager, scope, account, password, mode, confirm, auth, done) }
        val accountSetter = remember { StateSetter(account, 0) }
        val passwordSetter = remember { StateSetter(password, 1) }
        val confirmSetter = remember { StateSetter(confirm, 2) }
        // Flags 0 and 0 give an ASCII keyboard with a Next action, so Done is never offered on the
        // account field.
        TextField(account.value, { accountSetter(it) }, "账号", "字母、数字或 @", false, 0, 0, {}, !loading.value)
        // In login mode the password field is the last one, so it gets Done and submits. In
        // register mode it gets Next and moves to the confirmation.
        TextField(password.value, { passwordSetter(it) }, "密码", "最多 16 位", true, 1, if (mode.intValue == 0) 1 else 0, { submitLogin() }, !loading.value)
        if (mode.intValue != 0) {
            // This field exists only in register mode, where its Done action submits.
            TextField(confirm.value, { confirmSetter(it) }, "确认密码", "再输入一次密码", true, 1, 1, { submitRegister() }, !loading.value)
        }
        Spacer(Modifier.height(4.dp))
        Box(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(SurfaceColor)
                .clickable(onClick = submit).padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            WelfareButtonLambda(loading, mode, 0)(Unit)
        }
    }
}
