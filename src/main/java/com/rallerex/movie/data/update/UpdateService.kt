/*
 * Handles in-app APK updates by reading a stored update descriptor from AppPrefs and comparing
 * dotted versions to decide whether an update applies and whether it is forced. It downloads the
 * APK from a list of mirror URLs into the app's files directory, with optional SHA-256 checking,
 * and hands the file to the system installer through a FileProvider URI. A separate private
 * SharedPreferences file holds the cached APK's version and size, plus two flag pairs ("awaiting
 * install" and "pending install after permission") that callers can read to resume after the user
 * leaves for settings. Downloads go to a .part file, which becomes the final name only after size
 * and hash checks pass, so hasCachedApk can rely on the final file once its remembered version
 * matches.
 */
package com.rallerex.movie.data.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import com.rallerex.movie.data.entry.EntryRepository
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.net.AppHttp
import com.rallerex.movie.data.prefs.AppPrefs
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.Request

/**
 * Holds no mutable fields of its own; all state lives in the two preference stores and the updates
 * directory.
 */
class UpdateService(private val context: Context, private val prefs: AppPrefs, private val entry: EntryRepository) {
    /**
     * Launched only means startActivity returned for the installer, not that installation
     * finished; NeedPermission means the app may not yet request package installs.
     */
    sealed class InstallOutcome {
        data object Launched : InstallOutcome()
        data object NeedPermission : InstallOutcome()
        data class Failed(val message: String) : InstallOutcome()
    }

    /**
     * Ready carries the final renamed file, its length and the trimmed version it was downloaded
     * for.
     */
    sealed class DownloadOutcome {
        data class Ready(val file: File, val bytes: Long, val version: String) : DownloadOutcome()
        data class Failed(val message: String) : DownloadOutcome()
    }

    /**
     * Lets a stored descriptor with extra fields still decode instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Distinct from AppPrefs, which stores the descriptor JSON; this store holds only cache
     * metadata and resume flags.
     */
    private val updatePrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Any exception or blank label falls back to a fixed string; installPermissionGuide embeds the
     * result.
     */
    fun appLabel(): String = runCatching {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(context.packageName, 0)).toString().trim()
    }.getOrNull().orEmpty().ifBlank { "\u7ea2\u8c46" }

    /**
     * Returns null both when nothing is stored and when the stored JSON fails to decode, so
     * callers cannot tell the two apart.
     */
    fun cachedUpdateInfo(): ApkUpdateInfo? {
        val raw = prefs.apkUpdateJson()
        if (raw.isBlank()) return null
        return runCatching { json.decodeFromString(ApkUpdateInfo.serializer(), raw) }.getOrNull()
    }

    /**
     * hasUpdate is true only when the current version is strictly older than latestVersion; equal
     * or newer gives false with a message, and the returned info carries forceUpdate as adjusted
     * by withEffectiveForce.
     */
    fun check(currentVersion: String = "2.1.32"): CheckResult {
        val info = cachedUpdateInfo() ?: return CheckResult(false, message = "\u6682\u65e0\u7248\u672c\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
        val effective = withEffectiveForce(info, currentVersion)
        return if (compareVersions(currentVersion, effective.latestVersion) < 0) {
            CheckResult(true, effective)
        } else {
            CheckResult(false, effective, "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c")
        }
    }

    /**
     * Any exception from refreshApkUpdate is discarded, so check then reads whatever descriptor
     * AppPrefs holds at that point.
     */
    suspend fun refreshAndCheck(currentVersion: String = "2.1.32"): CheckResult = withContext(Dispatchers.IO) {
        runCatching { entry.refreshApkUpdate() }
        check(currentVersion)
    }

    fun saveUpdateInfo(info: ApkUpdateInfo) {
        prefs.setApkUpdateJson(json.encodeToString(ApkUpdateInfo.serializer(), info))
    }

    /**
     * Forces when the flag is already set or the current version is below a non-blank minimum;
     * e.g. current 2.0.5 against minimum 2.1.0 differs at the second part (0 < 1), so a copy with
     * forceUpdate = true is returned.
     */
    fun withEffectiveForce(info: ApkUpdateInfo, currentVersion: String = "2.1.32"): ApkUpdateInfo {
        val belowMin = info.minSupportedVersion.isNotBlank() && compareVersions(currentVersion, info.minSupportedVersion) < 0
        return if (info.forceUpdate || belowMin) info.copy(forceUpdate = true) else info
    }

    /**
     * Each dot-separated part keeps only its digits and becomes 0 if none remain, and the shorter
     * list is padded with zeros. So "1.2" equals "1.2.0", "1.10" beats "1.9" (10 > 9), and
     * "2.1-rc" reads as [2, 1]. The sign comes from the first differing part.
     */
    fun compareVersions(v1: String, v2: String): Int {
        fun parts(v: String) = v.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        val a = parts(v1); val b = parts(v2)
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }; val y = b.getOrElse(i) { 0 }
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    /**
     * installCachedApk checks this before anything else.
     */
    fun canInstallPackages(): Boolean = context.packageManager.canRequestPackageInstalls()

    /**
     * Gives an empty string when no usable URL is configured.
     */
    fun resolvedDownloadUrl(info: ApkUpdateInfo): String {
        return downloadCandidates(info).firstOrNull().orEmpty()
    }

    /**
     * Trims, drops blanks and duplicates in first-seen order, then adds the version query; e.g. ["
     * a.apk ", "a.apk", ""] with version 2.2 gives ["a.apk?v=2.2"].
     */
    fun downloadCandidates(info: ApkUpdateInfo): List<String> {
        val ver = info.latestVersion.trim()
        return info.updateUrls
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()
            .map { withVersionQuery(it, ver) }
    }

    /**
     * Tries mirrors in order and returns the first Ready. onProgress runs on the Main dispatcher,
     * and its percent is -1 when the server sends no content length.
     */
    suspend fun downloadApk(info: ApkUpdateInfo, onProgress: (percent: Int, downloadedBytes: Long, totalBytes: Long) -> Unit = { _, _, _ -> }): DownloadOutcome =
        withContext(Dispatchers.IO) {
            val candidates = downloadCandidates(info)
            val version = info.latestVersion.trim()
            if (candidates.isEmpty()) return@withContext DownloadOutcome.Failed("\u672a\u914d\u7f6e\u4e0b\u8f7d\u5730\u5740\uff08\u5165\u53e3 apk_update.update_urls\uff09")
            if (version.isEmpty()) return@withContext DownloadOutcome.Failed("\u672a\u914d\u7f6e\u7248\u672c\u53f7")

            // Old cache locations are cleaned first, because purgeLegacyCache reads the remembered
            // version before clearCacheMeta below erases it.
            purgeLegacyCache()
            val dir = updateDir()
            val target = dir.resolve(APK_NAME)
            val part = dir.resolve(APK_PART)
            // Clearing metadata before any bytes are written means an interrupted download leaves
            // no remembered version, so hasCachedApk later deletes whatever file remains.
            clearCacheMeta()
            runCatching { if (target.exists()) target.delete() }

            var lastError = "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
            candidates.forEachIndexed { index, candidate ->
                runCatching { if (part.exists()) part.delete() }
                val outcome = downloadOne(candidate, version, info.apkSha256, part, target, onProgress)
                // The labelled return leaves the whole withContext block on the first success,
                // skipping the remaining mirrors.
                if (outcome is DownloadOutcome.Ready) return@withContext outcome
                if (outcome is DownloadOutcome.Failed) {
                    lastError = outcome.message
                    // Reset the progress display before trying the next mirror
                    if (index < candidates.lastIndex) {
                        withContext(Dispatchers.Main.immediate) { onProgress(0, 0L, -1L) }
                    }
                }
            }

            // Reached only when every mirror failed; the reported message is the last mirror's
            // error.
            runCatching { part.delete() }
            clearCacheMeta()
            DownloadOutcome.Failed(lastError)
        }

    /**
     * Reuses a cached APK whose remembered version matches latestVersion, otherwise downloads
     * first. Both paths mark awaiting install before launching. Launched clears both flag pairs,
     * while NeedPermission records the pending version so a caller can retry after settings. The
     * progress adapter drops negative percentages, which mean unknown length.
     */
    suspend fun downloadAndInstall(info: ApkUpdateInfo, onProgress: (Int) -> Unit = {}): InstallOutcome {
        return if (hasCachedApk(info.latestVersion)) {
            markAwaitingInstall(info.latestVersion)
            installCachedApk(info.latestVersion).also { outcome ->
                if (outcome == InstallOutcome.Launched) {
                    clearAwaitingInstall()
                    clearPendingInstallAfterPermission()
                } else if (outcome == InstallOutcome.NeedPermission) {
                    markPendingInstallAfterPermission(info.latestVersion)
                }
            }
        } else when (val dl = downloadApk(info) { pct, _, _ -> if (pct >= 0) onProgress(pct) }) {
            is DownloadOutcome.Failed -> InstallOutcome.Failed(dl.message)
            is DownloadOutcome.Ready -> {
                // dl.version is the trimmed latestVersion, the same value installCachedApk
                // validates against.
                markAwaitingInstall(dl.version)
                installCachedApk(info.latestVersion).also { outcome ->
                    if (outcome == InstallOutcome.Launched) {
                        clearAwaitingInstall()
                        clearPendingInstallAfterPermission()
                    } else if (outcome == InstallOutcome.NeedPermission) {
                        markPendingInstallAfterPermission(info.latestVersion)
                    }
                }
            }
        }
    }

    fun hasAwaitingInstall(): Boolean = updatePrefs.getBoolean(KEY_AWAITING_INSTALL, false)

    fun awaitingInstallVersion(): String = updatePrefs.getString(KEY_AWAITING_VERSION, null).orEmpty().trim()

    /**
     * Has side effects: it purges old cache locations on every call, clears metadata when the file
     * is missing or shorter than MIN_APK_BYTES, and deletes the file when the remembered version
     * differs. The comparison goes through compareVersions, so "2.1" matches "2.1.0".
     */
    fun hasCachedApk(latestVersion: String): Boolean {
        purgeLegacyCache()
        val version = latestVersion.trim()
        if (version.isEmpty()) return false
        val file = cachedApkFile()
        if (!file.isFile || file.length() < MIN_APK_BYTES) {
            clearCacheMeta()
            return false
        }
        val cachedVersion = rememberedVersion()
        if (cachedVersion.isEmpty() || compareVersions(cachedVersion, version) != 0) {
            runCatching { file.delete() }
            clearCacheMeta()
            return false
        }
        return true
    }

    /**
     * Prefers the stored byte count and uses the file length only when none was stored.
     */
    fun cachedApkBytes(latestVersion: String): Long {
        if (!hasCachedApk(latestVersion)) return 0L
        val fromPrefs = updatePrefs.getLong(KEY_BYTES, 0L)
        if (fromPrefs > 0L) return fromPrefs
        return cachedApkFile().length()
    }

    /**
     * Permission is checked before the file, so a missing file without permission still reports
     * NeedPermission.
     */
    fun installCachedApk(latestVersion: String): InstallOutcome {
        if (!canInstallPackages()) return InstallOutcome.NeedPermission
        if (!hasCachedApk(latestVersion)) return InstallOutcome.Failed("\u5b89\u88c5\u5305\u4e0d\u5b58\u5728\u6216\u7248\u672c\u4e0d\u5339\u914d")
        return launchSystemInstaller(cachedApkFile())
    }

    /**
     * NEW_TASK is added because the context may not be an Activity, and the read grant lets the
     * installer open the FileProvider URI. Any exception becomes Failed.
     */
    fun launchSystemInstaller(file: File): InstallOutcome {
        if (!file.isFile || file.length() < MIN_APK_BYTES) {
            return InstallOutcome.Failed("\u5b89\u88c5\u5305\u4e0d\u5b58\u5728")
        }
        return runCatching {
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(intent)
            InstallOutcome.Launched
        }.getOrElse { InstallOutcome.Failed("\u65e0\u6cd5\u6253\u5f00\u7cfb\u7edf\u5b89\u88c5\u5668") }
    }

    fun installPermissionGuide(): String =
        "\u8bf7\u5728\u5217\u8868\u4e2d\u627e\u5230\u300c${appLabel()}\u300d\uff0c\u6253\u5f00\u300c\u5141\u8bb8\u5b89\u88c5\u5e94\u7528\u300d\u5f00\u5173\uff0c\u7136\u540e\u8fd4\u56de\uff1b\u8fd4\u56de\u540e\u4f1a\u81ea\u52a8\u7ee7\u7eed\u5b89\u88c5\u3002"

    /**
     * Tries the per-app unknown-sources screen, then the app details screen; if both throw,
     * nothing is reported.
     */
    fun openInstallPermissionSettings() {
        val pkg = context.packageName
        val direct = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$pkg")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (runCatching { context.startActivity(direct) }.isSuccess) return
        // Fall back to the app details page when the direct settings screen is unavailable
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$pkg")).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
            )
        }
    }

    /**
     * These flags are set by downloadAndInstall on NeedPermission and cleared once the installer
     * launches.
     */
    fun hasPendingInstallAfterPermission(): Boolean = updatePrefs.getBoolean(KEY_PENDING_INSTALL, false)

    fun pendingInstallVersion(): String = updatePrefs.getString(KEY_PENDING_VERSION, null).orEmpty().trim()

    fun clearPendingInstallAfterPermission() {
        updatePrefs.edit().remove(KEY_PENDING_INSTALL).remove(KEY_PENDING_VERSION).apply()
    }

    fun markPendingInstallAfterPermission(version: String) {
        updatePrefs.edit()
            .putBoolean(KEY_PENDING_INSTALL, true)
            .putString(KEY_PENDING_VERSION, version.trim())
            .apply()
    }

    /**
     * Non-positive sizes give an empty string. At 10 MB and above the value is truncated, e.g.
     * 15,728,640 bytes gives "15 MB"; below that one decimal is kept, e.g. 5,242,880 gives "5.0
     * MB".
     */
    fun formatBytes(bytes: Long): String {
        if (bytes <= 0L) return ""
        val mb = bytes / (1024.0 * 1024.0)
        return if (mb >= 10) "${mb.toInt()} MB" else String.format("%.1f MB", mb)
    }

    /**
     * Makes a blocking OkHttp call, which is acceptable because the caller already runs on
     * Dispatchers.IO.
     */
    private suspend fun downloadOne(
        candidate: String,
        version: String,
        expectedSha256: String,
        part: File,
        target: File,
        onProgress: (percent: Int, downloadedBytes: Long, totalBytes: Long) -> Unit,
    ): DownloadOutcome = runCatching {
        val request = Request.Builder()
            .url(candidate)
            .header("Accept", "*/*")
            .method("GET", null)
            .build()
        val call = AppHttp.downloadClient.newCall(request)
        call.execute().use { resp ->
            if (!resp.isSuccessful) return@runCatching DownloadOutcome.Failed("\u4e0b\u8f7d\u5931\u8d25\uff08HTTP ${resp.code}\uff09")
            val body = resp.body ?: return@runCatching DownloadOutcome.Failed("\u4e0b\u8f7d\u5185\u5bb9\u4e3a\u7a7a")
            // contentLength is -1 when unknown, which disables both percentages and the completion
            // trigger below.
            val total = body.contentLength()
            var downloaded = 0L
            var lastReported = 0L
            body.byteStream().use { input ->
                FileOutputStream(part).use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read <= 0) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        // Report progress at most every PROGRESS_STEP bytes, and once when complete
                        if (downloaded - lastReported >= PROGRESS_STEP || (total > 0L && downloaded >= total)) {
                            lastReported = downloaded
                            // e.g. 3,000,000 of 12,000,000 bytes gives 25; coerceIn caps servers
                            // that send more than they announce.
                            val pct = if (total > 0L) ((downloaded * 100L) / total).toInt().coerceIn(0, 100) else -1
                            withContext(Dispatchers.Main.immediate) {
                                onProgress(pct, downloaded, total)
                            }
                        }
                    }
                    output.flush()
                }
            }
            // Tiny bodies such as error pages served with status 200 are rejected before hashing.
            if (part.length() < MIN_APK_BYTES) {
                part.delete()
                return@runCatching DownloadOutcome.Failed("\u4e0b\u8f7d\u6587\u4ef6\u65e0\u6548")
            }
            // The expected hash is lowercased to match sha256Hex output; a blank value skips
            // verification entirely.
            val expected = expectedSha256.trim().lowercase(Locale.ROOT)
            if (expected.isNotBlank()) {
                val actual = sha256Hex(part)
                if (actual != expected) {
                    part.delete()
                    return@runCatching DownloadOutcome.Failed("\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                }
            }
            if (target.exists()) target.delete()
            // When rename returns false, the file is copied over and the .part removed instead.
            if (!part.renameTo(target)) {
                part.copyTo(target, overwrite = true)
                part.delete()
            }
            // Metadata is written only after the final file is in place, which is the order
            // hasCachedApk relies on.
            rememberCache(version, target.length())
            withContext(Dispatchers.Main.immediate) { onProgress(100, target.length(), target.length()) }
            DownloadOutcome.Ready(target, target.length(), version)
        }
    }.getOrElse { error ->
        runCatching { part.delete() }
        // The .part is deleted first; cancellation is rethrown so the coroutine stops rather than
        // treating it as a failed mirror.
        if (error is CancellationException) throw error
        // Blank messages or messages longer than 48 characters are replaced with a generic one.
        DownloadOutcome.Failed(error.message?.takeIf { it.isNotBlank() && it.length <= 48 } ?: "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    }

    /**
     * Leaves the URL alone when the version is empty or "v=" already appears; e.g. "a.apk?x=1"
     * with 2.2 becomes "a.apk?x=1&v=2.2".
     */
    private fun withVersionQuery(url: String, version: String): String {
        if (version.isEmpty() || url.contains("v=")) return url
        val sep = if (url.contains('?')) '&' else '?'
        return "$url${sep}v=${URLEncoder.encode(version, "UTF-8")}"
    }

    /**
     * mkdirs runs on every call, so the directory exists before any resolve.
     */
    private fun updateDir(): File = File(context.filesDir, "updates").apply { mkdirs() }

    private fun cachedApkFile(): File = updateDir().resolve(APK_NAME)

    /**
     * Deletes the file named after the remembered version, everything in cacheDir/updates, and any
     * youzi_update_*.apk in cacheDir; each failed deletion is ignored.
     */
    private fun purgeLegacyCache() {
        runCatching { File(context.cacheDir, "youzi_update_${rememberedVersion()}.apk").delete() }
        File(context.cacheDir, "updates").takeIf { it.isDirectory }?.listFiles()?.forEach { runCatching { it.delete() } }
        context.cacheDir.listFiles()?.filter { it.name.startsWith("youzi_update_") && it.name.endsWith(".apk") }?.forEach { runCatching { it.delete() } }
    }

    private fun rememberCache(version: String, bytes: Long) {
        updatePrefs.edit()
            .putString(KEY_VERSION, version.trim())
            .putLong(KEY_BYTES, bytes)
            .apply()
    }

    private fun clearCacheMeta() {
        updatePrefs.edit().remove(KEY_VERSION).remove(KEY_BYTES).apply()
    }

    private fun rememberedVersion(): String = updatePrefs.getString(KEY_VERSION, null).orEmpty().trim()

    /**
     * A blank version leaves the flags untouched.
     */
    fun markAwaitingInstall(version: String) {
        val ver = version.trim()
        if (ver.isEmpty()) return
        updatePrefs.edit().putBoolean(KEY_AWAITING_INSTALL, true).putString(KEY_AWAITING_VERSION, ver).apply()
    }

    fun clearAwaitingInstall() {
        updatePrefs.edit().remove(KEY_AWAITING_INSTALL).remove(KEY_AWAITING_VERSION).apply()
    }

    /**
     * Streams the file in BUFFER_SIZE chunks and renders each byte as two lowercase hex digits, 64
     * characters in total.
     */
    private fun sha256Hex(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString(separator = "") { b ->
            "%02x".format(b)
        }
    }

    /**
     * info is null only when no descriptor could be read.
     */
    data class CheckResult(
        val hasUpdate: Boolean,
        val info: ApkUpdateInfo? = null,
        val message: String = "",
    )

    companion object {
        private const val APK_NAME = "rallerex-update.apk"
        private const val APK_PART = "rallerex-update.apk.part"
        private const val PREFS = "rallerex_apk_update"
        private const val KEY_VERSION = "cached_version"
        private const val KEY_BYTES = "cached_bytes"
        private const val KEY_AWAITING_INSTALL = "awaiting_install"
        private const val KEY_AWAITING_VERSION = "awaiting_install_version"
        private const val KEY_PENDING_INSTALL = "pending_install_after_permission"
        private const val KEY_PENDING_VERSION = "pending_install_version"
        /**
         * 262,144 bytes between progress callbacks.
         */
        private const val PROGRESS_STEP = 256 * 1024L
        /**
         * Files shorter than this are treated as invalid by every file check here.
         */
        private const val MIN_APK_BYTES = 64L
        private const val BUFFER_SIZE = 64 * 1024
    }
}
