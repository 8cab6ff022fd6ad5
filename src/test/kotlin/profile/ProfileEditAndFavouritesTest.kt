/*
 * Checks the favourites list, the profile edit sheet and account binding by driving MainActivity
 * under Robolectric against the StubRule server. The stub is the outer rule, so its server is
 * running before the activity starts and is stopped only after the activity finishes. Each test
 * first calls openProfile, which clears the startup notice and any welfare popup. It then finds
 * and clicks nodes by their text on the semantics tree. Results are checked both on screen and
 * through the app container that auth returns: its prefs, its favourite list and its API calls to
 * the server.
 */
package profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.rallerex.movie.MainActivity
import com.rallerex.movie.StubRule
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.model.VideoItem
import detail.TestPlayers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The favourites list, the profile edit sheet and the favourites sync, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ProfileEditAndFavouritesTest {
    private val stub = StubRule()
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    /**
     * The chain starts stub before compose and tears them down in the reverse order.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Set in seedPlayers once the activity exists and released in releasePlayers, so it is a new
     * instance for each test.
     */
    private lateinit var players: TestPlayers
    /**
     * A getter, so it reads the current activity's application on each access and can only be used
     * once the activity has been created.
     */
    private val auth get() = (compose.activity.application as YouziApp).container

    @Before
    fun seedPlayers() {
        players = TestPlayers(compose.activity.applicationContext)
    }

    @After
    fun releasePlayers() = players.release()

    /**
     * fetchSemanticsNodes returns an empty list when nothing matches instead of failing, so this
     * check can be polled inside waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil throws when ms runs out, so a text that never appears fails the test after 20 s by
     * default.
     */
    private fun waitFor(text: String, ms: Long = 20_000) = compose.waitUntil(ms) { shown(text) }

    /**
     * When the same text appears more than once, for example as a tab label and as a heading, this
     * takes the last match in tree order.
     */
    private fun node(text: String): SemanticsNodeInteraction = compose.onAllNodesWithText(text).onLast()

    private fun click(text: String) = node(text).performClick()

    /**
     * The bottom bar's 我的 gets up to 30 s because the app is still starting, and the notice's 知道了
     * must be dismissed before the tab can be reached.
     */
    private fun openProfile() {
        waitFor("我的", 30_000)
        compose.waitUntil(10_000) { shown("知道了") }
        click("知道了")
        // The welfare popup does not always appear, so it is closed only when its title is
        // present.
        if (shown("新人专享福利")) click("关闭")
        click("我的")
        // 身份卡 only shows once the profile page has rendered.
        waitFor("身份卡")
    }

    /**
     * Sends back through the activity's dispatcher on the UI thread, so the same callbacks run as
     * for a real back press.
     */
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /** Favourites a movie of 发现's 电影 on its detail page (its like count steps up) and goes back. */
    private fun favouriteOnItsPage(title: String, likes: Int) {
        // Index 0 takes the first match in tree order, unlike node(), which takes the last.
        compose.onAllNodesWithText("发现")[0].performClick()
        waitFor("电影")
        compose.onAllNodesWithText("电影")[0].performClick()
        waitFor(title)
        compose.onAllNodesWithText(title)[0].performClick()
        // The favourite button is found by its like count: clicking 320 should turn it into 321
        // once the favourite is stored.
        waitFor("$likes")
        click("$likes")
        waitFor("${likes + 1}")
        back()
        // Waiting for the raised count to disappear confirms that the detail page has closed
        // before the caller goes on.
        compose.waitUntil(10_000) { !shown("${likes + 1}") }
    }

    @Test
    fun aMovieFavouritedOnItsPageIsListedAsAMovieAndOpensItsDetail() {
        openProfile()
        favouriteOnItsPage("星海追光", 320)
        // This item is added directly to the container's longFav rather than through the UI, so
        // the list shows favourites from both paths.
        auth.longFav.add(VideoItem(id = 108, title = "城南旧事录", isMultiEpisode = true, episodeCount = 8))

        click("我的")
        click("我的收藏")
        waitFor("城南旧事录")
        // 共8集 comes from episodeCount = 8 of the directly added item, and 科幻 from the movie
        // favourited on its page.
        assertTrue(shown("星海追光") && shown("科幻") && shown("共8集"))

        click("星海追光")
        waitFor("科幻 · 已完结 · 全1集")
        back()
        // The back press must return to the favourites list, which still holds the second item.
        compose.waitUntil(10_000) { !shown("科幻 · 已完结 · 全1集") }
        assertTrue(shown("城南旧事录"))
    }

    @Test
    fun avatarOpensTheEditSheetAndSavingSendsUpdateProfile() {
        openProfile()
        // The avatar is the first clickable thing of the profile's header row.
        compose.onAllNodes(hasClickAction())[0].performClick()
        waitFor("编辑资料")
        // The name field is cleared first, so 小明 replaces the old name instead of being appended
        // to it.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("小明")
        // The third of the picker grid's eight avatars (the sheet is the last window; the home
        // screen's lazy lists come before it).
        val grid = compose.onAllNodes(hasClickAction() and hasParent(hasScrollToIndexAction()))
        // The eight avatars are the last eight matches, so size - 8 is the first and size - 6 the
        // third. For example, with 20 matches, index 14 is the third of indexes 12 to 19, which
        // matches the expected avatar-3.png.
        grid[grid.fetchSemanticsNodes().size - 6].performClick()
        click("保存")

        waitFor("小明")
        assertEquals("资料已更新", ShadowToast.getTextOfLatestToast()?.toString())
        assertFalse(shown("编辑资料"))
        // The expected URL is built from the stub server's own base URL plus the path of the third
        // avatar.
        val avatar = "${stub.server.baseUrl}/img/avatar-3.png"
        assertEquals(avatar, auth.prefs.avatar())
        // Reading userInfo from the server shows that the update reached the server as well as the
        // local prefs.
        val server = runBlocking { auth.apis.userInfo() }
        assertEquals("小明", server.nick)
        assertEquals(avatar, server.avatar)
    }

    @Test
    fun bindingAnAccountKeepsEveryFavourite() {
        openProfile()
        // Both movies are favourited as a guest, before any account exists.
        favouriteOnItsPage("星海追光", 320)
        favouriteOnItsPage("长夜行动", 210)

        click("我的")
        click("绑定账号")
        waitFor("注册")
        click("注册")
        compose.onNode(hasSetTextAction() and hasText("账号")).performTextInput("syncer01")
        compose.onNode(hasSetTextAction() and hasText("密码")).performTextInput("secret123")
        compose.onNode(hasSetTextAction() and hasText("确认密码")).performTextInput("secret123")
        click("注册并绑定")
        // The server is queried only after prefs report the account login, so the favourite check
        // runs against the bound account.
        compose.waitUntil(20_000) { auth.prefs.isAccountLoggedIn() }
        // toSet ignores order and duplicates, but the list must hold exactly ids 101 and 102: no
        // more and no fewer.
        compose.waitUntil(20_000) { runBlocking { auth.apis.movieFavList() }.map { it.id }.toSet() == setOf(101, 102) }

        // 知道了 may be shown again after binding, so it is clicked only when present.
        if (shown("知道了")) click("知道了")
        back()
        // Back must land on the profile page, where the favourites entry is reopened to show both
        // titles from the bound account.
        waitFor("我的收藏")
        click("我的收藏")
        waitFor("星海追光")
        assertTrue(shown("长夜行动"))
    }
}
