/*
 * Serves files under a root directory over HTTP on a loopback port that the system picks, so
 * cached media can be read by URL. start opens the socket and runs an accept loop on a cached
 * thread pool, and each connection is handed to handle on its own thread. urlFor builds addresses
 * from the current port, so it needs start first. handle answers one GET or HEAD request per
 * connection, with optional single byte-range support, and then closes the socket.
 */
package com.rallerex.movie.data.cache

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class LocalHttpServer(private val root: File) {
    private var serverSocket: ServerSocket? = null
    /**
     * Set by start, and cleared by stop or when the accept loop of the current socket ends.
     */
    private val running = AtomicBoolean(false)
    private var pool = Executors.newCachedThreadPool()

    /**
     * Volatile so that urlFor on other threads sees the port set in start; it stays 0 until start
     * runs.
     */
    @Volatile
    var port: Int = 0
        private set

    fun start(): Int {
        synchronized(this) {
            // Repeated calls while the socket is open and running return the same port and do not
            // rebind.
            if (running.get() && serverSocket != null && !serverSocket!!.isClosed && port > 0) {
                return port
            }
            serverSocket?.runCatching { close() }
            if (pool.isShutdown) pool = Executors.newCachedThreadPool()
            // Port 0 lets the system choose a free port; the backlog is 50, and binding to
            // loopback keeps other hosts from connecting.
            serverSocket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")).apply { reuseAddress = true }
            port = serverSocket!!.localPort
            running.set(true)
            val ss = serverSocket!!
            pool.execute {
                // Closing the socket makes accept throw, which breaks the loop.
                while (running.get() && !ss.isClosed) {
                    try {
                        val client = ss.accept()
                        client.tcpNoDelay = true
                        // Each client runs on its own pool thread, so a long transfer never holds
                        // up accept.
                        pool.execute { handle(client) }
                    } catch (_: Exception) {
                        break
                    }
                }
                // Only clears running if this loop's socket is still the current one, so a loop
                // for a replaced socket cannot mark a newer server as stopped.
                synchronized(this@LocalHttpServer) {
                    if (serverSocket === ss) running.set(false)
                }
            }
        }
        return port
    }

    fun stop() {
        running.set(false)
        runCatching { serverSocket?.close() }
        pool.shutdownNow()
    }

    fun urlFor(relativePath: String): String = "http://127.0.0.1:$port/${relativePath.trimStart('/')}"

    private fun handle(socket: Socket) {
        socket.use { s ->
            val input = BufferedInputStream(s.getInputStream())
            val out = BufferedOutputStream(s.getOutputStream())
            // On an empty stream it returns with no reply, and use still closes the socket.
            val requestLine = readLine(input) ?: return
            val parts = requestLine.split(' ')
            // Only the method and target are read; the HTTP version part is ignored.
            if (parts.size < 2 || (parts[0] != "GET" && parts[0] != "HEAD")) {
                writeSimple(out, 400, "text/plain", "bad request")
                return
            }
            var rangeHeader: String? = null
            // Headers are read up to the blank line or end of stream; only Range is kept, and a
            // later Range line overrides an earlier one.
            while (true) {
                val h = readLine(input) ?: break
                if (h.isEmpty()) break
                if (h.startsWith("Range:", ignoreCase = true)) {
                    rangeHeader = h.substringAfter(':').trim()
                }
            }
            val rawPath = parts[1]
            // Drops the query string; with no "?" the whole target is kept.
            val pathOnly = rawPath.substringBefore('?', rawPath)
            // URLDecoder also turns "+" into a space.
            val decoded = URLDecoder.decode(pathOnly, "UTF-8")
            val rel = decoded.removePrefix("/")
            // canonicalFile resolves ".." and symbolic links before the containment check, and the
            // root itself or a directory yields 404.
            val target = File(root, rel).canonicalFile
            // Only files inside the root directory are served.
            if (!target.path.startsWith(root.canonicalPath + File.separator) || !target.isFile) {
                writeSimple(out, 404, "text/plain", "not found")
                return
            }
            val mime = mimeOf(target.name)
            val fileLen = target.length()
            // Null when there is no usable Range, in which case the whole file is sent with 200.
            val rangeSpec = parseRange(rangeHeader, fileLen)
            val head = parts[0] == "HEAD"

            if (head) {
                // HEAD gets the same status and lengths as GET, but no body.
                writeHeaders(out, if (rangeSpec != null) 206 else 200, mime, fileLen, rangeSpec, headOnly = true)
                return
            }

            if (rangeSpec != null) {
                val (start, end) = rangeSpec
                // Both ends are inclusive: a range of 0 to 99 sends 100 bytes.
                val length = end - start + 1
                writeHeaders(out, 206, mime, fileLen, rangeSpec, headOnly = false)
                RandomAccessFile(target, "r").use { raf ->
                    raf.seek(start)
                    var remaining = length
                    val buf = ByteArray(65536)
                    while (remaining > 0) {
                        // Each read asks for no more than what remains; a short file ends the loop
                        // early.
                        val read = raf.read(buf, 0, minOf(buf.size.toLong(), remaining).toInt())
                        if (read <= 0) break
                        out.write(buf, 0, read)
                        remaining -= read
                    }
                }
                out.flush()
                return
            }

            writeHeaders(out, 200, mime, fileLen, null, headOnly = false)
            FileInputStream(target).use { fis -> fis.copyTo(out, 8192) }
            out.flush()
        }
    }

    /**
     * Matched by extension with case ignored; unknown extensions get a generic binary type.
     */
    private fun mimeOf(name: String): String = when {
        name.endsWith(".m3u8", true) -> "application/vnd.apple.mpegurl"
        name.endsWith(".ts", true) -> "video/mp2t"
        name.endsWith(".m4s", true) || name.endsWith(".mp4", true) || name.endsWith(".fmp4", true) -> "video/mp4"
        name.endsWith(".key", true) || name.endsWith(".bin", true) -> "application/octet-stream"
        name.endsWith(".jpg", true) || name.endsWith(".jpeg", true) -> "image/jpeg"
        name.endsWith(".png", true) -> "image/png"
        name.endsWith(".webp", true) -> "image/webp"
        else -> "application/octet-stream"
    }

    /**
     * Only the first range of a list is used. For a 1000-byte file, "bytes=500-" gives (500, 999)
     * and "bytes=900-2000" is clamped to (900, 999). A suffix such as "bytes=-500", or a start at
     * or beyond the length, returns null, so the whole file is sent.
     */
    private fun parseRange(header: String?, length: Long): Pair<Long, Long>? {
        if (header.isNullOrBlank() || length <= 0) return null
        if (!header.startsWith("bytes=", ignoreCase = true)) return null
        val spec = header.substringAfter("bytes=").substringBefore(',').trim()
        val dash = spec.indexOf('-')
        if (dash < 0) return null
        val startS = spec.substring(0, dash).trim()
        val endS = spec.substring(dash + 1).trim()
        val start = startS.toLongOrNull() ?: return null
        val end = endS.toLongOrNull() ?: (length - 1)
        if (start < 0 || start >= length || end < start) return null
        return start to minOf(end, length - 1)
    }

    /**
     * Builds the line one byte per char, drops CR and ends at LF. At end of stream it returns any
     * partial text, or null if nothing was read.
     */
    private fun readLine(input: BufferedInputStream): String? {
        val sb = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return if (sb.isEmpty()) null else sb.toString()
            if (b == '\n'.code) return sb.toString()
            if (b == '\r'.code) continue
            sb.append(b.toChar())
        }
    }

    private fun writeHeaders(
        out: BufferedOutputStream,
        code: Int,
        mime: String,
        contentLength: Long,
        range: Pair<Long, Long>?,
        headOnly: Boolean
    ) {
        val status = when (code) {
            206 -> "206 Partial Content"
            404 -> "404 Not Found"
            200 -> "200 OK"
            else -> "$code Error"
        }
        val lines = StringBuilder()
        lines.append("HTTP/1.1 $status\r\n")
        lines.append("Content-Type: $mime\r\n")
        lines.append("Accept-Ranges: bytes\r\n")
        // Lets clients cache responses for a day.
        lines.append("Cache-Control: public, max-age=86400\r\n")
        lines.append("Connection: close\r\n")
        if (range != null) {
            val (s, e) = range
            val partLen = e - s + 1
            // For a range of (0, 99) in a 1000-byte file this writes "bytes 0-99/1000" and
            // Content-Length 100.
            lines.append("Content-Range: bytes $s-$e/$contentLength\r\n")
            lines.append("Content-Length: $partLen\r\n")
        } else {
            lines.append("Content-Length: $contentLength\r\n")
        }
        lines.append("\r\n")
        out.write(lines.toString().toByteArray(Charsets.UTF_8))
        // Only HEAD flushes here; for GET the caller flushes after writing the body.
        if (headOnly) out.flush()
    }

    /**
     * Used for the 400 and 404 replies; any other code, such as 400, gets the generic "Error"
     * status text.
     */
    private fun writeSimple(out: BufferedOutputStream, code: Int, mime: String, body: String) {
        val status = when (code) {
            404 -> "404 Not Found"
            else -> "$code Error"
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        val head = "HTTP/1.1 $status\r\nContent-Type: $mime\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n"
        out.write(head.toByteArray(Charsets.UTF_8))
        out.write(bytes)
        out.flush()
    }
}
