/*
 * Five Robolectric test classes start the stub server with seeds edited through seedWith and drive
 * MainActivity through app updates. They cover an optional update that downloads a verified APK
 * and opens the installer, a round trip through the install-permission settings, an APK whose hash
 * does not match, a manual check with nothing newer, a dismissal kept across a relaunch, and a
 * forced update that holds the splash screen. Each chain starts the server outside the compose
 * rule. Tests that reach the installer clear FileProvider's static root cache before the app
 * builds its content URI.
 */
package home

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/** The stand-in offers 2.1.33 to this 2.1.32 build as an optional update. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * The seed raises latest_version so an update is offered.
     */
    private val stub = StubRule(seedWith("latest_version" to "\"2.1.33\""))
    private val compose = mainThreadComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private val app get() = compose.activity.application as YouziApp

    @Test
    fun newerVersionDownloadsVerifiedApkAndOpensInstaller() {
        clearFileProviderRoots()
        // Robolectric's package manager reports that the app may request installs, so the
        // installer opens without a settings detour.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The update sheet is looked for only after the notice over home is closed.
        compose.home()
        compose.waitFor("2.1.33")
        compose.waitFor("修复已知问题，提升播放稳定性")
        // The sheet's action button (its label is one of the hidden strings).
        compose.onAllNodes(hasClickAction() and isEnabled() and hasText("") and hasAnyAncestor(hasAnyDescendant(hasText("2.1.33"))))
            .onFirst().performClick()
        // The click starts the download; the installer intent follows once the file is saved.
        val intent = compose.nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK reaches the installer through the app's FileProvider authority.
        assertEquals("com.rallerex.movie.fileprovider", intent.data!!.authority)
        // The file handed to the installer is the server's APK, byte for byte (its SHA-256 matched).
        val apk = File(app.filesDir, "updates/" + intent.data!!.lastPathSegment)
        // Fetches the server's APK over HTTP from the test and compares it byte for byte with the
        // file under filesDir/updates named by the URI's last segment.
        assertArrayEquals(URL(stub.server.baseUrl + "/apk/app.apk").readBytes(), apk.readBytes())
        compose.waitFor("安装包已下载完成，点击下方按钮即可安装。")
        // The sheet has left its checking state for the finished one.
        assertFalse(compose.has("正在检查更新…"))
    }

    @Test
    fun backFromSettingsWithoutPermissionDoesNotReopenThem() {
        clearFileProviderRoots()
        // Without install permission the action goes to the system settings first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        compose.home()
        compose.waitFor("2.1.33")
        compose.onAllNodes(hasClickAction() and isEnabled() and hasText("") and hasAnyAncestor(hasAnyDescendant(hasText("2.1.33"))))
            .onFirst().performClick()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, compose.nextStarted().action)
        val scenario = compose.activityRule.scenario
        // Moving the activity to STARTED and then RESUMED stands for the return from the settings
        // screen.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        // Still without permission, resuming starts nothing: neither the settings nor the
        // installer.
        assertNull(shadowOf(app).nextStartedActivity)
        // Granted on a later return, the installer opens.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // A second return, now with permission, resumes the pending install.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        assertEquals(Intent.ACTION_VIEW, compose.nextStarted(10_000).action)
    }
}

/** The same optional update, but the stand-in's apk_sha256 does not match the file it serves. */
@RunWith(RobolectricTestRunner::class)
class RefusedApkTest {
    /**
     * Version and hash are both replaced, so the download's check has to fail.
     */
    private val stub = StubRule(seedWith("latest_version" to "\"2.1.33\"", "apk_sha256" to "\"${"0".repeat(64)}\""))
    private val compose = mainThreadComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun apkWithWrongHashIsNeitherDownloadedNorInstalledAndCanBeTriedAgain() {
        val app = compose.activity.application as YouziApp
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        compose.home()
        compose.waitFor("2.1.33")
        // Built once and used with and without isEnabled, so the later check finds the same button
        // enabled again.
        val action = hasClickAction() and hasText("") and hasAnyAncestor(hasAnyDescendant(hasText("2.1.33")))
        compose.onAllNodes(action and isEnabled()).onFirst().performClick()
        // The download ends refused: the button is free again for another try.
        compose.waitUntil(30_000) { !compose.has("正在准备下载…") }
        // At least one enabled action is left after the refusal, so the user can try again.
        assertTrue(compose.onAllNodes(action and isEnabled()).fetchSemanticsNodes().isNotEmpty())
        assertFalse(compose.has("安装包已下载完成，点击下方按钮即可安装。"))
        // A refused file never reaches the installer.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

/** Nothing newer than this 2.1.32 build: 我的 → 检查更新 says so. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ManualCheckTest {
    private val stub = StubRule()
    private val compose = mainThreadComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun manualCheckWithNothingNewerShowsUpToDate() {
        compose.home()
        // Closes the welfare popup if it came up, since it could cover the tab bar.
        if (compose.has("新人专享福利")) compose.tap("关闭")
        compose.tab("我的")
        compose.tap("检查更新")
        // With the stock seed the manual check finds nothing newer.
        compose.waitFor("已是最新版本")
    }
}

/** The same optional update, dismissed. */
@RunWith(RobolectricTestRunner::class)
class DismissUpdateTest {
    private val stub = StubRule(seedWith("latest_version" to "\"2.1.33\""))
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun dismissedOptionalUpdateIsNotOfferedAgain() {
        compose.home()
        compose.waitFor("2.1.33")
        // A tap on the scrim above the sheet dismisses it.
        compose.onAllNodes(isRoot() and hasAnyDescendant(hasText("2.1.33"))).onFirst()
            .performTouchInput { click(Offset(centerX, 20f)) }
        // The sheet is gone once its version text disappears.
        compose.waitUntil(10_000) { !compose.has("2.1.33") }
        val app = compose.activity.application as YouziApp
        // The dismissed version is stored in prefs, which survive the relaunch.
        assertEquals("2.1.33", app.container.prefs.dismissedUpdateVersion())

        // The relaunched scenario is closed when the block ends.
        compose.relaunch().use {
            // Watches for five seconds for the offer to come back.
            assertFalse(compose.comesUp("2.1.33"))
        }
    }
}

/** The stand-in demands 2.1.33: the splash offers only the update and never reaches home. */
@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {
    /**
     * force_update turns the same offer into one that blocks the splash.
     */
    private val stub = StubRule(seedWith("latest_version" to "\"2.1.33\"", "force_update" to "true"))
    private val compose = mainThreadComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun forcedUpdateBlocksSplashAndInstallsAfterPermission() {
        val app = compose.activity.application as YouziApp
        clearFileProviderRoots()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // The splash shows the update prompt instead of moving on to home.
        compose.waitFor("发现新版本 2.1.33")
        compose.tap("立即更新")
        // Without the install permission the settings screen for it opens.
        var intent = compose.nextStarted()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
        // The settings intent names this app's package.
        assertEquals("package:com.rallerex.movie", intent.dataString)
        // Home has not been reached while the update is pending.
        assertFalse(compose.has("我的"))

        // Back from settings with the permission granted, the install goes on.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Returning from settings with permission resumes the install.
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.STARTED)
        compose.activityRule.scenario.moveToState(androidx.lifecycle.Lifecycle.State.RESUMED)
        intent = compose.nextStarted(10_000)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Even with the installer open, home stays unreachable.
        assertFalse(compose.has("我的"))
    }
}
