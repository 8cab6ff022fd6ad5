/*
 * Stores VideoItem favourites as one JSON array string in AppPrefs, newest first and at most 200.
 * Each call decodes the whole string afresh and writes the full array back.
 */
package com.rallerex.movie.data.prefs

import com.rallerex.movie.data.model.VideoItem
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 长视频收藏：最多 200 条，新加在最前。持久化到 [AppPrefs.longFavJson]。
 */
class LongFavStore(private val prefs: AppPrefs) {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Malformed stored text yields an empty list, which the next add or remove then writes back.
     */
    fun list(): List<VideoItem> = try {
        json.decodeFromString(
            ListSerializer(VideoItem.serializer()),
            prefs.longFavJson()
        )
    } catch (e: Exception) {
        emptyList()
    }

    fun toggle(item: VideoItem): Boolean {
        return if (contains(item.id)) {
            remove(item.id)
            false
        } else {
            add(item)
            true
        }
    }

    fun add(item: VideoItem) {
        if (item.id <= 0) return
        val current = list().toMutableList()
        current.removeAll { it.id == item.id }
        current.add(0, item)
        // Re-adding a stored id just moves it to the front; a new id on a full list gives 201, so
        // the oldest tail entry goes.
        while (current.size > 200) current.removeAt(current.lastIndex)
        prefs.setLongFavJson(
            json.encodeToString(
                ListSerializer(VideoItem.serializer()),
                current
            )
        )
    }

    fun remove(id: Int) {
        val current = list().filter { it.id != id }
        prefs.setLongFavJson(
            json.encodeToString(
                ListSerializer(VideoItem.serializer()),
                current
            )
        )
    }

    fun contains(id: Int): Boolean = list().any { it.id == id }
}
