package discover

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import home.mainThreadComposeRule
import home.nextStarted
import home.scrollUntilShown
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The 发现 tab and search, driven from MainActivity against the stand-in (seed + 20 more 都市 dramas). */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    private val stub = StubRule(moreDramas())
    private val compose = mainThreadComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun moreDramas(): File {
        val seed = Json.parseToJsonElement(File("stubs/seed.json").readText()).jsonObject
        val extra = (1..20).map { i ->
            buildJsonObject { put("id", 400 + i); put("title", "都市故事$i"); put("category_id", 21); put("episodes", 2); put("duration", 1200) }
        }
        val out = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        out.writeText(JsonObject(seed + ("videos" to JsonArray(seed.getValue("videos").jsonArray + extra))).toString())
        return out
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(30_000) { shown(text) }

    private val grid = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    private fun openDiscover() {
        waitFor("我的")
        compose.onNodeWithText("发现").performSemanticsAction(SemanticsActions.OnClick)
        waitFor("城南旧事录")
    }

    @Test
    fun tabsComeFromTheConfigMenuTree() {
        openDiscover()
        // The drama module 剧集 is replaced by its children; the movie module 电影 follows.
        assertTrue(shown("都市") && shown("古装") && shown("电影"))
        assertTrue(!shown("剧集") && !shown("短剧"))
    }

    @Test
    fun tabLoadsItsListPagesAtTheEndAndKeepsItWhileSwitching() {
        openDiscover()
        // Page 1 holds 18 of the 23 都市 dramas; scrolling to its end loads page 2.
        assertTrue(!shown("都市故事16"))
        compose.scrollUntilShown(grid, "都市故事15")
        compose.scrollUntilShown(grid, "都市故事20")
        // Another tab loads its own list; coming back shows the kept list (both pages) with the
        // stand-in stopped, so a reload would fail.
        compose.onNodeWithText("古装").performClick()
        waitFor("江湖夜雨")
        assertTrue(!shown("都市故事20"))
        stub.server.stop()
        compose.onNodeWithText("都市").performClick()
        compose.scrollUntilShown(grid, "都市故事20")
    }

    @Test
    fun recommendedRowAndMarqueeAboveTheGrid() {
        openDiscover()
        // The config's marquee, then the row of the stand-in's feed ads headed 热门推荐.
        assertTrue(shown("新用户签到七天送好礼 · 每日任务赚活跃值"))
        waitFor("热门推荐")
        assertTrue(shown("天气小助手") && shown("记账本"))
        // A tap on an ad reports it and opens its link.
        compose.onNode(hasText("天气小助手") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(10_000) { stub.server.adClicks(303) == 1 }
        assertEquals("https://example.com/app/weather", compose.nextStarted().dataString)
    }

    @Test
    fun searchShowsMatchesPagesAndKeepsTheKeyword() {
        openDiscover()
        compose.onNodeWithText("电影").performClick()
        waitFor("星海追光")
        compose.onNodeWithText("搜短剧、影视、短视频").performClick()
        waitFor("搜索")
        compose.onNode(hasSetTextAction()).performTextInput("都市故事")
        compose.onNodeWithText("搜索").performClick()
        waitFor("都市故事1")
        assertTrue(!shown("城南旧事录"))
        // 18 of the 20 matches come first; the end of the results loads the next page.
        val results = grid and hasAnyDescendant(hasText("星海追光")).not()
        compose.scrollUntilShown(results, "都市故事20")
        // The keyword is kept: reopened, search shows it as the one history chip, which searches
        // it again; 清空 clears it.
        val app = compose.activity.application as YouziApp
        assertEquals(listOf("都市故事"), app.container.prefs.historyKeywords())
        reopenSearch()
        compose.onNodeWithText("都市故事").performClick()
        waitFor("都市故事1")
        reopenSearch()
        compose.onNodeWithText("清空").performClick()
        compose.waitForIdle()
        assertTrue(!shown("都市故事") && !shown("搜索历史"))
        assertEquals(emptyList<String>(), app.container.prefs.historyKeywords())
    }

    @Test
    fun tappingACardFliesItsCoverIntoTheItemItOpens() {
        openDiscover()
        compose.onNodeWithText("电影").performClick()
        waitFor("星海追光")
        // With the clock held frame by frame, the flight (about 150 ms) shows its layer: the
        // cover image drawn over the screen that opens.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("星海追光").performClick()
        var flew = false
        repeat(10) { compose.mainClock.advanceTimeByFrame(); flew = flew || flightCovers().isNotEmpty() }
        assertTrue(flew)
        compose.mainClock.autoAdvance = true
        waitFor("科幻 · 已完结 · 全1集")
        compose.waitUntil(10_000) { flightCovers().isEmpty() }
    }

    /** The flight's cover: a plain ImageView shown over the compose content. */
    private fun flightCovers(): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.javaClass == ImageView::class.java && v.isShown && v.alpha > 0f) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        compose.runOnUiThread { walk(compose.activity.window.decorView) }
        return found
    }

    private fun reopenSearch() {
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { !shown("搜索") }
        compose.onNodeWithText("搜短剧、影视、短视频").performClick()
        waitFor("搜索历史")
    }
}
