/*
 * Keeps short-video favourites as one JSON array string in AppPrefs, newest first and capped at
 * 200; each call decodes the whole array and each change writes it all back.
 */
package com.rallerex.movie.data.prefs

import com.rallerex.movie.data.model.VideoItem
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * 短视频收藏：最多 200 条，新加在最前。
 *
 * 持久化到 [AppPrefs.shortFavJson]。
 */
class ShortFavStore(private val prefs: AppPrefs) {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun list(): List<VideoItem> = try {
        json.decodeFromString(
            ListSerializer(VideoItem.serializer()),
            prefs.shortFavJson()
        )
    } catch (e: Exception) {
        emptyList()
    }

    /**
     * Any id is accepted, zero or negative included; an existing entry with the same id is
     * replaced and moved to the front.
     */
    fun add(item: VideoItem) {
        val current = list().toMutableList()
        current.removeAll { it.id == item.id }
        current.add(0, item)
        while (current.size > 200) current.removeAt(current.lastIndex)
        prefs.setShortFavJson(
            json.encodeToString(
                ListSerializer(VideoItem.serializer()),
                current
            )
        )
    }

    fun remove(id: Int) {
        // Writes back even when no entry matched the id.
        val current = list().filter { it.id != id }
        prefs.setShortFavJson(
            json.encodeToString(
                ListSerializer(VideoItem.serializer()),
                current
            )
        )
    }

    fun contains(id: Int): Boolean = list().any { it.id == id }
}
