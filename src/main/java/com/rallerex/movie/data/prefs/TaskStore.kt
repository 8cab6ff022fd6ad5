/*
 * Tracks daily task progress and activity points, keeping a per-day JSON record and running totals
 * in SharedPreferences and, optionally, an in-memory snapshot from a remote service. Reads go
 * through snapshot(), which returns the remote snapshot when one is cached and otherwise rolls the
 * stored day over and parses it; status() derives per-task progress from that result. The remote
 * paths (refreshRemote, doCheckin, claim) store the server snapshot in the cache and mirror it
 * into prefs. With no api, local check-in and claim write prefs directly and drop the cache.
 * record() updates both the stored day and any cached snapshot, so progress shows before a
 * refetch.
 */
package com.rallerex.movie.data.prefs

import android.content.SharedPreferences
import com.rallerex.movie.data.api.YouziApis
import com.rallerex.movie.data.model.WelfareTaskSnapshot
import java.time.LocalDate
import java.time.ZoneId
import org.json.JSONObject

class TaskStore(private val sp: SharedPreferences) {
    @Volatile private var remoteCache: Snapshot? = null

    /**
     * target is the progress at which status() reports done, and reward is the number of points
     * the task is worth.
     */
    data class TaskDef(
        val id: String,
        val title: String,
        val subtitle: String,
        val reward: Int,
        val target: Int = 1,
        val action: String = "",
    )

    /**
     * claimed holds the ids whose reward has been taken for the current day.
     */
    data class Snapshot(
        val totalPoints: Int,
        val streak: Int,
        val checkinToday: Boolean,
        val dayPoints: Int,
        val watch: Int,
        val discover: Boolean,
        val favorite: Boolean,
        val share: Boolean,
        val welfare: Boolean,
        val claimed: Set<String>,
    )

    data class TaskStatus(
        val progress: Int,
        val target: Int,
        val done: Boolean,
        val claimed: Boolean,
    )

    fun snapshot(): Snapshot {
        remoteCache?.let { return it }
        ensureDay()
        val day = JSONObject(sp.getString(KEY_DAY, "{}") ?: "{}")
        val claimed = mutableSetOf<String>()
        /**
         * Only keys whose value is true count as claimed. A key stored as false is skipped.
         */
        day.optJSONObject("claimed")?.let { obj ->
            obj.keys()?.forEach { if (day.getJSONObject("claimed").optBoolean(it)) claimed.add(it) }
        }
        return Snapshot(
            totalPoints = sp.getInt(KEY_TOTAL, 0),
            streak = sp.getInt(KEY_STREAK, 0),
            checkinToday = day.optBoolean("checkin"),
            dayPoints = day.optInt("points"),
            watch = day.optInt("watch"),
            discover = day.optBoolean("discover"),
            favorite = day.optBoolean("favorite"),
            share = day.optBoolean("share"),
            welfare = day.optBoolean("welfare"),
            claimed = claimed,
        )
    }

    /**
     * An unknown id falls back to target 1 and progress 0, so it is never done. Example: watch = 5
     * gives progress min(5, 3) = 3 against target 3, so done is true.
     */
    fun status(id: String): TaskStatus {
        val s = snapshot()
        val target = TASK_DEFS.find { it.id == id }?.target ?: 1
        val progress = when (id) {
            "checkin" -> if (s.checkinToday) 1 else 0
            "watch" -> minOf(s.watch, WATCH_NEED)
            "discover" -> if (s.discover) 1 else 0
            "favorite" -> if (s.favorite) 1 else 0
            "share" -> if (s.share) 1 else 0
            "welfare" -> if (s.welfare) 1 else 0
            else -> 0
        }
        return TaskStatus(progress, target, progress >= target, s.claimed.contains(id))
    }

    /**
     * Prefs are updated first, then the cached snapshot, so both show the event. "checkin" changes
     * neither one, because check-in goes through doCheckin.
     */
    fun record(event: String) {
        mutateDay { day -> applyRecord(event, day) }
        synchronized(this) {
            val cache = remoteCache
            if (cache != null) {
                remoteCache = when (event) {
                    "checkin" -> cache
                    "watch" -> cache.copy(watch = minOf(cache.watch + 1, WATCH_NEED))
                    "discover" -> cache.copy(discover = true)
                    "favorite" -> cache.copy(favorite = true)
                    "share" -> cache.copy(share = true)
                    "welfare" -> cache.copy(welfare = true)
                    else -> cache
                }
            }
        }
    }

    /**
     * When the api returns null, the cache and prefs are left as they were and null is returned.
     */
    suspend fun refreshRemote(apis: YouziApis): Snapshot? {
        val data = apis.welfareTasksStatus() ?: return null
        val snap = fromRemote(data)
        synchronized(this) { remoteCache = snap }
        mirrorLocal(snap)
        return snap
    }

    suspend fun doCheckin(apis: YouziApis?): Pair<Boolean, String> {
        if (apis == null) return doCheckinLocal()
        val result = apis.welfareCheckin()
        result.snapshot?.let {
            val snap = fromRemote(it)
            synchronized(this) { remoteCache = snap }
            mirrorLocal(snap)
        }
        // A blank server message is replaced by a default success or failure text chosen by
        // result.ok.
        return result.ok to result.message.ifBlank { if (result.ok) "签到成功" else "签到失败" }
    }

    suspend fun claim(apis: YouziApis?, def: String, reward: Int): Pair<Boolean, String> {
        if (apis == null) return claimLocal(def, reward)
        val result = apis.welfareClaim(def)
        result.snapshot?.let {
            val snap = fromRemote(it)
            synchronized(this) { remoteCache = snap }
            mirrorLocal(snap)
        }
        // The default success text reports the caller's reward value, not the server's figure.
        val message = result.message.ifBlank { if (result.ok) "+$reward 活跃值" else "领取失败" }
        return result.ok to message
    }

    /**
     * The event is applied locally first, then sent to the server. The refetch then replaces the
     * locally patched cache with the server's view.
     */
    suspend fun recordRemote(apis: YouziApis, def: String) {
        record(def)
        apis.welfareRecord(def)
        refreshRemote(apis)
    }

    fun clearRemoteCache() { synchronized(this) { remoteCache = null } }

    /**
     * claimed is copied into a set, so duplicate ids from the server collapse into one.
     */
    private fun fromRemote(data: WelfareTaskSnapshot) = Snapshot(
        totalPoints = data.totalPoints,
        streak = data.streak,
        checkinToday = data.checkinToday,
        dayPoints = data.dayPoints,
        watch = data.watch,
        discover = data.discover,
        favorite = data.favorite,
        share = data.share,
        welfare = data.welfare,
        claimed = data.claimed.toSet(),
    )

    // Overwrites the local day record and totals with the server snapshot.
    private fun mirrorLocal(s: Snapshot) {
        ensureDay()
        // The day record is rebuilt under today's date, so a later ensureDay keeps it rather than
        // resetting it.
        sp.edit()
            .putInt(KEY_TOTAL, s.totalPoints)
            .putInt(KEY_STREAK, s.streak)
            .putString(
                KEY_DAY,
                JSONObject()
                    .put("date", today())
                    .put("points", s.dayPoints)
                    .put("checkin", s.checkinToday)
                    .put("watch", s.watch)
                    .put("discover", s.discover)
                    .put("favorite", s.favorite)
                    .put("share", s.share)
                    .put("welfare", s.welfare)
                    .put(
                        "claimed",
                        JSONObject().also { o ->
                            s.claimed.forEach { o.put(it, true) }
                        },
                    )
                    .toString(),
            )
            .apply()
    }

    private fun doCheckinLocal(): Pair<Boolean, String> {
        ensureDay()
        val day = JSONObject(sp.getString(KEY_DAY, "{}") ?: "{}")
        // KEY_LAST_CHECKIN lives outside the day record and survives the daily reset, so either
        // flag blocks a second check-in.
        if (day.optBoolean("checkin") || sp.getString(KEY_LAST_CHECKIN, "") == today()) {
            return false to "今天已经签过了"
        }
        // Example: last check-in was yesterday and the stored streak is 4, so the streak becomes
        // 5. An older or absent date restarts it at 1.
        val streak = if (sp.getString(KEY_LAST_CHECKIN, "") == yesterday()) sp.getInt(KEY_STREAK, 0) + 1 else 1
        day.put("checkin", true)
        val claims = day.optJSONObject("claimed") ?: JSONObject()
        // If "checkin" was already marked claimed, for example by a mirrored server snapshot, the
        // streak and date still update but no points are added.
        if (!claims.optBoolean("checkin")) {
            claims.put("checkin", true)
            day.put("points", day.optInt("points") + 10)
            day.put("claimed", claims)
            sp.edit()
                .putInt(KEY_TOTAL, sp.getInt(KEY_TOTAL, 0) + 10)
                .putInt(KEY_STREAK, streak)
                .putString(KEY_LAST_CHECKIN, today())
                .putString(KEY_DAY, day.toString())
                .apply()
            // Dropping the cache makes snapshot() read the prefs just written.
            synchronized(this) { remoteCache = null }
            return true to "签到成功，连续 $streak 天 · +10"
        }
        sp.edit()
            .putInt(KEY_STREAK, streak)
            .putString(KEY_LAST_CHECKIN, today())
            .putString(KEY_DAY, day.toString())
            .apply()
        synchronized(this) { remoteCache = null }
        return true to "签到成功，连续 $streak 天"
    }

    private fun claimLocal(def: String, reward: Int): Pair<Boolean, String> {
        ensureDay()
        val day = JSONObject(sp.getString(KEY_DAY, "{}") ?: "{}")
        val claimed = day.optJSONObject("claimed") ?: JSONObject()
        // A reward can be claimed only once per day record. The record resets when the date
        // changes.
        if (claimed.optBoolean(def)) return false to "今日已领取"
        // Eligibility is checked against the raw stored day. Only watch needs a count, namely
        // WATCH_NEED.
        val ok =
            when (def) {
                "checkin" -> day.optBoolean("checkin")
                "watch" -> day.optInt("watch") >= WATCH_NEED
                "discover" -> day.optBoolean("discover")
                "favorite" -> day.optBoolean("favorite")
                "share" -> day.optBoolean("share")
                "welfare" -> day.optBoolean("welfare")
                else -> false
            }
        if (!ok) return false to "还没完成哦"
        claimed.put(def, true)
        day.put("claimed", claimed)
        // The reward goes into both the day's points and the all-time total.
        day.put("points", day.optInt("points") + reward)
        sp.edit()
            .putInt(KEY_TOTAL, sp.getInt(KEY_TOTAL, 0) + reward)
            .putString(KEY_DAY, day.toString())
            .apply()
        synchronized(this) { remoteCache = null }
        return true to "+$reward 活跃值"
    }

    /**
     * ensureDay runs first, so block always edits a record dated today. apply() updates the
     * in-memory prefs at once, so reads that follow see the change.
     */
    private fun mutateDay(block: (JSONObject) -> Unit) {
        ensureDay()
        val day = JSONObject(sp.getString(KEY_DAY, "{}") ?: "{}")
        block(day)
        sp.edit().putString(KEY_DAY, day.toString()).apply()
    }

    // Resets the stored day record when its date is not today.
    private fun ensureDay() {
        val day = JSONObject(sp.getString(KEY_DAY, "{}") ?: "{}")
        // A record with a missing or stale date is replaced by a zeroed record for today. Totals,
        // streak and last check-in are left untouched.
        if (day.optString("date") == today()) return
        sp.edit()
            .putString(
                KEY_DAY,
                JSONObject()
                    .put("date", today())
                    .put("points", 0)
                    .put("checkin", false)
                    .put("watch", 0)
                    .put("discover", false)
                    .put("favorite", false)
                    .put("share", false)
                    .put("welfare", false)
                    .put("claimed", JSONObject())
                    .toString(),
            )
            .apply()
    }

    /**
     * Days roll over at midnight in the Asia/Shanghai zone, whatever the device's zone. The ISO
     * yyyy-MM-dd text is compared as a string.
     */
    private fun today(): String = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString()

    private fun yesterday(): String = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1L).toString()

    companion object {
        private const val KEY_TOTAL = "task_total_points"
        private const val KEY_STREAK = "task_streak"
        private const val KEY_LAST_CHECKIN = "task_last_checkin"
        private const val KEY_DAY = "task_day_json"
        // WATCH_NEED is both the target for the watch task and the cap on its stored counter.
        const val WATCH_NEED = 3

        // doCheckinLocal adds a fixed 10 points, which matches the checkin reward listed here.
        // Other rewards reach claim through its reward argument.
        val TASK_DEFS =
            listOf(
                TaskDef("checkin", "每日签到", "连续签到活跃值更高", 10, 1, "checkin"),
                TaskDef("watch", "刷推荐视频", "完整看完 3 条", 8, WATCH_NEED, "home"),
                TaskDef("discover", "逛一逛发现", "打开发现页看看片库", 5, 1, "drama"),
                TaskDef("favorite", "收藏一个内容", "短视频或片库均可", 5, 1, "home"),
                TaskDef("share", "分享一次", "把好看的内容分享出去", 5, 1, "home"),
                TaskDef("welfare", "看看精选活动", "品牌合作与限时福利", 5, 1, "welfare"),
            )

        // Unknown ids are ignored. watch is capped: 2 becomes 3, and 3 stays 3.
        private fun applyRecord(def: String, day: JSONObject) {
            when (def) {
                "checkin" -> Unit
                "watch" -> day.put("watch", minOf(WATCH_NEED, day.optInt("watch") + 1))
                "discover" -> day.put("discover", true)
                "favorite" -> day.put("favorite", true)
                "share" -> day.put("share", true)
                "welfare" -> day.put("welfare", true)
            }
        }
    }
}
