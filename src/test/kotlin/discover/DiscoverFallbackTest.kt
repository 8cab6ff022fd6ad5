package discover

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rallerex.movie.StubRule
import home.mainThreadComposeRule
import home.scrollUntilShown
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The 发现 tab's fallback rules, against a stand-in whose config has no menus and ads off. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFallbackTest {
    private val stub = StubRule(noMenusNoAds())
    private val compose = mainThreadComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun noMenusNoAds(): File {
        val seed = Json.parseToJsonElement(File("stubs/seed.json").readText()).jsonObject
        val config = seed.getValue("config").jsonObject
        val frame = config.getValue("video_frame").jsonObject
        val newConfig = JsonObject(config + ("ad_open" to JsonPrimitive(false)) + ("video_frame" to JsonObject(frame - "menus")))
        val out = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        out.writeText(JsonObject(seed + ("config" to newConfig)).toString())
        return out
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(30_000) { shown(text) }

    private val grid = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    @Test
    fun fixedTabsEmptyAndErrorStatesWithoutMenus() {
        waitFor("我的")
        compose.onNodeWithText("发现").performClick()
        // 短剧 (first, selected) lists the dramas of every category; no recommended row with ads off.
        waitFor("城南旧事录")
        assertTrue(shown("影视") && shown("热门") && !shown("热门推荐"))
        compose.scrollUntilShown(grid, "江湖夜雨")
        // With the server down a tab not loaded yet shows the error state; 重试 loads it once the
        // server is back. 影视 asks for type 1, which the stand-in has no menu for: the empty state.
        val port = stub.server.baseUrl.substringAfterLast(':').toInt()
        stub.server.stop()
        compose.onNodeWithText("影视").performClick()
        waitFor("重试")
        stub.server.start(port)
        compose.onNodeWithText("重试").performClick()
        waitFor("这个分类暂时没有影片")
        // 热门 is the recommend list, movies included.
        compose.onNodeWithText("热门").performClick()
        compose.scrollUntilShown(grid, "星海追光")
    }
}
