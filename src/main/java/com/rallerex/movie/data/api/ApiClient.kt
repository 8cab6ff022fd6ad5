/*
 * Sends JSON requests to the configured API as encrypted text and turns each reply into an
 * ApiEnvelope, with decodeData then converting a successful envelope's data into a typed value.
 * post adds a fixed handshake field to the body, encrypts it, and attaches the saved token. It
 * then decrypts the reply, or accepts plain JSON, and stores any replacement token the server
 * sends back. All network work runs on Dispatchers.IO.
 */
package com.rallerex.movie.data.api

import com.rallerex.movie.data.crypto.AesGcm
import com.rallerex.movie.data.model.ApiEnvelope
import com.rallerex.movie.data.net.AppHttp
import com.rallerex.movie.data.prefs.AppPrefs
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ApiClient(
    private val prefs: AppPrefs,
    private val json: Json = Json {
        /**
         * These options let replies with unknown keys or loosely formatted values still parse, and
         * coerceInputValues puts defaults in place of nulls for non-null fields.
         */
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        encodeDefaults = true
    }
) {
    companion object {
        private const val TAG = "RallerexApi"
    }

    fun json(): Json = json

    suspend fun post(
        path: String,
        body: JsonObject = JsonObject(LinkedHashMap()),
        baseUrlOverride: String? = null,
        withToken: Boolean = true
    ): ApiEnvelope = withContext(Dispatchers.IO) {
        // The override wins over the saved base, and trailing slashes are trimmed so that joining
        // gives one slash: "host/api/" with path "list" becomes "host/api/list".
        val base = (baseUrlOverride ?: prefs.apiBase()).trimEnd('/')
        require(base.isNotBlank()) { "apiBase 未就绪 path=$path" }
        val payload = JsonObject(
            body.toMutableMap().apply {
                // The handshake is put in after the caller's body is copied, so it replaces any
                // "handshake" key the caller passed.
                put("handshake", JsonPrimitive("vwater6"))
            }
        )
        // A path that already starts with "http" is used as the full URL and the base is ignored.
        val url = if (path.startsWith("http")) path else "$base${if (path.startsWith("/")) path else "/$path"}"
        // Request bodies are sent AES-GCM encrypted as Base64 text.
        val encrypted = AesGcm.encryptUtf8ToBase64(json.encodeToString(JsonObject.serializer(), payload))
        val request = Request.Builder()
            .url(url)
            .post(encrypted.toRequestBody("text/plain; charset=utf-8".toMediaType()))
            .header("Content-Type", "text/plain")
            .header("device", "A")
            .header("Accept", "text/plain, application/json, */*")
            .apply {
                if (withToken) {
                    // A null or blank token sends no header, and withToken = false skips it
                    // entirely.
                    prefs.token()?.takeIf { it.isNotBlank() }?.let { header("x-token", it) }
                }
            }
            .build()
        AppHttp.client.newCall(request).execute().use { res ->
            val text = res.body?.string() ?: ""
            if (!res.isSuccessful) error("HTTP ${res.code}: $url")
            // Falls back to a plain JSON response when decryption fails.
            val plain = try {
                AesGcm.decryptBase64ToUtf8(text)
            } catch (_: Exception) {
                // If decryption throws, a body that starts with "{" is parsed as plain JSON; any
                // other body fails the call.
                if (text.trim().startsWith("{")) text.trim() else error("decrypt fail: $url")
            }
            val envelope = json.decodeFromString(ApiEnvelope.serializer(), plain)
            // A non-zero code is only logged here, and the envelope is still returned; decodeData
            // is where it becomes an exception.
            if (envelope.code != 0) {
                Log.e(TAG, "api fail path=$path code=${envelope.code} msg=${envelope.msg}")
            }
            // A non-blank "new-token" header replaces the stored token for later calls, even when
            // the code is non-zero.
            res.header("new-token")?.takeIf { it.isNotBlank() }?.let { prefs.setToken(it) }
            envelope
        }
    }

    // Throws with the server message, or a fallback text when that is blank, unless code is 0 and
    // data is present. It reads through json() because a public inline function cannot touch the
    // private property.
    inline fun <reified T> decodeData(envelope: ApiEnvelope): T {
        if (envelope.code != 0) error(envelope.msg.ifBlank { "code=${envelope.code}" })
        val data = envelope.data ?: error(envelope.msg.ifBlank { "empty data" })
        return json().decodeFromJsonElement(data)
    }
}
