/*
 * Drives the 福利 tab of MainActivity against a WelfareStub that serves welfare categories and ads.
 * It checks category switching, ad clicks that are counted on the server and opened outside the
 * app, and the entry popup that appears once per session. It also covers check-in, tasks that are
 * recorded, claimed and routed, and binding by register or login. home and openWelfare bring each
 * test to the tab. taskAction finds a row's button by comparing screen bounds. State is also read
 * from the stub server's click counts and from the container's taskStore and prefs.
 */
package welfare

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import com.rallerex.movie.MainActivity
import com.rallerex.movie.YouziApp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import androidx.compose.ui.test.ExperimentalTestApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The 福利 tab, its entry-ad popup and the bind-account screen against the stand-in's welfare data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class WelfareJobsTest {
    /**
     * The default WelfareStub; tests read ad click counts from its server.
     */
    private val stub = WelfareStub()
    // Effects on a standard test dispatcher resume on the test's main thread after their network
    // calls, as they resume on the main thread in the app (the default unconfined one resumes them
    // on the network thread, where no toast can be shown).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Read on each access, so it follows the activity that the rule currently holds.
     */
    private val app get() = compose.activity.application as YouziApp

    private fun has(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(matcher: SemanticsMatcher) = compose.waitUntil(20_000) { has(matcher) }

    /**
     * Polls the latest toast, so a toast that another one replaces before a poll is missed.
     */
    private fun waitForToast(text: String) = compose.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == text }

    /** Waits for the home screen and closes the notice and the entry-ad popup over it. */
    private fun home() {
        compose.waitUntil(30_000) { has(hasText("我的")) }
        waitFor(hasText("公告"))
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        waitFor(hasContentDescription("关闭"))
        // The entry-ad popup is closed through its 关闭 content description after the notice is
        // dismissed.
        compose.onNode(hasContentDescription("关闭") and hasClickAction()).performClick()
    }

    private fun openWelfare() {
        home()
        compose.onAllNodesWithText("福利").onFirst().performClick()
        // The check-in button with +10 shows that the tab has loaded and today's check-in has not
        // been done yet.
        waitFor(hasText("立即签到 +10"))
    }

    /** Waits for the node (the tall screen shows the whole welfare list) and returns it. */
    private fun node(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        waitFor(matcher)
        return compose.onNode(matcher)
    }

    /** The action pill of a task row: the node with [action] level with the row's [title]. */
    private fun taskAction(title: String, action: String): SemanticsNodeInteraction {
        val row = node(hasText(title)).fetchSemanticsNode().boundsInRoot
        // A node counts as level when its bounds overlap the row's vertically. For a row spanning
        // 100 to 140, a node spanning 110 to 130 matches, and one spanning 150 to 170 does not.
        val level = SemanticsMatcher("level with $title") { it.boundsInRoot.top < row.bottom && it.boundsInRoot.bottom > row.top }
        // onNode needs exactly one node with the action text that overlaps the row.
        return compose.onNode(hasText(action) and level)
    }

    @Test
    fun welfareTabShowsServerCategoriesAndAds() {
        openWelfare()
        node(hasText("夏日会员狂欢"))
        node(hasText("新人专享福利"))
        node(hasText("视频推荐"))
        // 热门应用 switches the category, so the summer ad from the first category must then be gone.
        node(hasText("热门应用")).performClick()
        node(hasText("天气小助手"))
        node(hasText("记账本"))
        assertFalse(has(hasText("夏日会员狂欢")))
    }

    @Test
    fun adClickIsReportedAndOpensItsLinkOutside() {
        openWelfare()
        node(hasText("夏日会员狂欢")).performClick()
        // The click must reach the server exactly once for ad 301 before the opened link is
        // checked.
        compose.waitUntil(20_000) { stub.server.adClicks(301) == 1 }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.com/promo/summer"), started.data)
    }

    @Test
    fun entryPopupShowsOnceAndOpensItsAd() {
        compose.waitUntil(30_000) { has(hasText("我的")) }
        waitFor(hasText("公告"))
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        waitFor(hasContentDescription("新人专享福利"))
        assertTrue(has(hasContentDescription("关闭")))
        // 去看看 opens the popup's ad, which is counted under id 302.
        compose.onNode(hasText("去看看")).performClick()
        compose.waitUntil(20_000) { stub.server.adClicks(302) == 1 }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.com/promo/new"), started.data)
        // The popup must close after its ad is opened.
        compose.waitUntil(5_000) { !has(hasContentDescription("新人专享福利")) }
        // Once a session: a new home screen does not bring it back.
        compose.activityRule.scenario.recreate()
        compose.waitUntil(30_000) { has(hasText("我的")) }
        Thread.sleep(2_000)
        compose.waitForIdle()
        assertFalse(has(hasContentDescription("新人专享福利")))
    }

    @Test
    fun closedEntryPopupStaysClosedForTheSession() {
        compose.waitUntil(30_000) { has(hasText("我的")) }
        waitFor(hasText("公告"))
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        waitFor(hasContentDescription("新人专享福利"))
        compose.onNode(hasContentDescription("关闭") and hasClickAction()).performClick()
        compose.waitUntil(5_000) { !has(hasContentDescription("新人专享福利")) }
        // Closing the popup does not count as a click on its ad.
        assertEquals(0, stub.server.adClicks(302))
        compose.activityRule.scenario.recreate()
        compose.waitUntil(30_000) { has(hasText("我的")) }
        Thread.sleep(2_000)
        compose.waitForIdle()
        assertFalse(has(hasContentDescription("新人专享福利")))
    }

    @Test
    fun checkinAddsPointsAndStreakOnce() {
        openWelfare()
        compose.onNode(hasText("立即签到 +10")).performClick()
        waitForToast("签到成功，连续 1 天 · +10")
        waitFor(hasText("今日已签到"))
        // After one check-in, the total, the streak and today's gain all read 10 or 1.
        assertTrue(has(hasText("连续签到 1 天")) && has(hasText("今日 +10")) && has(hasText("10")))
        // A second check-in the same day: the server refuses it and the points stay.
        val auth = app.container
        // doCheckin returns a pair of success and message, and a repeat on the same day gives
        // false with the server's refusal.
        assertEquals(false to "今天已经签过了", runBlocking { auth.taskStore.doCheckin(auth.apis) })
        assertEquals(10, auth.taskStore.snapshot().totalPoints)
    }

    @Test
    fun tasksAreRecordedClaimedAndRouted() {
        openWelfare()
        taskAction("看看精选活动", "去完成").performClick()
        waitForToast("看看下方精选活动")
        // fetchSemanticsNode throws while no 领取 is level with the row, so runCatching lets the
        // wait keep polling.
        compose.waitUntil(20_000) { runCatching { taskAction("看看精选活动", "领取").fetchSemanticsNode() }.isSuccess }
        // The server has the record too: it pays the claim.
        compose.waitUntil(20_000) { app.container.taskStore.snapshot().welfare }
        // The claim is clicked only after the store's snapshot reports welfare.
        taskAction("看看精选活动", "领取").performClick()
        waitForToast("+5 活跃值")
        // After the claim, the row's button changes to 已领, and the points total rises by 5.
        compose.waitUntil(20_000) { runCatching { taskAction("看看精选活动", "已领").fetchSemanticsNode() }.isSuccess }
        assertTrue(has(hasText("今日 +5")))
        assertEquals(5, app.container.taskStore.snapshot().totalPoints)
        // 逛一逛发现 routes to the discover tab.
        taskAction("逛一逛发现", "去完成").performClick()
        compose.waitUntil(20_000) { !has(hasText("今日任务")) && has(hasText("电影")) }
    }

    /**
     * Requiring a click action separates the submit button from plain text with the same label,
     * such as the 绑定账号 title.
     */
    private fun submitBind(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()

    private fun openBind() {
        openWelfare()
        compose.onNode(hasText("绑定账号，换机不丢活跃值")).performClick()
        waitFor(hasText("注册"))
    }

    private fun type(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    @Test
    fun bindByRegisterShowsTheAccount() {
        openBind()
        // Submitting with empty fields gives the toast and does not bind.
        submitBind("绑定账号")
        waitForToast("请输入账号和密码")
        // Switches to the register form, which adds the 确认密码 field.
        compose.onNode(hasText("注册")).performClick()
        type("账号", "tester01")
        type("密码", "secret123")
        type("确认密码", "secret123")
        submitBind("注册并绑定")
        waitFor(hasText("已绑定账号"))
        // The success screen shows the new account's name, and prefs record the account login.
        assertTrue(has(hasText("tester01")))
        assertTrue(app.container.prefs.isAccountLoggedIn())
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        // The profile tab must then show the bound state.
        compose.onAllNodesWithText("我的").onFirst().performClick()
        waitFor(hasText("已绑定账号 · 可换机同步"))
    }

    @Test
    fun bindByLoginAfterARefusedPassword() {
        // The account was made on another phone.
        runBlocking { app.container.apis.register("tester02", "secret123", "secret123", "other-phone-0001") }
        openBind()
        type("账号", "tester02")
        type("密码", "wrong-pass")
        submitBind("绑定账号")
        waitForToast("账号或密码错误")
        // The wrong password is cleared first, so the new text replaces it instead of being
        // appended to it.
        compose.onNode(hasSetTextAction() and hasText("密码")).performTextClearance()
        type("密码", "secret123")
        submitBind("绑定账号")
        waitFor(hasText("已绑定账号"))
        assertTrue(has(hasText("tester02")))
    }
}
