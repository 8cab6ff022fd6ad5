package com.rallerex.movie

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val stub = StubRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun splashThenHomeAfterGuestLogin() {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("我的").fetchSemanticsNodes().isNotEmpty() }
        val app = compose.activity.application as YouziApp
        // The guest device login stored the token that the stand-in issued.
        assertTrue(app.container.prefs.token().isNotBlank())
        assertTrue(compose.onAllNodesWithText("推荐").fetchSemanticsNodes().isNotEmpty())
    }
}
