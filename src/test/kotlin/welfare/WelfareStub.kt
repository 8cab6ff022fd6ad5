package welfare

import androidx.test.core.app.ApplicationProvider
import app.ui3.ValueDecoder
import com.rallerex.movie.data.prefs.AppPrefs
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.rules.ExternalResource
import stubs.StubServer
import java.io.File

/**
 * The stand-in server (as com.rallerex.movie.StubRule), optionally without welfare categories and
 * ads and with [config] entries of its own; the session flags of the entry popup are reset, since
 * they outlive one test in the sandbox.
 */
class WelfareStub(noWelfare: Boolean = false, config: Map<String, String> = emptyMap()) : ExternalResource() {
    val server = StubServer(if (noWelfare) seedWithoutWelfare(config) else File("stubs/seed.json"))

    override fun before() {
        ValueDecoder.isInitialized = false
        ValueDecoder.isPrefetching = false
        ValueDecoder.isLoadingMore = false
        server.start()
        val prefs = AppPrefs(ApplicationProvider.getApplicationContext())
        prefs.mergeEntrySeedUrls(listOf(server.baseUrl + "/entry.json"))
        prefs.setApiBase(server.baseUrl)
    }

    override fun after() = server.stop()

    private fun seedWithoutWelfare(config: Map<String, String>): File {
        val seed = Json.parseToJsonElement(File("stubs/seed.json").readText()).jsonObject
        val own = JsonObject(seed.getValue("config").jsonObject + config.mapValues { JsonPrimitive(it.value) })
        val empty = JsonObject(seed + mapOf("welfare_categories" to JsonArray(emptyList()), "ads" to JsonArray(emptyList()), "config" to own))
        return File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(empty.toString()) }
    }
}

