package profile

import android.content.ComponentName
import android.content.pm.PackageManager
import android.support.v4.media.session.MediaSessionUtils
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.security.PinEntryHandler
import app.security.PinSetupHandler
import appicon.AppIconOption
import com.rallerex.movie.YouziApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qr.createQrBitmap
import qr.decodeQrCode
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<YouziApp>()

    @Test fun qrRoundTrip() {
        val no = app.container.prefs.deviceNo()
        assertEquals(no, decodeQrCode(createQrBitmap(no)))
    }

    @Test fun pinSetupAndUnlock() {
        val prefs = app.container.prefs
        val pin = mutableStateOf(""); val err = mutableStateOf(""); val step = mutableStateOf(0); val first = mutableStateOf("")
        var done = false
        val setup = PinSetupHandler(pin, err, step, first, prefs) { done = true }
        "12341234".forEach { setup(it.toString()) }
        assertTrue(done && prefs.isAppLockEnabled())
        val fails = mutableStateOf(0); var unlocked = false
        val entry = PinEntryHandler(pin, err, prefs, { unlocked = true }, fails)
        pin.value = ""; "9999".forEach { entry(it.toString()) }
        assertEquals(1, fails.value)
        "1234".forEach { entry(it.toString()) }
        assertTrue(unlocked)
    }

    @Test fun launcherIcon() {
        MediaSessionUtils.setLauncherIconStyle(app, AppIconOption.Dark)
        val pm = app.packageManager
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ComponentName(app, "com.rallerex.movie.IconDark")))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ComponentName(app, "com.rallerex.movie.IconDefault")))
    }

    @Test fun restoreIdentity() {
        val server = StubServer(); server.start()
        try {
            val auth = app.container
            auth.prefs.setApiBase(server.baseUrl)
            val name = runBlocking { auth.restoreAccount("restored-device-0001") }
            assertEquals("restored-device-0001", auth.prefs.deviceNo())
            println("restored name: $name")
        } finally { server.stop() }
    }
}
