/*
 * Starts WelfareStub with noWelfare and its own site config, then opens the 福利 tab of
 * MainActivity. It checks the tab's built-in ads, where they lead, and what binding from the tab
 * does to its prompt. The stub is the outer rule, so its config is in place before the activity
 * starts. Each test goes through openWelfare, which waits for home, dismisses the notice and
 * switches to the tab.
 */
package welfare

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.rallerex.movie.MainActivity
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The 福利 tab when the server has no welfare categories or ads: the built-in ones, routed inside
 * the app or by the site config of a seed of its own; and binding from the tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class WelfareDefaultsTest {
    /**
     * Kept as a field, so the started intent is compared with the same value that was given to the
     * stub's config.
     */
    private val telegram = "https://t.me/own_seed_group"
    private val stub = WelfareStub(noWelfare = true, config = mapOf("site_url" to "https://own-seed.test/invite", "telegram" to telegram, "email" to "help@own-seed.test"))

    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Checks for any match without failing, so it works both inside waitUntil and in a direct
     * assertion.
     */
    private fun has(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(20_000) { has(hasText(text)) }

    private fun openWelfare() {
        compose.waitUntil(30_000) { has(hasText("我的")) }
        compose.waitUntil(20_000) { has(hasText("公告")) }
        // Matching the click action as well picks the notice's button, and onNode fails unless
        // exactly one node matches.
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        // onFirst takes the first 福利 in tree order, which is used here as the tab.
        compose.onAllNodesWithText("福利").onFirst().performClick()
        waitFor("官方")
    }

    @Test
    fun builtInAdsShowAndOpenInTheApp() {
        openWelfare()
        waitFor("刷推荐")
        waitFor("官方社群")
        waitFor("发现片库")
        // The ad is clicked through its clickable node, which tells it apart from any plain text
        // with the same words.
        compose.onNode(hasText("发现片库") and hasClickAction()).performClick()
        // The discover tab replaces the welfare list.
        compose.waitUntil(20_000) { !has(hasText("今日任务")) && has(hasText("电影")) }
    }

    @Test
    fun communityAdOpensTheSeedsTelegram() {
        openWelfare()
        waitFor("官方社群")
        compose.onNode(hasText("官方社群") and hasClickAction()).performClick()
        // The community ad starts a VIEW intent from the application, and its data must be the
        // telegram value from the stub config.
        val started = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse(telegram), started.data)
    }

    private fun type(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    @Test
    fun bindFromWelfareDropsThePromptOnTheTab() {
        openWelfare()
        waitFor("立即签到 +10")
        compose.onNode(hasText("绑定账号，换机不丢活跃值")).performClick()
        waitFor("注册")
        compose.onNode(hasText("注册")).performClick()
        type("账号", "welfare01")
        type("密码", "secret123")
        type("确认密码", "secret123")
        compose.onNode(hasText("注册并绑定") and hasClickAction()).performClick()
        // 已绑定账号 is shown once binding succeeds, and 知道了 then closes that screen.
        waitFor("已绑定账号")
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        compose.waitUntil(20_000) { !has(hasText("已绑定账号")) && has(hasText("今日任务")) }
        // Idling after the wait lets any recomposition that follows the bind finish before the
        // prompt's absence is asserted.
        compose.waitForIdle()
        assertEquals(false, has(hasText("绑定账号，换机不丢活跃值")))
    }
}
