/*
 * Exercises the 我的 tab of MainActivity under Robolectric against the StubRule server. It covers
 * the profile tiles, links that are copied or opened, the identity-card QR code saved as an image,
 * restoring the identity by scan or from a picked image, logging out, the app lock and launcher
 * icon aliases. Most tests start with openProfile. The icon test first checks the alias state that
 * was applied at start. Outcomes are read through Robolectric shadows for toasts, the clipboard,
 * started activities, the content resolver and the package manager, and through the container's
 * prefs and server APIs.
 */
package profile

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle.Event.ON_CREATE
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import qr.createQrBitmap
import qr.decodeQrCode

/** The 我的 tab driven from MainActivity against the stand-in server, on a screen tall enough for all of it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ProfileTabTest {
    /**
     * This is the outer rule of the chain, so the server is up before the activity starts and
     * outlives it.
     */
    private val stub = StubRule()
    // Effects on a queued test dispatcher, run on the main thread as on a device: the default
    // unconfined one resumes them on the IO thread that finished a download or a request.
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * A getter, so it always reads the container of the current activity's YouziApp.
     */
    private val auth get() = (compose.activity.application as YouziApp).container

    /**
     * An empty match list gives false instead of throwing, which lets waitUntil poll it.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Throws when time runs out, so a text that never appears fails the test.
     */
    private fun waitFor(text: String, ms: Long = 20_000) = compose.waitUntil(ms) { shown(text) }

    /**
     * Takes the last of several nodes with the same text.
     */
    private fun node(text: String): SemanticsNodeInteraction = compose.onAllNodesWithText(text).onLast()

    private fun click(text: String) = node(text).performClick()

    /**
     * Only the most recent toast is visible here; any earlier one is overwritten. Returns null
     * before any toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Home, the startup notice and popup closed, then the 我的 tab. */
    private fun openProfile() {
        waitFor("我的", 30_000)
        compose.waitUntil(10_000) { shown("知道了") }
        click("知道了")
        if (shown("新人专享福利")) click("关闭")
        click("我的")
        waitFor("身份卡")
    }

    /**
     * Each character is clicked as a keypad button with that label, so "1234" clicks 1, 2, 3 and 4
     * in that order.
     */
    private fun keys(pin: String) = pin.forEach { click(it.toString()) }

    /**
     * The !! fails the test when nothing has been copied.
     */
    private fun clipboard(): String =
        (compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun profileShowsGuestAccountTilesCommunityPrivacyAndUpdateLabel() {
        openProfile()
        // The text is also the assertion message, so a failure names the missing label.
        for (text in listOf("用户1", "本机游客 · 绑定后可换机同步", "我的收藏", "本地缓存", "绑定账号", "v2.1.32")) assertTrue(text, shown(text))
        // The guest profile already has an avatar assigned.
        assertTrue(auth.prefs.avatar().isNotBlank())

        click("邀请好友")
        assertEquals("https://example.com/invite", clipboard())

        click("官方社群")
        waitFor("https://t.me/example_channel")
        // Index 0 picks the first 复制 in tree order.
        compose.onAllNodesWithText("复制")[0].performClick()
        assertEquals("https://t.me/example_channel", clipboard())
        compose.onAllNodesWithText("打开")[0].performClick()
        // nextStartedActivity takes the next intent from the queue, so each call returns a
        // different one, in start order.
        val view = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://t.me/example_channel", view.dataString)
        click("发邮件")
        assertEquals("mailto:support@example.com", shadowOf(compose.activity.application).nextStartedActivity.dataString)
        click("关闭")

        click("隐私说明")
        waitFor("身份信息仅保存在本机，用于收藏与缓存同步。")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun identityCardShowsQrAndSavesItAsPngToTheGallery() {
        // Writes to this MediaStore URI are routed into png, whose bytes are decoded at the end of
        // the test.
        val resolver = shadowOf(compose.activity.contentResolver)
        val png = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png)
        openProfile()

        click("身份卡")
        waitFor("我的身份二维码")
        assertTrue(compose.onAllNodes(hasContentDescription("身份二维码")).fetchSemanticsNodes().isNotEmpty())
        click("保存到相册")
        // The update statement is waited for because it comes after the insert; once it is
        // recorded, the save has finished writing.
        compose.waitUntil(10_000) { resolver.updateStatements.isNotEmpty() }

        val values = resolver.insertStatements.single().contentValues
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"))
        // IS_PENDING set to 0 in the single update is what makes the saved image visible.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        // Decoding a real bitmap and QR code here depends on the NATIVE graphics mode set on this
        // test.
        val saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size())
        // The QR code in the saved PNG must encode this device's number.
        assertEquals(auth.prefs.deviceNo(), decodeQrCode(saved))
    }

    @Test
    fun restoreByScanChecksTheLengthThenLogsInAsThatDevice() {
        openProfile()
        val before = auth.prefs.deviceNo()
        // Stands in for a scanner: clicks 扫码, takes the intent started for a result and returns
        // RESULT_OK with the code in SCAN_RESULT on the UI thread.
        fun scan(code: String) {
            click("扫码")
            val started = shadowOf(compose.activity).nextStartedActivityForResult
            compose.runOnUiThread {
                shadowOf(compose.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code))
            }
        }
        click("恢复身份")
        waitFor("扫码")

        scan("short")
        // "short" fails the length check, so the device number must stay unchanged.
        compose.waitUntil(10_000) { toast() == "身份码格式不对" }
        assertEquals(before, auth.prefs.deviceNo())

        // This 20-character code passes the check, and the app logs in as that device, which shows
        // up as 用户2 and gets a token.
        scan("restored-device-0001")
        waitFor("用户2")
        assertEquals("restored-device-0001", auth.prefs.deviceNo())
        assertTrue(auth.prefs.token().isNotBlank())
        // A successful restore closes the restore screen.
        assertFalse(shown("扫码"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun restoreFromAPickedImageOfTheQrCode() {
        val image = File(compose.activity.cacheDir, "card.png")
        // The QR image is written before the app is opened. Quality 100 is ignored by PNG, which
        // is lossless.
        image.outputStream().use { createQrBitmap("restored-device-0002").compress(Bitmap.CompressFormat.PNG, 100, it) }
        openProfile()

        click("恢复身份")
        click("相册")
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        // The picker must be an ACTION_GET_CONTENT request, and the result returns the file's URI
        // as its data.
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        compose.runOnUiThread {
            shadowOf(compose.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        waitFor("用户2")
        assertEquals("restored-device-0002", auth.prefs.deviceNo())
    }

    @Test
    fun logOutOfABoundAccountReturnsToAGuestDeviceLogin() {
        openProfile()
        click("绑定账号")
        waitFor("注册")
        click("注册")
        compose.onNode(hasSetTextAction() and hasText("账号")).performTextInput("tester01")
        compose.onNode(hasSetTextAction() and hasText("密码")).performTextInput("secret123")
        compose.onNode(hasSetTextAction() and hasText("确认密码")).performTextInput("secret123")
        click("注册并绑定")
        // The login flag in prefs is the sign that registration and binding have finished.
        compose.waitUntil(20_000) { auth.prefs.isAccountLoggedIn() }
        if (shown("知道了")) click("知道了")
        // Back leaves the bind screen for the profile page.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("退出账号")
        assertTrue(shown("已绑定账号 · 可换机同步"))

        click("退出账号")
        waitFor("本机游客 · 绑定后可换机同步")
        assertEquals("已退出，继续使用本机游客", toast())
        assertFalse(auth.prefs.isAccountLoggedIn())
        // The token stays set after logout because a guest device login replaces the account
        // login.
        assertTrue(auth.prefs.token().isNotBlank())
        assertTrue(shown("绑定账号"))
        // The device login is this device's guest user again, not the registered account.
        assertEquals("", runBlocking { auth.apis.userInfo() }.account)
    }

    @Test
    fun appLockSetTwiceLocksAfterBackgroundUnlocksWithThePinAndClears() {
        openProfile()
        // Settings is opened through the gear's content description.
        compose.onNode(hasContentDescription("设置")).performClick()
        waitFor("锁屏密码")
        // onNode requires exactly one match, so the settings page must have a single toggleable
        // node: the lock switch.
        compose.onNode(isToggleable()).performClick()
        waitFor("设置锁屏密码")
        keys("1234")
        waitFor("再次输入确认")
        keys("5678")
        // A mismatched second entry shows the error and returns to the first step, so the whole
        // PIN must be entered twice again.
        waitFor("两次密码不一致")
        assertTrue(shown("设置锁屏密码"))
        keys("1234")
        waitFor("再次输入确认")
        keys("1234")
        compose.waitUntil(10_000) { toast() == "锁屏密码已开启" }
        assertTrue(auth.prefs.isAppLockEnabled())
        // The stored value is not the PIN text itself.
        assertNotEquals("1234", auth.prefs.lockPinHash())
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(10_000) { !shown("锁屏密码") }

        // To the background and back, through the process lifecycle the lock observes (Robolectric
        // does not attach ProcessLifecycleOwner to the activity, so its registry is driven here).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        compose.runOnUiThread {
            // The events take the registry up to RESUMED, down to STOPPED as if the app went to
            // the background, then back to RESUMED.
            for (event in listOf(ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_START, ON_RESUME)) process.handleLifecycleEvent(event)
        }
        waitFor("输入锁屏密码")
        // Back does nothing while locked: no exit warning (uptime is past the 2 s window), and the lock stays.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        compose.activity.onBackPressedDispatcher.onBackPressed()
        assertNotEquals("再滑一次退出", toast())
        assertTrue(shown("输入锁屏密码"))

        // A wrong PIN shows 密码错误 and keeps the lock screen.
        keys("9999")
        waitFor("密码错误")
        assertTrue(shown("输入锁屏密码"))
        keys("1234")
        compose.waitUntil(10_000) { !shown("输入锁屏密码") }

        compose.onNode(hasContentDescription("设置")).performClick()
        waitFor("锁屏密码")
        // Switching it off takes no PIN and only shows the toast.
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { toast() == "已关闭锁屏密码" }
        assertFalse(auth.prefs.isAppLockEnabled())
    }

    @Test
    fun launcherIconChoiceEnablesItsActivityAlias() {
        val pm = compose.activity.packageManager
        // Reads the package manager's enabled setting for the alias under the app's package.
        fun state(alias: String) = pm.getComponentEnabledSetting(ComponentName(compose.activity, "com.rallerex.movie.$alias"))
        // The stored icon (the default) is applied at start.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IconDefault"))
        openProfile()
        compose.onNode(hasContentDescription("设置")).performClick()
        waitFor("更换图标")
        click("更换图标")
        waitFor("暗夜")
        click("暗夜")

        assertEquals("已切换为「暗夜」", toast())
        assertEquals("dark", auth.prefs.appIconId())
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("IconDark"))
        // After the switch, the other four aliases must all be disabled, so only IconDark stays
        // enabled. The alias name is the message on failure.
        for (alias in listOf("IconDefault", "IconBlue", "IconGold", "IconMint")) {
            assertEquals(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(alias))
        }
    }
}
