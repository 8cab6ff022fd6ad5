package welfare

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.rallerex.movie.MainActivity
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner

/** The 福利 tab when the server has no welfare categories or ads: the built-in ones, routed inside the app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class WelfareDefaultsTest {
    private val stub = WelfareStub(noWelfare = true)

    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun has(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(20_000) { has(hasText(text)) }

    @Test
    fun builtInAdsShowAndOpenInTheApp() {
        compose.waitUntil(30_000) { has(hasText("我的")) }
        compose.waitUntil(20_000) { has(hasText("公告")) }
        compose.onNode(hasText("知道了") and hasClickAction()).performClick()
        compose.onAllNodesWithText("福利").onFirst().performClick()
        waitFor("官方")
        waitFor("刷推荐")
        waitFor("官方社群")
        waitFor("发现片库")
        compose.onNode(hasText("发现片库") and hasClickAction()).performClick()
        // The discover tab replaces the welfare list.
        compose.waitUntil(20_000) { !has(hasText("今日任务")) && has(hasText("电影")) }
    }
}
