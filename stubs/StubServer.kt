// Stand-in for the app's backend (the real server is not available here), written from the app's
// callers only: data/api/ApiClient.kt and data/crypto/AesGcm.kt (transport), data/model/EntryConfig
// and ApkUpdateInfo (entry document), data/update/UpdateService.kt (APK download) and
// data/cache/VideoCacheStore.kt (what media it fetches). This file holds the HTTP side: the
// encrypted /api transport, /entry.json, the APK, generated PNG covers and generated media.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.add

class StubServer(seed: File = File("stubs/seed.json")) {
    private val seedJson: JsonObject = Json.parseToJsonElement(seed.readText()).jsonObject
    private val api = StubApi(seedJson) { baseUrl }
    private val key = SecretKeySpec(seedJson.str("api_key").ifEmpty { "REPLACE_WITH_KEY" }.toByteArray(Charsets.UTF_8), "AES")
    private val handshake = seedJson.str("handshake").ifEmpty { "vwater6" }
    private val apkInfo = seedJson["apk_update"]?.jsonObject ?: JsonObject(emptyMap())
    private val apk: ByteArray = Random(7).let { r ->
        val head = "PK\u0003\u0004stand-in apk ${apkInfo.str("latest_version")}\n".toByteArray()
        head + ByteArray(apkInfo.int("apk_size", 4096).coerceAtLeast(64)).also(r::nextBytes)
    }
    // A non-empty apk_sha256 in the seed is sent in place of the served file's own hash (a server
    // whose hash does not match its file); empty, the file's hash is sent.
    private val apkSha256 = apkInfo.str("apk_sha256").ifEmpty { sha256(apk).hex() }
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    @Volatile private var port = 0

    /** "http://127.0.0.1:<port>" once started. */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** How often the ad with this id was reported clicked. */
    fun adClicks(id: Int): Int = api.adClicks(id)

    /** Binds 127.0.0.1 only; port 0 picks a free port. Returns the port. */
    @Synchronized
    fun start(port: Int = 0): Int {
        check(server == null) { "already started" }
        System.setProperty("java.awt.headless", "true")
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        pool = Executors.newFixedThreadPool(8).also { s.executor = it }
        s.start()
        this.port = s.address.port
        server = s
        return this.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        pool = null
    }

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.path
        val result = try {
            when {
                path.startsWith("/api/") -> handleApi(ex, method, path)
                method != "GET" && method != "HEAD" -> send(ex, 405, "text/plain", "method not allowed".toByteArray())
                path == "/" -> send(ex, 200, "text/plain; charset=utf-8", "stand-in backend\n".toByteArray())
                path == "/entry.json" -> send(ex, 200, "application/json; charset=utf-8", entryConfig().toString().toByteArray())
                path == "/apk/app.apk" -> sendRanged(ex, apk, "application/vnd.android.package-archive")
                path.startsWith("/img/") && path.endsWith(".png") -> sendRanged(ex, image(path.removePrefix("/img/").removeSuffix(".png")), "image/png")
                path.startsWith("/media/") -> media(path.removePrefix("/media/"))?.let { (bytes, type) -> sendRanged(ex, bytes, type) }
                    ?: send(ex, 404, "text/plain", "not found".toByteArray())
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            runCatching { send(ex, 500, "text/plain", "error: ${e.message}".toByteArray()) }.getOrElse { "500" }
        } finally {
            ex.close()
        }
        val query = ex.requestURI.rawQuery?.let { "?$it" }.orEmpty()
        println("stub: $method $path$query -> $result")
    }

    // ---- /api transport: Base64(nonce12 ‖ ciphertext ‖ tag16), AES/GCM/NoPadding, JSON envelope

    private fun handleApi(ex: HttpExchange, method: String, path: String): String {
        if (method != "POST") return send(ex, 405, "text/plain", "POST only".toByteArray())
        val envelope = try {
            val body = Json.parseToJsonElement(decrypt(ex.requestBody.readBytes().toString(Charsets.UTF_8))).jsonObject
            if ((body["handshake"] as? JsonPrimitive)?.content != handshake) envelope(403, null, "handshake 校验失败")
            else api.call(path, ex.requestHeaders.getFirst("x-token"), body)
        } catch (e: Exception) {
            envelope(400, null, "请求无法解析")
        }
        val code = envelope.int("code", -1)
        send(ex, if (api.knows(path)) 200 else 404, "text/plain; charset=utf-8", encrypt(envelope.toString()).toByteArray())
        return code.toString()
    }

    private fun decrypt(text: String): String {
        val all = Base64.getMimeDecoder().decode(text.trim())
        require(all.size >= 28) { "payload too short" }
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, all, 0, 12))
        return String(c.doFinal(all, 12, all.size - 12), Charsets.UTF_8)
    }

    private fun encrypt(text: String): String {
        val nonce = ByteArray(12).also(random::nextBytes)
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce))
        return Base64.getEncoder().encodeToString(nonce + c.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    // ---- entry document (plain JSON, not an envelope)

    private fun entryConfig() = buildJsonObject {
        putJsonArray("api_endpoints") { add(baseUrl) }
        putJsonArray("entry_list") { add("$baseUrl/entry.json") }
        putJsonObject("apk_update") {
            put("latest_version", apkInfo.str("latest_version").ifEmpty { "2.1.32" })
            put("min_supported_version", apkInfo.str("min_supported_version"))
            putJsonArray("update_urls") { add("$baseUrl/apk/app.apk") }
            put("update_message", apkInfo.str("update_message"))
            put("force_update", apkInfo.bool("force_update"))
            put("apk_sha256", apkSha256)
        }
        put("feature_flags", seedJson["feature_flags"] as? JsonObject ?: JsonObject(emptyMap()))
    }

    // ---- generated covers: a small solid-colour PNG, colour derived from the name

    private fun image(name: String): ByteArray = images.getOrPut(name) {
        val h = sha256(name.toByteArray())
        val rgb = ((h[0].toInt() and 0xFF) / 2 + 64 shl 16) or ((h[1].toInt() and 0xFF) / 2 + 64 shl 8) or ((h[2].toInt() and 0xFF) / 2 + 64)
        val img = BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 128) for (x in 0 until 96) img.setRGB(x, y, rgb)
        ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- generated media: HLS master -> variant -> .ts segments (+ AES-128 key), and .mp4

    private fun media(rest: String): Pair<ByteArray, String>? {
        Regex("""([A-Za-z0-9_-]+)\.mp4""").matchEntire(rest)?.let { return mp4(it.groupValues[1]) to "video/mp4" }
        val m = Regex("""([A-Za-z0-9_-]+)/([A-Za-z0-9_.-]+)""").matchEntire(rest) ?: return null
        val (name, file) = m.destructured
        val keyed = api.hlsKeyed(name)
        val playlist = "application/vnd.apple.mpegurl"
        return when {
            file == "index.m3u8" ->
                "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nhd.m3u8\n".toByteArray() to playlist
            file == "hd.m3u8" -> buildString {
                append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n")
                if (keyed) append("#EXT-X-KEY:METHOD=AES-128,URI=\"key.key\",IV=0x${iv(name).hex()}\n")
                for (n in 1..SEGMENTS) append("#EXTINF:4.000,\n$n.ts\n")
                append("#EXT-X-ENDLIST\n")
            }.toByteArray() to playlist
            file == "key.key" && keyed -> hlsKey(name) to "application/octet-stream"
            file.endsWith(".ts") -> {
                val n = file.removeSuffix(".ts").toIntOrNull()?.takeIf { it in 1..SEGMENTS } ?: return null
                val plain = tsSegment(name, n)
                if (!keyed) plain to "video/mp2t" else {
                    val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(hlsKey(name), "AES"), IvParameterSpec(iv(name)))
                    c.doFinal(plain) to "video/mp2t"
                }
            }
            else -> null
        }
    }

    private fun hlsKey(name: String) = sha256("stub-key:$name".toByteArray()).copyOf(16)

    private fun iv(name: String) = sha256("stub-iv:$name".toByteArray()).copyOf(16)

    /** 188-byte MPEG-TS packets (sync 0x47); PAT/PMT PIDs first, then payload on PID 0x100. */
    private fun tsSegment(name: String, n: Int): ByteArray {
        val r = Random(name.hashCode() * 1000L + n)
        val out = ByteArray(PACKETS * 188).also(r::nextBytes)
        for (p in 0 until PACKETS) {
            val o = p * 188
            val pid = when (p) { 0 -> 0; 1 -> 0x1000; else -> 0x100 }
            out[o] = 0x47
            out[o + 1] = ((if (p <= 2) 0x40 else 0) or (pid shr 8)).toByte()
            out[o + 2] = (pid and 0xFF).toByte()
            out[o + 3] = (0x10 or ((if (p < 2) 0 else p - 2) and 0x0F)).toByte()
        }
        return out
    }

    /** An ftyp box followed by an mdat box of deterministic bytes (not decodable). */
    private fun mp4(name: String): ByteArray {
        val mdat = ByteArray(24 * 1024).also(Random(name.hashCode().toLong())::nextBytes)
        val out = ByteArrayOutputStream()
        fun box(type: String, body: ByteArray) {
            val size = body.size + 8
            out.write(byteArrayOf((size ushr 24).toByte(), (size ushr 16).toByte(), (size ushr 8).toByte(), size.toByte()))
            out.write(type.toByteArray())
            out.write(body)
        }
        box("ftyp", "isom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isomiso2mp41".toByteArray())
        box("mdat", mdat)
        return out.toByteArray()
    }

    // ---- sending: plain, or with HEAD and a single Range

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray): String {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod.equals("HEAD", ignoreCase = true)) {
            ex.responseHeaders.set("Content-Length", body.size.toString())
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.write(body)
        }
        return status.toString()
    }

    private fun sendRanged(ex: HttpExchange, bytes: ByteArray, type: String): String {
        val h = ex.responseHeaders
        h.set("Accept-Ranges", "bytes")
        val range = ex.requestHeaders.getFirst("Range")?.trim()
        val m = range?.let { Regex("""bytes=(\d*)-(\d*)""").matchEntire(it) }
        if (m == null || m.groupValues[1].isEmpty() && m.groupValues[2].isEmpty()) return send(ex, 200, type, bytes)
        val size = bytes.size.toLong()
        val (a, b) = m.destructured
        val from = if (a.isEmpty()) size - minOf(b.toLongOrNull() ?: 0, size) else a.toLongOrNull() ?: size
        val to = if (a.isEmpty() || b.isEmpty()) size - 1 else minOf(b.toLongOrNull() ?: size, size - 1)
        if (from >= size || from > to || (a.isEmpty() && b.toLongOrNull() == 0L)) {
            h.set("Content-Range", "bytes */$size")
            h.set("Content-Type", type)
            ex.sendResponseHeaders(416, -1)
            return "416"
        }
        h.set("Content-Range", "bytes $from-$to/$size")
        return send(ex, 206, type, bytes.copyOfRange(from.toInt(), to.toInt() + 1))
    }

    private companion object {
        const val SEGMENTS = 3
        const val PACKETS = 64
        fun sha256(b: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(b)
        fun ByteArray.hex() = joinToString("") { "%02x".format(it) }
    }
}

/** Starts the stand-in: port from args[0] (default 8080); prints the base URL and blocks. */
fun main(args: Array<String>) {
    val server = StubServer()
    server.start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.baseUrl)
    CountDownLatch(1).await()
}
