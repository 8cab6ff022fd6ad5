/*
 * Holds the app's shared preference stores and API objects, and runs the session, watch-progress,
 * task, update and notice flows over them. A single ApiClient built from the prefs feeds both the
 * API wrapper and the entry repository, and the update service reads those same prefs and that
 * repository. Login state lives in prefs: refreshDeviceLogin writes a device session, and
 * verifySession, logout and restoreAccount build on it. The sync helpers skip the server whenever
 * the stored token is blank. Fire-and-forget uploads run on one IO scope whose SupervisorJob keeps
 * a failed launch from cancelling its siblings.
 */
package auth

import android.content.Context
import android.util.Log
import com.rallerex.movie.YouziApp
import com.rallerex.movie.data.api.ApiClient
import com.rallerex.movie.data.api.YouziApis
import com.rallerex.movie.data.cache.VideoCacheStore
import com.rallerex.movie.data.entry.EntryRepository
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.model.Notice
import com.rallerex.movie.data.model.UserInfo
import com.rallerex.movie.data.prefs.AppPrefs
import com.rallerex.movie.data.prefs.IdSetStore
import com.rallerex.movie.data.prefs.LongFavStore
import com.rallerex.movie.data.prefs.ShortFavStore
import com.rallerex.movie.data.prefs.TaskStore
import com.rallerex.movie.data.prefs.WatchProgress
import com.rallerex.movie.data.prefs.WatchProgressStore
import com.rallerex.movie.data.update.UpdateService
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AuthManager(app: YouziApp) {
    /**
     * Property initializers and the init block run in declaration order, so prefs must stay above
     * init, and updateService must stay below it because it reads entryRepo.
     */
    val prefs = AppPrefs(app.applicationContext)
    val apis: YouziApis
    val entryRepo: EntryRepository

    init {
        // 接口和入口仓库共用同一个 ApiClient
        val client = ApiClient(prefs)
        apis = YouziApis(client)
        entryRepo = EntryRepository(prefs, client)
    }

    val videoCache = VideoCacheStore(app.applicationContext)
    // The same store and settings under the names that the cache, detail and profile screens use.
    val cacheStore get() = videoCache
    val downloads get() = videoCache
    fun identity() = prefs
    val updateService = UpdateService(app.applicationContext, prefs, entryRepo)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val shortFav = ShortFavStore(prefs)
    val longFav = LongFavStore(prefs)
    val likeShortIds = IdSetStore(prefs, "like_short_videos")
    val likeLongIds = IdSetStore(prefs, "like_long_videos")
    val favLongIds = IdSetStore(prefs, "fav_long_video_ids")
    /**
     * Unlike the other stores, this one is handed a raw SharedPreferences file rather than the
     * AppPrefs wrapper.
     */
    val taskStore = TaskStore(app.applicationContext.getSharedPreferences("youzi_prefs", Context.MODE_PRIVATE))
    val progressStore = WatchProgressStore(prefs)

    // 设备登录。auto=true 时先清掉本地凭据再用设备号重新登录；auto=false 时已登录则直接放行。
    suspend fun refreshDeviceLogin(auto: Boolean): Boolean {
        // With auto false, a logged-in flag plus a non-blank token returns true with no network
        // call.
        if (!auto && prefs.isAccountLoggedIn() && prefs.token().isNotBlank()) return true
        // 未标记登录但本地 token 还在时先校验，有效就不必重新登录。
        if (!auto && !prefs.isAccountLoggedIn() && prefs.token().isNotBlank() && runCatching { apis.userInfo() }.isSuccess) return true
        // Clearing first means a failed login leaves no stale credentials behind.
        if (auto) prefs.clearAuth()
        return runCatching {
            val device = prefs.deviceNo()
            var channel = prefs.channelCode()
            if (channel.isBlank()) channel = "".trim()
            val data = apis.loginDevice(device, "2.1.32", "A", "com.rallerex.movie", channel)
            val token = data.auth?.token.orEmpty()
            // runCatching is inline, so this return leaves refreshDeviceLogin with false before
            // anything is stored, and getOrElse never runs.
            if (token.isBlank()) return false
            val account = data.user?.account.orEmpty()
            val display = data.user?.displayName().orEmpty()
            val avatar = data.user?.avatar.orEmpty()
            prefs.setDeviceSession(token, account, display, avatar)
            true
        }.getOrElse { error ->
            val msg = error.message.orEmpty()
            Log.e("YouziAuth", "loginDevice failed: $msg")
            // Only these message substrings overwrite the stored API base; any other failure just
            // returns false.
            val apiNotReady = msg.contains("doesn't exist", ignoreCase = true) || msg.contains("1146") || msg.contains("请登录")
            if (apiNotReady) prefs.setApiBase("")
            false
        }
    }

    // 冷启动校验：未登录时走设备登录；已登录则校验凭据，失败时清掉凭据重新登录。
    suspend fun verifySession(): Boolean {
        if (!prefs.isAccountLoggedIn() || prefs.token().isBlank()) {
            return refreshDeviceLogin(auto = false)
        }
        // Only a check that the server answered with a refusal triggers the full re-login that
        // clears credentials; offline, a server error or a cancelled check keeps the account.
        val check = runCatching { apis.userInfo() }
        val error = check.exceptionOrNull()
        // Rethrowing keeps coroutine cancellation propagating instead of being treated as a
        // refusal.
        if (error is CancellationException) throw error
        // For example, "HTTP 503" returns false and keeps the credentials, while "HTTP 401"
        // reaches the next line and forces a re-login.
        if (error is IOException || error?.message.orEmpty().startsWith("HTTP 5")) return false
        return check.isSuccess || refreshDeviceLogin(auto = true)
    }

    suspend fun logout() {
        prefs.clearAuth()
        // The result is discarded, so logout completes even when the new device login fails.
        runCatching { refreshDeviceLogin(auto = true) }
    }

    fun recordTask(task: String) {
        // The task is recorded locally first, so it is kept even when there is no token or the
        // upload fails.
        taskStore.record(task)
        if (prefs.token().isBlank()) return
        scope.launch {
            runCatching {
                apis.welfareRecord(task)
                // Then pulls the server's task status, so the local snapshot follows it.
                taskStore.refreshRemote(apis)
            }
        }
    }

    // 本地先存一份，已登录时再同步到后端。
    fun saveWatchProgress(positionMs: Long, movieId: Int, episodeIndex: Int, durationMs: Long) {
        if (movieId <= 0) return
        // Stored in seconds, and compared against the remote updatedAt in loadWatchProgress.
        val now = System.currentTimeMillis() / 1000
        // A negative episode becomes 0, and a position of -500 is stored as 0.
        val safeIdx = if (episodeIndex < 0) 0 else episodeIndex
        progressStore.put(WatchProgress(movieId, safeIdx, positionMs.coerceAtLeast(0), durationMs.coerceAtLeast(0), now))
        if (prefs.token().isBlank()) return
        scope.launch {
            runCatching { apis.movieProgressSave(movieId, safeIdx, positionMs.coerceAtLeast(0), durationMs.coerceAtLeast(0)) }
        }
    }

    suspend fun loadWatchProgress(movieId: Int): WatchProgress? {
        val local = progressStore.get(movieId)
        if (prefs.token().isBlank()) return local
        val remote = runCatching { apis.movieProgressGet(movieId) }.getOrNull() ?: return local
        val remoteProgress = WatchProgress(
            movieId = remote.id,
            episodeIndex = remote.episodeIndex,
            positionMs = remote.positionMs,
            durationMs = remote.durationMs,
            updatedAt = remote.updatedAt,
        )
        // A tie goes to the remote copy, which then overwrites the local entry.
        if (local == null || remoteProgress.updatedAt >= local.updatedAt) {
            progressStore.put(remoteProgress)
            return remoteProgress
        }
        // 本地较新则推送到后端。
        runCatching { apis.movieProgressSave(local.movieId, local.episodeIndex, local.positionMs, local.durationMs) }
        return local
    }

    // 用身份码（原设备号）重新设备登录以恢复账号，返回显示名。
    suspend fun restoreAccount(code: String): String {
        val device = code.trim()
        // The length is checked after trimming, so a 7-character code padded with spaces still
        // throws IllegalArgumentException, and it does so before any credentials are cleared.
        require(device.length in 8..64) { "身份码格式不对" }
        prefs.clearAuth()
        prefs.adoptDeviceNo(device)
        val deviceNo = prefs.deviceNo()
        var channel = prefs.channelCode()
        if (channel.isBlank()) channel = "".trim()
        // Exceptions from loginDevice propagate to the caller, with prefs already cleared and the
        // adopted device number in place.
        val data = apis.loginDevice(deviceNo, "2.1.32", "A", "com.rallerex.movie", channel)
        val token = data.auth?.token.orEmpty()
        require(token.isNotBlank()) { "恢复失败，未返回凭证" }
        val account = data.user?.account.orEmpty()
        val display = data.user?.displayName().orEmpty()
        val avatar = data.user?.avatar.orEmpty()
        prefs.setDeviceSession(token, account, display, avatar)
        // The name falls back from the display name to the account, and then to the fixed default
        // below.
        val name = data.user?.displayName().orEmpty().ifBlank { data.user?.account.orEmpty() }
        return name.ifBlank { "红豆用户" }
    }

    suspend fun updateProfile(nickname: String?, avatar: String?): UserInfo {
        // A null nickname or avatar is sent to the server as an empty string.
        val nick = nickname?.trim().orEmpty()
        val avatarUrl = avatar?.trim().orEmpty()
        val user = apis.updateProfile(nick, avatarUrl)
        val savedName = user.displayName()
        // Blank values from the server are stored as null.
        prefs.setProfile(
            savedName.ifBlank { null },
            user.avatar.ifBlank { null },
        )
        return user
    }

    // 检查更新：强制更新总是返回；可选更新在关闭自动更新或已忽略该版本时不返回。
    suspend fun checkUpdate(): ApkUpdateInfo? {
        // If refreshAndCheck throws, the result comes from updateService.check() instead.
        val result = runCatching { updateService.refreshAndCheck() }.getOrElse { updateService.check() }
        val info = result.info ?: return null
        if (!result.hasUpdate) return null
        val effective = updateService.withEffectiveForce(info)
        // A forced update is returned before the auto-update setting and the dismissed version are
        // considered.
        if (effective.forceUpdate) return effective
        if (!prefs.autoUpdateEnabled() || prefs.dismissedUpdateVersion() == effective.latestVersion) return null
        return effective
    }

    // 忽略该版本（强制更新不记）。
    fun dismissUpdate(info: ApkUpdateInfo?) {
        // Forced updates are never recorded, so checkUpdate keeps returning them.
        if (info == null || info.forceUpdate) return
        prefs.setDismissedUpdateVersion(info.latestVersion)
    }

    /**
     * A notice whose title and content are both blank is never shown.
     */
    fun shouldShowNotice(notice: Notice): Boolean =
        (notice.title.isNotBlank() || notice.content.isNotBlank()) && !prefs.wasAnnouncementShown(noticeKey(notice))

    fun markNoticeShown(notice: Notice) = prefs.markAnnouncementShown(noticeKey(notice))

    /**
     * Any edit to the title or content produces a new key, so the edited notice shows again; two
     * notices with matching hash codes would share a key.
     */
    private fun noticeKey(notice: Notice) = "notice_${notice.title.hashCode()}_${notice.content.hashCode()}"
}
