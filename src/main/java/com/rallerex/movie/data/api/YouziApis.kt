/*
 * Wraps the backend's JSON endpoints for sign-in, user profile, movies, short videos, welfare ads
 * and tasks, and system info. Each public method builds a JSON body, sends it through
 * ApiClient.post, and reads the returned envelope's code, msg and data. Failures are handled in
 * one of three ways. Strict methods throw IllegalStateException and decode data into a model.
 * Lenient methods turn any failure into an empty list, null or a failed action result.
 * Fire-and-forget actions discard the response. The private decode helpers accept data as a bare
 * JSON array or as an object wrapping the array under one of several keys.
 */
package com.rallerex.movie.data.api

import com.rallerex.movie.data.model.ApiEnvelope
import com.rallerex.movie.data.model.AuthTokenData
import com.rallerex.movie.data.model.LoginDeviceData
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.MovieWatchProgress
import com.rallerex.movie.data.model.PageList
import com.rallerex.movie.data.model.ShortCategory
import com.rallerex.movie.data.model.SystemInfoData
import com.rallerex.movie.data.model.UserInfo
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.model.WelfareCategory
import com.rallerex.movie.data.model.WelfareTaskActionResult
import com.rallerex.movie.data.model.WelfareTaskSnapshot
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * 后端接口封装：统一以 POST JSON 调用。
 */
class YouziApis(private val api: ApiClient) {

    /**
     * Re-read from the client on every access, so decoding uses whatever Json configuration
     * ApiClient.json() returns at that moment.
     */
    private val json: Json get() = api.json()

    /**
     * Decodes paged data in two attempts. It first tries a full PageList. If that throws, the same
     * element is treated as a bare video list and passed as PageList's first constructor argument.
     * A null element yields PageList() with its defaults, so malformed data does not throw here.
     */
    private fun decodePage(element: JsonElement?): PageList {
        if (element == null) return PageList()
        return try {
            json.decodeFromJsonElement(PageList.serializer(), element)
        } catch (e: Exception) {
            PageList(decodeVideoList(element))
        }
    }

    /**
     * Accepts a bare array, or an object holding the array under "list", then "videos", then
     * "items". The first key present wins even if a later key holds the data. Any decoding
     * failure, including one bad item, returns an empty list rather than a partial one.
     */
    private fun decodeVideoList(element: JsonElement?): List<VideoItem> {
        if (element == null) return emptyList()
        return try {
            when (element) {
                is JsonArray -> json.decodeFromJsonElement(
                    kotlinx.serialization.builtins.ListSerializer(VideoItem.serializer()),
                    element,
                )
                is JsonObject -> {
                    // A key that is present with a JSON null still wins here, because the lookup
                    // returns JsonNull rather than Kotlin null. Decoding that JsonNull then throws
                    // and ends in the empty list below.
                    val inner = element["list"] ?: element["videos"] ?: element["items"]
                    if (inner != null) {
                        json.decodeFromJsonElement(
                            kotlinx.serialization.builtins.ListSerializer(VideoItem.serializer()),
                            inner,
                        )
                    } else emptyList()
                }
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Follows the same shape rules as decodeVideoList, but the fallback keys are "list", "ads" and
     * "items", and items decode as WelfareAd.
     */
    private fun decodeWelfareAds(element: JsonElement?): List<WelfareAd> {
        if (element == null) return emptyList()
        return try {
            when (element) {
                is JsonArray -> json.decodeFromJsonElement(
                    kotlinx.serialization.builtins.ListSerializer(WelfareAd.serializer()),
                    element,
                )
                is JsonObject -> {
                    val inner = element["list"] ?: element["ads"] ?: element["items"]
                    if (inner != null) {
                        json.decodeFromJsonElement(
                            kotlinx.serialization.builtins.ListSerializer(WelfareAd.serializer()),
                            inner,
                        )
                    } else emptyList()
                }
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The device number is left out of the body when blank. The request passes withToken = false,
     * unlike the later calls, which leave post's default.
     */
    suspend fun login(account: String, password: String, deviceNo: String = ""): AuthTokenData {
        val body = buildJsonObject {
            put("account", account)
            put("password", password)
            if (deviceNo.isNotBlank()) put("device_no", deviceNo)
        }
        val env = api.post("/api/auth/login", body, withToken = false)
        // Strict pattern shared by several methods. A nonzero code throws with the server message,
        // or with "code=N" when the message is blank; for example, code 1003 with an empty msg
        // gives "code=1003". A success with null data also throws.
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(AuthTokenData.serializer(), data)
    }

    /**
     * Only device_no is sent unconditionally. Each optional field, including device_type with its
     * default "A", is dropped when blank.
     */
    suspend fun loginDevice(
        deviceNo: String,
        version: String = "",
        deviceType: String = "A",
        bundleId: String = "",
        channel: String = "",
    ): LoginDeviceData {
        val body = buildJsonObject {
            put("device_no", deviceNo)
            if (deviceType.isNotBlank()) put("device_type", deviceType)
            if (version.isNotBlank()) put("version", version)
            if (bundleId.isNotBlank()) put("bundle_id", bundleId)
            if (channel.isNotBlank()) put("channel", channel)
        }
        val env = api.post("/api/auth/logindevice", body, withToken = false)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(LoginDeviceData.serializer(), data)
    }

    /**
     * verify_password is forwarded exactly as given; this method does not compare it with
     * password.
     */
    suspend fun register(
        account: String,
        password: String,
        verifyPassword: String,
        deviceNo: String = "",
    ): AuthTokenData {
        val body = buildJsonObject {
            put("account", account)
            put("password", password)
            put("verify_password", verifyPassword)
            if (deviceNo.isNotBlank()) put("device_no", deviceNo)
        }
        val env = api.post("/api/auth/reg", body, withToken = false)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(AuthTokenData.serializer(), data)
    }

    /**
     * Sends no request body and decodes the result with the strict pattern.
     */
    suspend fun userInfo(): UserInfo {
        val env = api.post("/api/user/info")
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(UserInfo.serializer(), data)
    }

    /**
     * Blank arguments are left out, so passing only a nick leaves avatar absent from the body.
     * With both blank, the body is an empty JSON object.
     */
    suspend fun updateProfile(nick: String = "", avatar: String = ""): UserInfo {
        val body = buildJsonObject {
            if (nick.isNotBlank()) put("nick", nick)
            if (avatar.isNotBlank()) put("avatar", avatar)
        }
        val env = api.post("/api/user/update", body)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(UserInfo.serializer(), data)
    }

    /**
     * Page endpoints skip the code check and pass whatever data comes back to decodePage. An error
     * envelope with null data therefore yields PageList() rather than an exception, while
     * transport errors from post still propagate.
     */
    suspend fun movieCategoryList(typeId: Int, page: Int, pageSize: Int = 18): PageList {
        val body = buildJsonObject {
            put("typeid", typeId)
            put("page", page)
            put("page_size", pageSize)
        }
        val env = api.post("/api/movie/video-category-list", body)
        return decodePage(env.data)
    }

    suspend fun movieDetail(id: Int): MovieDetail {
        val body = buildJsonObject { put("id", id) }
        val env = api.post("/api/movie/detail", body)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(MovieDetail.serializer(), data)
    }

    /**
     * Any failure, in the request or in decoding, becomes an empty list, so a caller cannot tell
     * an error from an empty like list.
     */
    suspend fun movieLikeList(): List<VideoItem> {
        return runCatching {
            val env = api.post("/api/movie/likelist")
            decodeVideoList(env.data)
        }.getOrDefault(emptyList())
    }

    suspend fun movieFavList(): List<VideoItem> {
        return runCatching {
            val env = api.post("/api/movie/favlist")
            decodeVideoList(env.data)
        }.getOrDefault(emptyList())
    }

    /**
     * Returns null when there is no usable progress. The bare return null inside the inline
     * runCatching lambda returns from this function directly.
     */
    suspend fun movieProgressGet(id: Int): MovieWatchProgress? {
        return runCatching {
            val body = buildJsonObject { put("id", id) }
            val env = api.post("/api/movie/progress/get", body)
            val data = env.data ?: return null
            // An empty object or a missing / non-positive id means no saved progress
            if (env.code != 0 || data.jsonObject.isEmpty() ||
                (data.jsonObject["id"]?.toString()?.toIntOrNull() ?: 0) <= 0
            ) return null
            // Reached only for a nonempty object whose id, read through its toString, parses to a
            // positive Int. A numeric 42 passes, but a quoted "42" keeps its quotes, parses to
            // null, counts as 0 and gives null. Data that is not an object makes jsonObject throw,
            // and getOrNull also turns that into null.
            json.decodeFromJsonElement(MovieWatchProgress.serializer(), data)
        }.getOrNull()
    }

    /**
     * Negative inputs are clamped to zero before sending; for example, positionMs = -300 is sent
     * as 0. The id is sent unchanged. Null data is checked before the code, and either case, like
     * any thrown error, yields null.
     */
    suspend fun movieProgressSave(
        id: Int,
        episodeIndex: Int,
        positionMs: Long,
        durationMs: Long = 0L,
    ): MovieWatchProgress? {
        return runCatching {
            val body = buildJsonObject {
                put("id", id)
                put("episode_index", episodeIndex.coerceAtLeast(0))
                put("position_ms", positionMs.coerceAtLeast(0L))
                put("duration_ms", durationMs.coerceAtLeast(0L))
            }
            val env = api.post("/api/movie/progress", body)
            val data = env.data ?: return null
            if (env.code != 0) return null
            json.decodeFromJsonElement(MovieWatchProgress.serializer(), data)
        }.getOrNull()
    }

    /**
     * Expects data to be an object with a "list" array. A bare array, or a "list" that is not an
     * array, makes jsonObject or jsonArray throw, and getOrDefault turns that into an empty list.
     */
    suspend fun movieProgressRecent(): List<MovieWatchProgress> {
        return runCatching {
            val env = api.post("/api/movie/progress/recent")
            val data = env.data ?: return@runCatching emptyList()
            if (env.code != 0) return@runCatching emptyList()
            val list = data.jsonObject["list"] ?: return@runCatching emptyList()
            json.decodeFromJsonElement(
                kotlinx.serialization.builtins.ListSerializer(MovieWatchProgress.serializer()),
                list.jsonArray,
            )
        }.getOrDefault(emptyList())
    }

    /**
     * Fire-and-forget: the envelope and any exception are both dropped, so the caller gets no
     * signal of success or failure.
     */
    suspend fun movieFav(id: Int) {
        runCatching {
            val body = buildJsonObject { put("id", id) }
            api.post("/api/movie/fav", body)
        }
    }

    /**
     * Same fire-and-forget handling as movieFav.
     */
    suspend fun movieLike(id: Int) {
        runCatching {
            val body = buildJsonObject { put("id", id) }
            api.post("/api/movie/like", body)
        }
    }

    /**
     * typeid is always sent, so the default 0 goes out explicitly rather than being omitted.
     */
    suspend fun movieDramaList(page: Int, pageSize: Int = 18, typeId: Int = 0): PageList {
        val body = buildJsonObject {
            put("page", page)
            put("page_size", pageSize)
            put("typeid", typeId)
        }
        val env = api.post("/api/movie/drama-list", body)
        return decodePage(env.data)
    }

    /**
     * Unlike the other list calls, this one sends no page_size.
     */
    suspend fun movieSearch(keyword: String, page: Int = 1): PageList {
        val body = buildJsonObject {
            put("keyword", keyword)
            put("page", page)
        }
        val env = api.post("/api/movie/search", body)
        return decodePage(env.data)
    }

    /** 推荐列表，可排除指定 id。 */
    suspend fun movieRecommend(excludeId: Int = 0, limit: Int = 12): List<VideoItem> {
        // Unlike the strict methods, a nonzero code throws with the raw message even when it is
        // blank. Null data decodes to an empty list instead of throwing.
        val body = buildJsonObject {
            put("exclude_id", JsonPrimitive(excludeId))
            put("limit", JsonPrimitive(limit))
        }
        val env = api.post("/api/movie/recommend", body)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.toString())
        }
        return decodeVideoList(env.data)
    }

    /**
     * Tries data as a bare array first. If that throws, data must be an object whose "list" holds
     * the array. A missing "list" gives an empty list, but errors inside the fallback itself, such
     * as data not being an object, propagate to the caller.
     */
    suspend fun shortCategories(): List<ShortCategory> {
        val env = api.post("/api/short-video/categories")
        if (env.code != 0) {
            throw IllegalStateException(env.msg.toString())
        }
        val data = env.data ?: return emptyList()
        return try {
            json.decodeFromJsonElement(
                kotlinx.serialization.builtins.ListSerializer(ShortCategory.serializer()),
                data,
            )
        } catch (e: Exception) {
            val list = data.jsonObject["list"] ?: return emptyList()
            json.decodeFromJsonElement(
                kotlinx.serialization.builtins.ListSerializer(ShortCategory.serializer()),
                list.jsonArray,
            )
        }
    }

    /**
     * category_id and type are always sent, with defaults 0 and 3.
     */
    suspend fun shortList(
        page: Int,
        pageSize: Int = 12,
        categoryId: Int = 0,
        type: Int = 3,
    ): PageList {
        val body = buildJsonObject {
            put("page", page)
            put("page_size", pageSize)
            put("category_id", categoryId)
            put("type", type)
        }
        val env = api.post("/api/short-video/list", body)
        return decodePage(env.data)
    }

    suspend fun shortDetail(id: Int): VideoItem {
        val body = buildJsonObject { put("id", id) }
        val env = api.post("/api/short-video/detail", body)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(VideoItem.serializer(), data)
    }

    /**
     * The id is sent under both "video_id" and "id". The call is not wrapped, so request failures
     * propagate to the caller, while an error code in the envelope is ignored.
     */
    suspend fun shortLike(id: Int) {
        val body = buildJsonObject { put("video_id", id); put("id", id) }
        api.post("/api/short-video/like", body)
    }

    /**
     * Same body and error behaviour as shortLike.
     */
    suspend fun shortFav(id: Int) {
        val body = buildJsonObject { put("video_id", id); put("id", id) }
        api.post("/api/short-video/fav", body)
    }

    /**
     * Same body as shortLike, but failures are swallowed.
     */
    suspend fun shortShare(id: Int) {
        runCatching {
            val body = buildJsonObject { put("video_id", id); put("id", id) }
            api.post("/api/short-video/share", body)
        }
    }

    /**
     * Sends a viewing event with the id under both keys. dwellMs is clamped to 0..600_000, so
     * 900_000 is sent as 600_000. progress is widened to Double and clamped to 0.0..1.0, so 1.3
     * becomes 1.0. All failures are ignored.
     */
    suspend fun shortSignal(
        id: Int,
        event: String,
        dwellMs: Long = 0L,
        progress: Float = 0f,
    ) {
        runCatching {
            val body = buildJsonObject {
                put("id", id)
                put("video_id", id)
                put("event", event)
                put("dwell_ms", dwellMs.coerceIn(0, 600_000L))
                put("progress", progress.toDouble().coerceIn(0.0, 1.0))
            }
            api.post("/api/short-video/signal", body)
        }
    }

    suspend fun welfareCategories(): List<WelfareCategory> {
        return runCatching {
            val env = api.post("/api/welfare/categories")
            if (env.code != 0) return@runCatching emptyList()
            // env.data!! throws on null data, and the inner catch treats that as a cue to try the
            // fallback. There, null data or a missing "list" returns an empty list. The outer
            // getOrDefault catches anything else, such as data that is not an object.
            try {
                json.decodeFromJsonElement(
                    kotlinx.serialization.builtins.ListSerializer(WelfareCategory.serializer()),
                    env.data!!,
                )
            } catch (e: Exception) {
                val inner = env.data?.jsonObject?.get("list") ?: return@runCatching emptyList()
                json.decodeFromJsonElement(
                    kotlinx.serialization.builtins.ListSerializer(WelfareCategory.serializer()),
                    inner.jsonArray,
                )
            }
        }.getOrDefault(emptyList())
    }

    /**
     * A nonzero code and any thrown error both give an empty list. Shape handling is left to
     * decodeWelfareAds.
     */
    suspend fun welfareAds(categoryId: Int): List<WelfareAd> {
        return runCatching {
            val body = buildJsonObject { put("category_id", categoryId) }
            val env = api.post("/api/welfare/ads", body)
            if (env.code != 0) return@runCatching emptyList()
            decodeWelfareAds(env.data)
        }.getOrDefault(emptyList())
    }

    /**
     * scene and limit are always sent, with defaults "feed" and 20, and results go through the
     * same lenient decoding as welfareAds.
     */
    suspend fun welfareFeed(limit: Int = 20, scene: String = "feed"): List<WelfareAd> {
        return runCatching {
            val body = buildJsonObject {
                put("scene", scene)
                put("limit", limit)
            }
            val env = api.post("/api/welfare/feed", body)
            if (env.code != 0) return@runCatching emptyList()
            decodeWelfareAds(env.data)
        }.getOrDefault(emptyList())
    }

    /**
     * Records a click under both "ad_id" and "id", with action_type "click". Like shortLike, it
     * lets request failures propagate and ignores the envelope.
     */
    suspend fun welfareClick(id: Int) {
        val body = buildJsonObject {
            put("ad_id", id)
            put("id", id)
            put("action_type", "click")
        }
        api.post("/api/welfare/ad/click", body)
    }

    /**
     * Gives null for missing data, a nonzero code or any failure, so a null result does not tell
     * the caller which of these happened.
     */
    suspend fun welfareTasksStatus(): WelfareTaskSnapshot? {
        return runCatching {
            val env = api.post("/api/welfare/tasks/status")
            val data = env.data ?: return@runCatching null
            if (env.code != 0) return@runCatching null
            json.decodeFromJsonElement(WelfareTaskSnapshot.serializer(), data)
        }.getOrNull()
    }

    /**
     * Always returns a result. A nonzero code gives false with the server message, or the default
     * text when the message is blank. Null data gives false with the default text, and a thrown
     * error gives false with its message. Only on success do the result's fields come from the
     * server's data.
     */
    suspend fun welfareCheckin(): WelfareTaskActionResult {
        return runCatching {
            val env = api.post("/api/welfare/tasks/checkin")
            if (env.code != 0) {
                return@runCatching WelfareTaskActionResult(
                    false,
                    env.msg.ifBlank { "签到失败" },
                )
            }
            val data = env.data ?: return@runCatching WelfareTaskActionResult(false, "签到失败")
            json.decodeFromJsonElement(WelfareTaskActionResult.serializer(), data)
        }.getOrElse {
            WelfareTaskActionResult(false, it.message ?: "签到失败")
        }
    }

    /**
     * A null id is sent as an explicit JSON null rather than omitted, so the body always has an
     * "id" key. Failure handling mirrors welfareCheckin, with its own default text.
     */
    suspend fun welfareClaim(id: String?): WelfareTaskActionResult {
        return runCatching {
            val body = buildJsonObject {
                put("id", if (id == null) JsonNull else JsonPrimitive(id))
            }
            val env = api.post("/api/welfare/tasks/claim", body)
            if (env.code != 0) {
                return@runCatching WelfareTaskActionResult(
                    false,
                    env.msg.ifBlank { "领取失败" },
                )
            }
            val data = env.data ?: return@runCatching WelfareTaskActionResult(false, "领取失败")
            json.decodeFromJsonElement(WelfareTaskActionResult.serializer(), data)
        }.getOrElse {
            WelfareTaskActionResult(false, it.message ?: "领取失败")
        }
    }

    /**
     * Uses the same null-to-JsonNull handling as welfareClaim. The response and any errors are
     * discarded.
     */
    suspend fun welfareRecord(event: String?) {
        runCatching {
            val body = buildJsonObject {
                put("event", if (event == null) JsonNull else JsonPrimitive(event))
            }
            api.post("/api/welfare/tasks/record", body)
        }
    }

    /**
     * Uses the strict pattern, throwing on a nonzero code or missing data. platform defaults to
     * "android".
     */
    suspend fun systemInfo(version: String, platform: String = "android"): SystemInfoData {
        val body = buildJsonObject {
            put("version", version)
            put("platform", platform)
        }
        val env = api.post("/api/system/info", body)
        if (env.code != 0) {
            throw IllegalStateException(env.msg.ifBlank { "code=${env.code}" }.toString())
        }
        val data = env.data ?: throw IllegalStateException(env.msg.ifBlank { "empty data" }.toString())
        return json.decodeFromJsonElement(SystemInfoData.serializer(), data)
    }
}
