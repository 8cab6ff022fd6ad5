/*
 * Wraps one private SharedPreferences file as typed getters and setters for app settings, the
 * login session, the device code, app-lock PIN data, favourites and progress JSON, search history,
 * a short-video resume position, announcement and update state and a view counter. Every setter
 * writes with apply(), which updates the in-memory values at once and saves to disk in the
 * background, so a read right after a write sees the new value. Some lists are kept as joined
 * strings and rebuilt on each read, and getString and putString expose raw keys for other stores.
 */
package com.rallerex.movie.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.Locale
import java.util.UUID

class AppPrefs(context: Context) {
    /**
     * Uses the application context, so holding an instance does not keep an Activity alive.
     */
    private val app = context.applicationContext
    private val sp = app.getSharedPreferences("", Context.MODE_PRIVATE)

    fun apiBase(): String = sp.getString(KEY_API_BASE, "") ?: ""
    /**
     * Trailing slashes are stripped before saving, so "base/" and "base//" are both stored as
     * "base".
     */
    fun setApiBase(base: String) = sp.edit().putString(KEY_API_BASE, base.trimEnd('/')).apply()

    /**
     * Defaults to true when never set.
     */
    fun autoUpdateEnabled(): Boolean = sp.getBoolean(KEY_AUTO_UPDATE, true)
    fun setAutoUpdateEnabled(enabled: Boolean) = sp.edit().putBoolean(KEY_AUTO_UPDATE, enabled).apply()

    fun entrySeedUrls(): List<String> {
        return (sp.getString(KEY_ENTRY_SEEDS, "") ?: "")
            .split(*charArrayOf())
            .map { it.trim() }
            .filter { it.isNotBlank() }
    }

    fun mergeEntrySeedUrls(urls: Collection<String>) {
        // Existing URLs come first and new ones after, distinct() keeps the first copy, and
        // takeLast(24) drops the oldest: with 20 stored and 10 new distinct URLs, the 6 oldest
        // stored ones are removed, while a new URL already stored keeps its old position.
        val merged = (entrySeedUrls() + urls.map { it.trim() }.filter { it.isNotBlank() })
            .distinct()
            .takeLast(24)
        sp.edit().putString(KEY_ENTRY_SEEDS, merged.joinToString("\n")).apply()
    }

    /**
     * Resolves the device code in order: a code restored through adoptDeviceNo wins; otherwise the
     * normalized ANDROID_ID; otherwise any code already saved; otherwise a new 32-character hex
     * string from a random UUID with dashes removed, saved for later calls.
     */
    fun deviceNo(): String {
        if (sp.getBoolean(KEY_DEVICE_RESTORED, false)) {
            val fromPrefs = sp.getString(KEY_DEVICE, "").orEmpty().trim()
            if (fromPrefs.isNotBlank()) return fromPrefs
        }
        // ANDROID_ID 优先，其次已保存的设备码，最后随机生成
        val androidId = androidIdStable()
        if (androidId.isNotBlank()) {
            val deviceNo = "" + androidId
            // Writes only when the value changed, avoiding a disk write on every call.
            if (sp.getString(KEY_DEVICE, "").orEmpty() != deviceNo) {
                sp.edit().putString(KEY_DEVICE, deviceNo).apply()
            }
            return deviceNo
        }
        val fromPrefs = sp.getString(KEY_DEVICE, "").orEmpty()
        if (fromPrefs.isNotBlank()) return fromPrefs
        val deviceNo = "" + UUID.randomUUID().toString().replace("-", "")
        sp.edit().putString(KEY_DEVICE, deviceNo).apply()
        return deviceNo
    }

    private fun androidIdStable(): String {
        // runCatching turns any exception from the settings lookup into an empty result.
        val raw = runCatching {
            Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty().trim()
        // A blank ID or one matching BROKEN_ANDROID_ID is treated as missing so deviceNo falls
        // back; lowercasing with Locale.ROOT keeps the result the same under every device locale.
        if (raw.isBlank() || raw.equals(BROKEN_ANDROID_ID, ignoreCase = true)) return ""
        return raw.lowercase(Locale.ROOT)
    }

    /** 采纳指定的设备码，并标记为已恢复。 */
    fun adoptDeviceNo(deviceNo: String) {
        // Trims first so whitespace-only input fails the require check and throws
        // IllegalArgumentException; the restored flag then makes deviceNo return this code ahead
        // of ANDROID_ID.
        val clean = deviceNo.trim()
        require(clean.isNotBlank()) { "" }
        sp.edit()
            .putString(KEY_DEVICE, clean)
            .putBoolean(KEY_DEVICE_RESTORED, true)
            .apply()
    }

    fun token(): String = sp.getString(KEY_TOKEN, "") ?: ""
    fun setToken(token: String) = sp.edit().putString(KEY_TOKEN, token).apply()

    fun channelCode(): String = sp.getString(KEY_CHANNEL, "") ?: ""
    fun setChannelCode(code: String) = sp.edit().putString(KEY_CHANNEL, code.trim()).apply()

    fun account(): String = sp.getString(KEY_ACCOUNT, "") ?: ""
    fun nick(): String = sp.getString(KEY_NICK, "") ?: ""
    fun avatar(): String = sp.getString(KEY_AVATAR, "") ?: ""

    fun isAccountLoggedIn(): Boolean = sp.getBoolean(KEY_ACCOUNT_LOGIN, false)

    /**
     * Marks an account login: the nick falls back to the account when blank, and the avatar is
     * always overwritten, even with an empty string.
     */
    fun setAccountSession(
        token: String,
        account: String,
        nick: String = "",
        avatar: String = "",
    ) {
        sp.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_ACCOUNT, account)
            .putString(KEY_NICK, nick.ifBlank { account })
            .putString(KEY_AVATAR, avatar)
            .putBoolean(KEY_ACCOUNT_LOGIN, true)
            .apply()
    }

    /** 仅更新资料字段，不动 token */
    fun setProfile(nick: String? = null, avatar: String? = null) {
        val editor = sp.edit()
        // Null leaves the field as it is, while an empty string clears it.
        if (nick != null) editor.putString(KEY_NICK, nick.trim())
        if (avatar != null) editor.putString(KEY_AVATAR, avatar.trim())
        editor.apply()
    }

    fun setAvatar(url: String) =
        sp.edit().putString(KEY_AVATAR, url.trim()).apply()

    fun setNick(nick: String) =
        sp.edit().putString(KEY_NICK, nick.trim()).apply()

    /**
     * Stores a device session with the account-login flag false; the display name is the nick,
     * else the account, and a blank avatar keeps whatever avatar was saved before.
     */
    fun setDeviceSession(token: String, account: String = "", nick: String = "", avatar: String = "") {
        val displayName = nick.ifBlank { account }.ifBlank { "" }
        val editor = sp.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_ACCOUNT, account)
            .putString(KEY_NICK, displayName)
            .putBoolean(KEY_ACCOUNT_LOGIN, false)
        if (avatar.isNotBlank()) editor.putString(KEY_AVATAR, avatar)
        editor.apply()
    }

    /** 退出账号：清空 token 与账号资料；设备码保留 */
    fun clearAuth() {
        // Device code, app-lock data and other settings are left untouched.
        sp.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_ACCOUNT)
            .remove(KEY_NICK)
            .remove(KEY_AVATAR)
            .putBoolean(KEY_ACCOUNT_LOGIN, false)
            .apply()
    }

    /**
     * Only the token is checked, so a session from setDeviceSession counts just like an account
     * login.
     */
    fun hasSession(): Boolean = token().isNotBlank()

    /**
     * The "[]" default applies only when the key is absent.
     */
    fun shortFavJson(): String = sp.getString(KEY_SHORT_FAV, "[]") ?: ""
    fun setShortFavJson(json: String) = sp.edit().putString(KEY_SHORT_FAV, json).apply()

    fun longFavJson(): String = sp.getString(KEY_LONG_FAV, "[]") ?: ""
    fun setLongFavJson(json: String) = sp.edit().putString(KEY_LONG_FAV, json).apply()

    /**
     * Defaults to an empty JSON object when the key is absent.
     */
    fun watchProgressJson(): String = sp.getString(KEY_WATCH_PROGRESS, "{}") ?: ""
    fun setWatchProgressJson(json: String) = sp.edit().putString(KEY_WATCH_PROGRESS, json).apply()

    fun lockPinHash(): String = sp.getString(KEY_LOCK_HASH, "") ?: ""
    fun lockPinSalt(): String = sp.getString(KEY_LOCK_SALT, "") ?: ""
    /**
     * All three must hold, so a flag left true without a saved hash or salt still reads as
     * disabled.
     */
    fun isAppLockEnabled(): Boolean =
        sp.getBoolean(KEY_LOCK_ENABLED, false) && lockPinHash().isNotBlank() && lockPinSalt().isNotBlank()

    /**
     * Stores hash and salt strings as given; no hashing happens in this class.
     */
    fun setAppLockPin(hash: String, salt: String) {
        sp.edit()
            .putString(KEY_LOCK_HASH, hash)
            .putString(KEY_LOCK_SALT, salt)
            .putBoolean(KEY_LOCK_ENABLED, true)
            .apply()
    }

    fun clearAppLock() {
        sp.edit()
            .remove(KEY_LOCK_HASH)
            .remove(KEY_LOCK_SALT)
            .putBoolean(KEY_LOCK_ENABLED, false)
            .apply()
    }

    /**
     * Blank stored text gives an empty list, and blank pieces are dropped.
     */
    fun historyKeywords(): List<String> {
        val text = sp.getString(KEY_HISTORY, "") ?: ""
        if (text.isBlank()) return emptyList()
        return text.split(*charArrayOf())
            .filter { it.isNotBlank() }
    }

    fun pushHistory(keyword: String) {
        // Moves the keyword to the front, removing any earlier copy, and keeps the 20 newest:
        // pushing a 21st distinct keyword drops the oldest one.
        val list = historyKeywords().toMutableList()
        list.removeAll { it == keyword }
        list.add(0, keyword)
        while (list.size > 20) list.removeAt(list.lastIndex)
        sp.edit().putString(KEY_HISTORY, list.joinToString("")).apply()
    }

    fun delHistory(keyword: String) {
        val list = historyKeywords().filter { it != keyword }
        sp.edit().putString(KEY_HISTORY, list.joinToString("")).apply()
    }

    fun clearHistory() = sp.edit().remove(KEY_HISTORY).apply()

    /**
     * Raw access by key for values without a dedicated accessor; a null result reads as an empty
     * string.
     */
    fun getString(key: String, defaultValue: String = ""): String =
        sp.getString(key, defaultValue) ?: ""

    fun putString(key: String, value: String) =
        sp.edit().putString(key, value).apply()

    /**
     * Returns null unless a positive page and a non-blank date are stored; a missing index or
     * video reads as 0.
     */
    fun shortRecPos(): ShortRecPos? {
        val page = sp.getInt(KEY_SHORT_REC_PAGE, 0)
        val idx = sp.getInt(KEY_SHORT_REC_INDEX, 0)
        val date = sp.getString(KEY_SHORT_REC_DATE, "") ?: ""
        val video = sp.getInt(KEY_SHORT_REC_VIDEO, 0)
        if (page <= 0 || date.isBlank()) return null
        return ShortRecPos(page, idx, date, video)
    }

    fun setShortRecPos(page: Int, index: Int, date: String, video: Int = 0) {
        sp.edit()
            .putInt(KEY_SHORT_REC_PAGE, page)
            .putInt(KEY_SHORT_REC_INDEX, index)
            .putString(KEY_SHORT_REC_DATE, date)
            .putInt(KEY_SHORT_REC_VIDEO, video)
            .apply()
    }

    fun clearShortRecPos() {
        sp.edit()
            .remove(KEY_SHORT_REC_PAGE)
            .remove(KEY_SHORT_REC_INDEX)
            .remove(KEY_SHORT_REC_DATE)
            .remove(KEY_SHORT_REC_VIDEO)
            .apply()
    }

    /** 已展示过的公告 ID（逗号分隔） */
    fun wasAnnouncementShown(announcementId: String): Boolean {
        // Compares whole comma-separated entries, so ID "1" is not found in "12,21".
        val shown = sp.getString(KEY_ANNOUNCE, "").orEmpty()
        return shown.split(',').any { it == announcementId }
    }

    fun markAnnouncementShown(announcementId: String) {
        // Blank entries are dropped and the set skips an ID already present; the set keeps
        // insertion order, so a new ID is appended last.
        val shown = sp.getString(KEY_ANNOUNCE, "").orEmpty().split(',')
            .filter { it.isNotBlank() }
            .toMutableSet()
        shown += announcementId
        sp.edit().putString(KEY_ANNOUNCE, shown.joinToString(",")).apply()
    }

    fun dismissedUpdateVersion(): String =
        sp.getString(KEY_UPDATE_DISMISS, "") ?: ""

    fun setDismissedUpdateVersion(version: String) =
        sp.edit().putString(KEY_UPDATE_DISMISS, version).apply()

    fun apkUpdateJson(): String = sp.getString(KEY_APK_UPDATE, "") ?: ""
    fun setApkUpdateJson(json: String) = sp.edit().putString(KEY_APK_UPDATE, json).apply()

    /**
     * Falls back to "default" both when the key is absent and when a blank value was saved.
     */
    fun appIconId(): String =
        sp.getString(KEY_APP_ICON, "default").orEmpty().ifBlank { "default" }

    fun setAppIconId(iconId: String) =
        sp.edit().putString(KEY_APP_ICON, iconId).apply()

    /** 短剧集数累计浏览次数加一，返回新值 */
    fun bumpDramaEpisodeViews(): Int {
        // Reads the current count and writes count plus one; with nothing stored, the first call
        // returns 1.
        val next = dramaEpisodeViews() + 1
        sp.edit().putInt(KEY_DRAMA_EP_VIEWS, next).apply()
        return next
    }

    /**
     * Negative stored values read as 0.
     */
    fun dramaEpisodeViews(): Int =
        sp.getInt(KEY_DRAMA_EP_VIEWS, 0).coerceAtLeast(0)

    companion object {
        private const val KEY_API_BASE = "api_base"
        private const val KEY_AUTO_UPDATE = "entry_auto_update"
        private const val KEY_ENTRY_SEEDS = "entry_seed_urls"
        private const val KEY_DEVICE = "device_no"
        private const val KEY_DEVICE_RESTORED = "device_no_restored"
        private const val BROKEN_ANDROID_ID = ""
        private const val KEY_TOKEN = "token"
        private const val KEY_CHANNEL = "channel_code"
        private const val KEY_ACCOUNT = "account"
        private const val KEY_NICK = "nick"
        private const val KEY_AVATAR = "avatar"
        private const val KEY_ACCOUNT_LOGIN = "account_logged_in"
        private const val KEY_SHORT_FAV = "fav_short_videos"
        private const val KEY_LONG_FAV = "fav_long_videos"
        // These three keys are public, unlike the rest, so they can be used from outside the class
        // through getString and putString.
        const val KEY_FAV_LONG = "fav_long_video_ids"
        const val KEY_LIKE_SHORT = "like_short_videos"
        const val KEY_LIKE_LONG = "like_long_videos"
        private const val KEY_HISTORY = "search_history"
        private const val KEY_WATCH_PROGRESS = "watch_progress_json"
        private const val KEY_LOCK_ENABLED = "app_lock_enabled"
        private const val KEY_LOCK_HASH = "app_lock_hash"
        private const val KEY_LOCK_SALT = "app_lock_salt"
        private const val KEY_SHORT_REC_PAGE = "short_rec_page"
        private const val KEY_SHORT_REC_INDEX = "short_rec_index"
        private const val KEY_SHORT_REC_DATE = "short_rec_date"
        private const val KEY_SHORT_REC_VIDEO = "short_rec_video"
        private const val KEY_ANNOUNCE = "shown_announcements"
        private const val KEY_UPDATE_DISMISS = "dismissed_update_version"
        private const val KEY_APK_UPDATE = "apk_update_json"
        private const val KEY_APP_ICON = "app_icon_id"
        private const val KEY_DRAMA_EP_VIEWS = "drama_episode_views"
    }
}
