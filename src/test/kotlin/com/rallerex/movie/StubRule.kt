package com.rallerex.movie

import androidx.test.core.app.ApplicationProvider
import com.rallerex.movie.data.prefs.AppPrefs
import org.junit.rules.ExternalResource
import stubs.StubServer
import java.io.File

/**
 * Starts the stand-in server and points the app's own settings (entry seed URL and API base) at
 * it before the activity is launched: chain it outside the compose rule. [seed] replaces stubs/seed.json.
 */
class StubRule(seed: File = File("stubs/seed.json")) : ExternalResource() {
    val server = StubServer(seed)

    override fun before() {
        server.start()
        val prefs = AppPrefs(ApplicationProvider.getApplicationContext())
        prefs.mergeEntrySeedUrls(listOf(server.baseUrl + "/entry.json"))
        prefs.setApiBase(server.baseUrl)
    }

    override fun after() = server.stop()
}
