// Stand-in for the app's backend (the real server is not available here), written from the app's
// callers only: data/api/YouziApis.kt (paths and request fields), data/model/*.kt (reply keys) and
// data/prefs/TaskStore.kt (task ids, points and targets). This file holds the in-memory state
// seeded from stubs/seed.json and the work of every /api endpoint.
package stubs

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** A failed call: becomes the envelope {"code": code, "data": null, "msg": message}. */
class ApiError(val code: Int, override val message: String) : RuntimeException(message)

internal fun JsonObject.str(key: String): String =
    (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content?.trim().orEmpty()

internal fun JsonObject.long(key: String, default: Long): Long =
    (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content?.trim()?.toDoubleOrNull()?.toLong() ?: default

internal fun JsonObject.int(key: String, default: Int): Int = long(key, default.toLong()).toInt()

internal fun JsonObject.bool(key: String): Boolean = str(key) == "true"

internal fun JsonObject.objects(key: String): List<JsonObject> =
    (this[key] as? JsonArray)?.map { it.jsonObject }.orEmpty()

internal class Video(val short: Boolean, o: JsonObject) {
    val id = o.int("id", 0)
    val title = o.str("title")
    val cover = o.str("cover").ifBlank { "video-$id" }
    val categoryId = o.int("category_id", 0)
    val desc = o.str("desc")
    val baseLike = o.int("like", 0)
    val baseWatch = o.int("watch", 0)
    val comment = o.int("comment", 0)
    val duration = o.int("duration", 0)
    val episodes = o.int("episodes", 0)
    val hlsKey = o.bool("hls_key")
    var views = 0
    var shares = 0
    var dwellMs = 0L
}

internal class Day(val date: String) {
    var points = 0
    var checkin = false
    var watch = 0
    var discover = false
    var favorite = false
    var share = false
    var welfare = false
    val claimed = LinkedHashSet<String>()
}

internal class Progress(val id: Int, val episode: Int, val positionMs: Long, val durationMs: Long, val updatedAt: Long)

internal class User(val id: Int, var deviceNo: String) {
    var account = ""
    var passwordHash = ""
    var nick = "用户$id"
    var avatar = ""
    val likes = LinkedHashSet<Int>()
    val favs = LinkedHashSet<Int>()
    val shortFavs = LinkedHashSet<Int>()
    val shared = LinkedHashSet<Int>()
    val progress = LinkedHashMap<Int, Progress>()
    var adClicks = 0
    var totalPoints = 0
    var streak = 0
    var lastCheckin = ""
    var day = Day("")
}

/** reward, target: the same as TaskStore.TASK_DEFS in the app. */
private val TASKS = linkedMapOf(
    "checkin" to (10 to 1), "watch" to (8 to 3), "discover" to (5 to 1),
    "favorite" to (5 to 1), "share" to (5 to 1), "welfare" to (5 to 1),
)

private const val TOKEN_TTL_S = 30L * 24 * 3600

internal class StubApi(private val seed: JsonObject, private val base: () -> String) {
    private class Route(val auth: Boolean, val run: (User?, JsonObject) -> JsonElement)
    private class Session(val userId: Int, val expiresAt: Long)

    private val random = SecureRandom()
    private val users = ArrayList<User>()
    private val tokens = HashMap<String, Session>()
    private val videos = seed.objects("videos").map { Video(false, it) } + seed.objects("shorts").map { Video(true, it) }
    private val byId = videos.associateBy { it.id }
    private val ads = seed.objects("ads")
    private val adClicks = HashMap<Int, Int>()
    private val config = seed["config"]?.jsonObject ?: JsonObject(emptyMap())
    private val menuNames = HashMap<Int, String>()
    private val menuParent = HashMap<Int, Int>()
    private val shortCategories = seed.objects("short_categories")
    private val epSep = seed.str("episode_separator").ifEmpty { "#" }
    private val nameSep = seed.str("episode_name_separator").ifEmpty { "$" }
    private val zone = ZoneId.of("Asia/Shanghai")

    init {
        require(byId.size == videos.size) { "seed: video ids must be unique across videos and shorts" }
        fun walk(nodes: List<JsonObject>, parent: Int) {
            for (n in nodes) {
                val id = n.int("id", 0)
                menuNames[id] = n.str("name")
                menuParent[id] = parent
                walk(n.objects("child"), id)
            }
        }
        walk((config["video_frame"] as? JsonObject)?.objects("menus").orEmpty(), 0)
    }

    private val routes: Map<String, Route> = mapOf(
        "/api/auth/login" to Route(false) { _, b -> login(b) },
        "/api/auth/logindevice" to Route(false) { _, b -> loginDevice(b) },
        "/api/auth/reg" to Route(false) { _, b -> register(b) },
        "/api/user/info" to Route(true) { u, _ -> userJson(u!!) },
        "/api/user/update" to Route(true) { u, b -> updateUser(u!!, b) },
        "/api/movie/video-category-list" to Route(true) { _, b ->
            val cats = descendants(b.int("typeid", 0))
            page(longVideos().filter { cats == null || it.categoryId in cats }, b, 18)
        },
        "/api/movie/drama-list" to Route(true) { _, b ->
            val cats = descendants(b.int("typeid", 0))
            page(longVideos().filter { it.episodes > 0 && (cats == null || it.categoryId in cats) }, b, 18)
        },
        "/api/movie/search" to Route(true) { _, b ->
            val kw = b.str("keyword")
            if (kw.isEmpty()) throw ApiError(1, "请输入搜索关键词")
            page(videos.filter { it.title.contains(kw, ignoreCase = true) }, b, 18)
        },
        "/api/movie/recommend" to Route(true) { _, b -> recommend(b) },
        "/api/movie/detail" to Route(true) { _, b -> video(b.int("id", 0)).also { it.views++ }.let(::videoJson) },
        "/api/movie/like" to Route(true) { u, b -> toggle(u!!.likes, video(b.int("id", 0)), "liked") },
        "/api/movie/fav" to Route(true) { u, b -> toggle(u!!.favs, video(b.int("id", 0)), "fav") },
        "/api/movie/likelist" to Route(true) { u, _ -> videoList(u!!.likes) },
        "/api/movie/favlist" to Route(true) { u, _ -> videoList(u!!.favs) },
        "/api/movie/progress/get" to Route(true) { u, b -> u!!.progress[b.int("id", 0)]?.let(::progressJson) ?: JsonObject(emptyMap()) },
        "/api/movie/progress" to Route(true) { u, b -> saveProgress(u!!, b) },
        "/api/movie/progress/recent" to Route(true) { u, _ ->
            buildJsonObject {
                put("list", JsonArray(u!!.progress.values.sortedByDescending { it.updatedAt }.take(20).map(::progressJson)))
            }
        },
        "/api/short-video/categories" to Route(true) { _, _ ->
            JsonArray(shortCategories.map { c -> buildJsonObject { put("id", c.int("id", 0)); put("name", c.str("name")) } })
        },
        "/api/short-video/list" to Route(true) { _, b ->
            val cat = b.int("category_id", 0)
            page(videos.filter { it.short && (cat == 0 || it.categoryId == cat) }, b, 12)
        },
        "/api/short-video/detail" to Route(true) { _, b -> videoJson(video(videoId(b))) },
        "/api/short-video/like" to Route(true) { u, b -> toggle(u!!.likes, video(videoId(b)), "liked") },
        "/api/short-video/fav" to Route(true) { u, b -> toggle(u!!.shortFavs, video(videoId(b)), "fav") },
        "/api/short-video/share" to Route(true) { u, b ->
            val v = video(videoId(b))
            v.shares++
            u!!.shared += v.id
            buildJsonObject { put("id", v.id); put("share", v.shares) }
        },
        "/api/short-video/signal" to Route(true) { _, b -> signal(b) },
        "/api/welfare/categories" to Route(true) { _, _ -> JsonArray(seed.objects("welfare_categories")) },
        "/api/welfare/ads" to Route(true) { _, b ->
            val cat = b.int("category_id", 0)
            adList(ads.filter { cat == 0 || it.int("category_id", 0) == cat })
        },
        "/api/welfare/feed" to Route(true) { _, b ->
            val scene = b.str("scene").ifEmpty { "feed" }
            val limit = b.int("limit", 20).coerceIn(1, 100)
            if (!adOpen()) JsonArray(emptyList()) else adList(ads.filter { it.str("scene") == scene }.take(limit))
        },
        "/api/welfare/ad/click" to Route(true) { u, b ->
            val id = b.int("ad_id", b.int("id", 0))
            if (ads.none { it.int("id", 0) == id }) throw ApiError(404, "广告不存在")
            val n = (adClicks[id] ?: 0) + 1
            adClicks[id] = n
            u!!.adClicks++
            buildJsonObject { put("id", id); put("clicks", n); put("action_type", b.str("action_type")) }
        },
        "/api/welfare/tasks/status" to Route(true) { u, _ -> snapshot(u!!) },
        "/api/welfare/tasks/checkin" to Route(true) { u, _ -> checkin(u!!) },
        "/api/welfare/tasks/claim" to Route(true) { u, b -> claim(u!!, b.str("id")) },
        "/api/welfare/tasks/record" to Route(true) { u, b -> record(u!!, b.str("event")) },
        "/api/system/info" to Route(false) { _, _ ->
            buildJsonObject {
                seed["startup"]?.let { put("startup", withUrls(it)) }
                put("config", withUrls(config))
            }
        },
    )

    fun knows(path: String) = path in routes

    /** Runs one decrypted request; returns the envelope. Calls are serialised on this object. */
    @Synchronized
    fun call(path: String, token: String?, body: JsonObject): JsonObject {
        val route = routes[path] ?: return envelope(404, null, "接口不存在: $path")
        return try {
            val user = if (route.auth) userFor(token) else null
            envelope(0, route.run(user, body), "")
        } catch (e: ApiError) {
            envelope(e.code, null, e.message)
        } catch (e: Exception) {
            envelope(500, null, "服务器错误: ${e.message}")
        }
    }

    /** How often an ad's click was reported (/api/welfare/ad/click). */
    @Synchronized
    fun adClicks(id: Int): Int = adClicks[id] ?: 0

    fun hlsKeyed(mediaName: String): Boolean =
        byId[mediaName.substringBefore('-').toIntOrNull() ?: -1]?.hlsKey == true

    // ---- auth and users

    private fun userFor(token: String?): User {
        val t = token?.trim().orEmpty()
        val s = tokens[t] ?: throw ApiError(401, "未登录或登录已过期")
        if (s.expiresAt < nowS()) {
            tokens.remove(t)
            throw ApiError(401, "未登录或登录已过期")
        }
        return users.first { it.id == s.userId }
    }

    private fun issue(u: User): JsonObject {
        val bytes = ByteArray(24).also(random::nextBytes)
        val token = bytes.joinToString("") { "%02x".format(it) }
        val exp = nowS() + TOKEN_TTL_S
        tokens[token] = Session(u.id, exp)
        return buildJsonObject { put("token", token); put("expiresAt", exp) }
    }

    private fun newUser(deviceNo: String): User =
        User(users.size + 1, deviceNo).also { it.avatar = "avatar-${it.id}"; users += it }

    private fun hash(password: String, account: String): String =
        MessageDigest.getInstance("SHA-256").digest("$account:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun loginDevice(b: JsonObject): JsonElement {
        val device = b.str("device_no")
        if (device.isEmpty() || device.length > 128) throw ApiError(1, "设备号无效")
        val user = users.firstOrNull { it.deviceNo == device } ?: newUser(device)
        return buildJsonObject {
            put("auth", buildJsonObject { put("token", issue(user)["token"]!!) })
            put("user", userJson(user))
        }
    }

    private fun login(b: JsonObject): JsonElement {
        val account = b.str("account")
        val password = b.str("password")
        if (account.isEmpty() || password.isEmpty()) throw ApiError(1, "请输入账号和密码")
        val user = users.firstOrNull { it.account == account && it.passwordHash == hash(password, account) }
            ?: throw ApiError(1, "账号或密码错误")
        return issue(user)
    }

    private fun register(b: JsonObject): JsonElement {
        val account = b.str("account")
        val password = b.str("password")
        if (account.length !in 3..32 || account.any { it.isWhitespace() }) throw ApiError(1, "账号需为3-32位且不含空格")
        if (password.length !in 6..64) throw ApiError(1, "密码需为6-64位")
        if (password != b.str("verify_password")) throw ApiError(1, "两次输入的密码不一致")
        if (users.any { it.account == account }) throw ApiError(1, "账号已存在")
        // A user of its own: this device's guest user stays itself (a later device login finds it),
        // and the app's bind pushes the local favourites to the new account.
        val user = newUser("")
        user.account = account
        user.passwordHash = hash(password, account)
        return issue(user)
    }

    private fun updateUser(u: User, b: JsonObject): JsonElement {
        val nick = b.str("nick")
        val avatar = b.str("avatar")
        if (nick.length > 20) throw ApiError(1, "昵称最多20个字")
        if (avatar.length > 512) throw ApiError(1, "头像地址过长")
        if (nick.isNotEmpty()) u.nick = nick
        if (avatar.isNotEmpty()) u.avatar = avatar
        return userJson(u)
    }

    private fun userJson(u: User) = buildJsonObject {
        put("id", u.id)
        put("account", u.account)
        put("nick", u.nick)
        put("nickname", u.nick)
        put("avatar", img(u.avatar))
        put("coins", 0)
        put("points", u.totalPoints)
        put("vip_level", 0)
        put("vip_end_time", 0)
        put("vip_expire", "")
        put("gold", 0)
    }

    // ---- videos

    private fun longVideos() = videos.filter { !it.short }

    private fun video(id: Int): Video = byId[id] ?: throw ApiError(404, "视频不存在")

    private fun videoId(b: JsonObject) = b.int("video_id", b.int("id", 0))

    /** The ids of the menu [typeId] and all menus under it; null for 0 = every category. */
    private fun descendants(typeId: Int): Set<Int>? {
        if (typeId == 0) return null
        return menuParent.keys.filter { id ->
            generateSequence(id) { menuParent[it]?.takeIf { p -> p != 0 } }.any { it == typeId }
        }.toSet()
    }

    private fun img(name: String) = if (name.startsWith("http")) name else "${base()}/img/$name.png"

    private fun media(v: Video, ep: Int): String = "${base()}/media/${v.id}${if (ep > 0) "-$ep" else ""}"

    private fun mu(v: Video): String = when {
        v.short -> media(v, 0) + ".mp4"
        v.episodes > 0 -> (1..v.episodes).joinToString(epSep) { "第${it}集$nameSep${media(v, it)}/index.m3u8" }
        else -> media(v, 0) + "/index.m3u8"
    }

    private fun likeCount(v: Video) = v.baseLike + users.count { v.id in it.likes }

    private fun videoJson(v: Video) = buildJsonObject {
        put("id", v.id)
        put("title", v.title)
        put("cover", img(v.cover))
        put("like", likeCount(v))
        put("watch", v.baseWatch + v.views)
        put("comment", v.comment)
        put("duration", v.duration)
        put("video_url", media(v, if (v.episodes > 0) 1 else 0) + ".mp4")
        put("mu", mu(v))
        put("category_name", if (v.short) shortCategories.firstOrNull { it.int("id", 0) == v.categoryId }?.str("name").orEmpty()
            else menuNames[v.categoryId].orEmpty())
        put("desc", v.desc)
        put("is_multi_episode", v.episodes > 1)
        put("episode_count", maxOf(v.episodes, 1))
    }

    private fun page(all: List<Video>, b: JsonObject, defaultSize: Int): JsonElement {
        val page = b.int("page", 1).coerceAtLeast(1)
        val size = b.int("page_size", defaultSize).coerceIn(1, 100)
        val items = all.drop((page - 1) * size).take(size)
        return buildJsonObject {
            put("list", JsonArray(items.map(::videoJson)))
            put("total", all.size)
            put("page", page)
        }
    }

    private fun videoList(ids: Collection<Int>) = buildJsonObject {
        val items = ids.reversed().mapNotNull { byId[it] }
        put("list", JsonArray(items.map(::videoJson)))
        put("total", items.size)
        put("page", 1)
    }

    private fun recommend(b: JsonObject): JsonElement {
        val exclude = b.int("exclude_id", 0)
        val limit = b.int("limit", 12).coerceIn(1, 50)
        val near = byId[exclude]?.categoryId
        val picks = longVideos().filter { it.id != exclude }
            .sortedWith(compareBy<Video> { it.categoryId != near }.thenByDescending { it.baseWatch + it.views })
            .take(limit)
        return JsonArray(picks.map(::videoJson))
    }

    private fun toggle(set: MutableSet<Int>, v: Video, key: String): JsonElement {
        val on = if (v.id in set) { set.remove(v.id); false } else { set.add(v.id); true }
        return buildJsonObject { put("id", v.id); put(key, on); put("like", likeCount(v)) }
    }

    private fun signal(b: JsonObject): JsonElement {
        val v = video(videoId(b))
        val event = b.str("event")
        if (event.isEmpty()) throw ApiError(1, "缺少 event")
        v.views++
        v.dwellMs += b.long("dwell_ms", 0).coerceIn(0, 600_000)
        return buildJsonObject { put("id", v.id); put("event", event); put("watch", v.baseWatch + v.views) }
    }

    private fun progressJson(p: Progress) = buildJsonObject {
        put("id", p.id)
        put("episode_index", p.episode)
        put("position_ms", p.positionMs)
        put("duration_ms", p.durationMs)
        put("updated_at", p.updatedAt)
    }

    private fun saveProgress(u: User, b: JsonObject): JsonElement {
        val v = video(b.int("id", 0))
        val ep = b.int("episode_index", 0).coerceAtLeast(0)
        if (v.episodes > 0 && ep >= v.episodes) throw ApiError(1, "剧集序号超出范围")
        val p = Progress(v.id, ep, b.long("position_ms", 0).coerceAtLeast(0), b.long("duration_ms", 0).coerceAtLeast(0), nowS())
        u.progress.remove(v.id)
        u.progress[v.id] = p
        return progressJson(p)
    }

    // ---- welfare

    private fun adOpen() = (config["ad_open"] as? JsonPrimitive)?.content != "false"

    private fun adList(list: List<JsonObject>) = JsonArray(list.map { a ->
        val id = a.int("id", 0)
        val cover = img(a.str("cover").ifBlank { "ad-$id" })
        buildJsonObject {
            put("id", id)
            put("title", a.str("title"))
            put("cover", cover)
            put("link", a.str("link"))
            put("image_url", cover)
            put("action_url", a.str("link"))
            put("description", a.str("description"))
            put("video_url", if (a.bool("video")) "${base()}/media/ad$id.mp4" else "")
            put("action_text", a.str("action_text"))
            put("scene", a.str("scene"))
            put("layout", a.str("layout"))
        }
    })

    /** Seed objects as they go out: every non-URL "cover" becomes an image URL of this server. */
    private fun withUrls(e: JsonElement): JsonElement = when (e) {
        is JsonObject -> JsonObject(e.mapValues { (k, v) ->
            if (k == "cover" && v is JsonPrimitive && v.isString && v.content.isNotEmpty()) JsonPrimitive(img(v.content)) else withUrls(v)
        })
        is JsonArray -> JsonArray(e.map(::withUrls))
        else -> e
    }

    // ---- daily tasks (the server side of TaskStore)

    private fun today() = LocalDate.now(zone).toString()

    private fun day(u: User): Day {
        if (u.day.date != today()) u.day = Day(today())
        return u.day
    }

    private fun progressOf(d: Day, id: String): Int = when (id) {
        "checkin" -> if (d.checkin) 1 else 0
        "watch" -> d.watch
        "discover" -> if (d.discover) 1 else 0
        "favorite" -> if (d.favorite) 1 else 0
        "share" -> if (d.share) 1 else 0
        "welfare" -> if (d.welfare) 1 else 0
        else -> 0
    }

    private fun snapshot(u: User): JsonObject {
        val d = day(u)
        return buildJsonObject {
            put("total_points", u.totalPoints)
            put("streak", u.streak)
            put("checkin_today", d.checkin)
            put("day_points", d.points)
            put("watch", d.watch)
            put("discover", d.discover)
            put("favorite", d.favorite)
            put("share", d.share)
            put("welfare", d.welfare)
            put("claimed", JsonArray(d.claimed.map { JsonPrimitive(it) }))
        }
    }

    private fun result(ok: Boolean, message: String, u: User) = buildJsonObject {
        put("ok", ok)
        put("message", message)
        put("snapshot", snapshot(u))
    }

    private fun checkin(u: User): JsonElement {
        val d = day(u)
        if (d.checkin || u.lastCheckin == today()) return result(false, "今天已经签过了", u)
        u.streak = if (u.lastCheckin == LocalDate.now(zone).minusDays(1).toString()) u.streak + 1 else 1
        u.lastCheckin = today()
        d.checkin = true
        val reward = TASKS.getValue("checkin").first
        if (d.claimed.add("checkin")) {
            d.points += reward
            u.totalPoints += reward
            return result(true, "签到成功，连续 ${u.streak} 天 · +$reward", u)
        }
        return result(true, "签到成功，连续 ${u.streak} 天", u)
    }

    private fun claim(u: User, id: String): JsonElement {
        val (reward, target) = TASKS[id] ?: return result(false, "任务不存在", u)
        val d = day(u)
        if (id in d.claimed) return result(false, "今日已领取", u)
        if (progressOf(d, id) < target) return result(false, "还没完成哦", u)
        d.claimed += id
        d.points += reward
        u.totalPoints += reward
        return result(true, "+$reward 活跃值", u)
    }

    private fun record(u: User, event: String): JsonElement {
        val d = day(u)
        when (event) {
            "checkin" -> Unit
            "watch" -> d.watch = minOf(TASKS.getValue("watch").second, d.watch + 1)
            "discover" -> d.discover = true
            "favorite" -> d.favorite = true
            "share" -> d.share = true
            "welfare" -> d.welfare = true
            else -> throw ApiError(1, "未知事件: $event")
        }
        return snapshot(u)
    }

    private fun nowS() = System.currentTimeMillis() / 1000
}

internal fun envelope(code: Int, data: JsonElement?, msg: String) = buildJsonObject {
    put("code", code)
    put("data", data ?: JsonNull)
    put("msg", msg)
}
