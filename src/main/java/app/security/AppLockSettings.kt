/*
 * Provides the app-lock settings and the overlay that enforces the lock. SettingsScreen reads from
 * prefs once whether a lock is set. Its switch turns on only after PinSetupScreen reports done,
 * and switching it off clears the lock at once; the icon sheet opens from the same card.
 * AppLockOverlay registers a process-lifecycle observer that may set lockRequested. It draws
 * PinLockScreen while that flag is set and prefs still report a lock, and unlocking clears both of
 * its flags.
 */
package app.security

import android.support.v4.media.session.MediaSessionUtils
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ProcessLifecycleOwner
import app.movie.detail.ClickAction
import app.ui.window.LocalColorScheme
import app.ui2.LifecycleLockObserver
import app.ui3.AppIconDialog
import auth.AuthManager

// The settings layer's content: the app-lock switch (on = set a PIN twice, off = clear it) and the
// launcher-icon sheet.
@Composable
fun SettingsScreen(auth: AuthManager, modifier: Modifier = Modifier) {
    val palette = LocalColorScheme.current
    val context = LocalContext.current
    val prefs = auth.prefs
    // This is read once from prefs. After that, the switch changes it only through its own
    // callback and the setup-done action.
    val lockEnabled = remember { mutableStateOf(prefs.isAppLockEnabled()) }
    val settingUp = remember { mutableStateOf(false) }
    val showIcons = remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxSize().padding(20.dp)) {
        Column(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(palette.cornerRadius)).background(palette.surface)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text("锁屏密码", color = palette.textPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
                Switch(
                    checked = lockEnabled.value,
                    onCheckedChange = { on ->
                        if (on) {
                            // Turning on only opens setup and leaves lockEnabled false, so a
                            // cancelled setup leaves the switch showing off.
                            settingUp.value = true
                        } else {
                            // The clear-lock click (the kind 3 of app.cache.ui.ActionTask).
                            prefs.clearAppLock()
                            // Both flags are reset here as well, so switching off also closes any
                            // setup still open.
                            settingUp.value = false
                            lockEnabled.value = false
                            Toast.makeText(context, "\u5df2\u5173\u95ed\u9501\u5c4f\u5bc6\u7801", Toast.LENGTH_SHORT).show()
                        }
                    },
                )
            }
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = palette.border)
            Text(
                "更换图标",
                color = palette.textPrimary,
                fontSize = 15.sp,
                modifier = Modifier.fillMaxWidth().clickable { showIcons.value = true }.padding(16.dp),
            )
        }
    }
    // Both sheets are drawn after the settings Column, so they are placed over the settings
    // content.
    if (showIcons.value) {
        AppIconDialog(prefs) { showIcons.value = false }
    }
    if (settingUp.value) {
        MediaSessionUtils.PinSetupScreen(
            prefs,
            // The setup-done click: setup closes, the switch turns on, and a toast says so.
            onDone = { ClickAction(4, settingUp, context, lockEnabled).invoke() },
            onCancel = { settingUp.value = false },
        )
    }
}

// The app lock for the root: watches the process lifecycle with LifecycleLockObserver (stopped
// while the lock is on, then started again = lock requested) and draws PinLockScreen over
// everything until the right PIN is typed. lockRequested is also what the back key checks.
@Composable
fun AppLockOverlay(auth: AuthManager, lockRequested: MutableState<Boolean>) {
    val wasStopped = remember { mutableStateOf(false) }
    // The effect is keyed on auth: a new auth manager removes the old observer and registers a new
    // one. Leaving the composition removes it, so only one observer is registered at a time.
    DisposableEffect(auth) {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        val observer = LifecycleLockObserver(auth, wasStopped, lockRequested)
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    // Prefs are checked on every composition, so a request made while no lock is set draws
    // nothing.
    if (lockRequested.value && auth.prefs.isAppLockEnabled()) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Unlocking clears wasStopped too, so the next stop starts from a clean state.
            MediaSessionUtils.PinLockScreen(auth.prefs, onUnlocked = {
                wasStopped.value = false
                lockRequested.value = false
            })
        }
    }
}
