/*
 * Launches MainActivity with StubRule outside the compose rule and checks sign-in at start. A
 * token is stored once home appears. verifySession replaces a refused account token with a guest
 * login, but keeps the account when the server cannot be reached.
 */
package com.rallerex.movie

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // Waits up to 30 s for the 我的 tab, which shows that home has replaced the splash.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("我的").fetchSemanticsNodes().isNotEmpty() }
        val app = compose.activity.application as YouziApp
        // The guest device login stored the token that the stand-in issued.
        assertTrue(app.container.prefs.token().isNotBlank())
        assertTrue(compose.onAllNodesWithText("推荐").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theColdStartCheckReLogsInOnARefusedTokenButKeepsAnAccountWhileOffline() {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("我的").fetchSemanticsNodes().isNotEmpty() }
        val auth = (compose.activity.application as YouziApp).container
        runBlocking {
            // A token that the server refuses is replaced by this device's guest login.
            auth.prefs.setAccountSession("expired", "tester01")
            // verifySession returns true here, and the account session is dropped.
            assertTrue(auth.verifySession())
            assertFalse(auth.prefs.isAccountLoggedIn())

            // A real token from registering on the server, so the next check differs from the
            // first only in the server being down.
            val data = auth.apis.register("tester01", "secret123", "secret123", auth.prefs.deviceNo())
            auth.prefs.setAccountSession(data.token, "tester01")
            stub.server.stop()
            // With the server stopped the check returns false, yet the account must stay signed
            // in.
            assertFalse(auth.verifySession())
        }
        assertTrue(auth.prefs.isAccountLoggedIn())
        assertEquals("tester01", auth.prefs.account())
    }
}
