package home

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.rallerex.movie.MainActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Shadows.shadowOf
import java.io.File

typealias Compose = AndroidComposeTestRule<*, out ComponentActivity>

fun Compose.has(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/**
 * Scrolls [node] until [text] is composed. Under [mainThreadComposeRule] the effects run only as
 * the clock moves, so performScrollToNode, which never moves it, would wait for its own scroll forever.
 */
fun Compose.scrollUntilShown(node: SemanticsMatcher, text: String) = waitUntil(30_000) {
    has(text) || run { onNode(node).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 300f) }; false }
}

fun Compose.waitFor(text: String, ms: Long = 30_000) {
    try {
        waitUntil(ms) { has(text) }
    } catch (e: Throwable) {
        throw AssertionError("\"$text\" not shown; screen: ${texts()}", e)
    }
}

/** The next activity the app started (installer, settings), waiting up to [ms]. */
fun Compose.nextStarted(ms: Long = 30_000): Intent {
    var intent: Intent? = null
    try {
        waitUntil(ms) { intent = shadowOf(activity.application).nextStartedActivity; intent != null }
    } catch (e: Throwable) {
        throw AssertionError("nothing started; screen: ${texts()}", e)
    }
    return intent!!
}

fun Compose.tap(text: String) = onAllNodesWithText(text).onFirst().performClick()

/** A bottom tab: the clickable node labelled [label] (a screen title may carry the same text). */
fun Compose.tab(label: String) = onAllNodes(hasText(label) and hasClickAction()).onFirst().performClick()

/** Waits for home and closes the one-time notice that comes up over it. */
fun Compose.home() {
    waitFor("我的")
    waitFor("知道了")
    tap("知道了")
    waitUntil(10_000) { !has("知道了") }
}

/** Ends this activity and starts MainActivity afresh with the same settings; waits for its home. */
fun AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>.relaunch(): ActivityScenario<MainActivity> {
    activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    waitFor("跳过 3") // a fresh start: the startup cover from the system info comes again
    waitFor("我的")
    return scenario
}

/** True if [text] comes up within [ms]. */
fun Compose.comesUp(text: String, ms: Long = 5_000) = runCatching { waitUntil(ms) { has(text) } }.isSuccess

/** Every text on screen, all windows. */
fun Compose.texts(): List<String> = onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
    generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
}.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

/** stubs/seed.json with its apk_update fields replaced (e.g. "latest_version" to "\"2.1.33\""). */
fun seedWith(vararg apkUpdate: Pair<String, String>): File {
    var text = File("stubs/seed.json").readText()
    for ((key, value) in apkUpdate) text = text.replace(Regex("\"$key\": [^,\\n]+"), "\"$key\": $value")
    return File.createTempFile("seed", ".json").apply { writeText(text); deleteOnExit() }
}

/**
 * A compose rule whose effect coroutines resume on the test's main thread after leaving it, as
 * they do on a device. The default unconfined test dispatcher resumes them on the IO thread that
 * finished a request, where the app's Toasts cannot run and where their state writes race the
 * main thread's composition: a loaded machine then lost a list that had arrived.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
fun mainThreadComposeRule() = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

/**
 * FileProvider caches each authority's roots in a static map, while Robolectric gives every test
 * a new files dir: a root cached by an earlier test in the same JVM would refuse this test's APK.
 */
fun clearFileProviderRoots() {
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
    synchronized(cache) { cache.clear() }
}
