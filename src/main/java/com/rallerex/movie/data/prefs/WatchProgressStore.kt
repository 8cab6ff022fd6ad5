/*
 * Keeps watch progress per movie in one JSON object string in AppPrefs, keyed by the movie id as
 * text. put rewrites the whole object and trims it to 80 entries; get and recent read it back with
 * missing fields as 0.
 */
package com.rallerex.movie.data.prefs

import org.json.JSONObject

class WatchProgressStore(private val prefs: AppPrefs) {

    fun put(progress: WatchProgress) {
        if (progress.movieId <= 0) return

        val root = prefs.watchProgressJson().takeIf { it.isNotBlank() }?.let(::JSONObject) ?: JSONObject()

        root.put(
            progress.movieId.toString(),
            JSONObject()
                .put("ep", progress.episodeIndex.coerceAtLeast(0))
                .put("pos", progress.positionMs.coerceAtLeast(0L))
                .put("dur", progress.durationMs.coerceAtLeast(0L))
                .put("at", progress.updatedAt.coerceAtLeast(System.currentTimeMillis() / 1000))
        )

        // Keep at most 80 entries, dropping the oldest by "at"
        if (root.length() > 80) {
            // Sorted by at ascending, missing as 0; with 81 keys the single oldest goes. Keys are
            // collected into a list first so the object is not changed while its keys are read.
            root.keys()
                .asSequence()
                .sortedBy { root.optJSONObject(it)?.optLong("at") ?: 0L }
                .take(root.length() - 80)
                .toList()
                .forEach(root::remove)
        }

        prefs.setWatchProgressJson(root.toString())
    }

    fun get(movieId: Int): WatchProgress? {
        if (movieId <= 0) return null
        val root = prefs.watchProgressJson().takeIf { it.isNotBlank() }?.let(::JSONObject) ?: JSONObject()
        val node = root.optJSONObject(movieId.toString()) ?: return null
        return WatchProgress(
            movieId = movieId,
            episodeIndex = node.optInt("ep"),
            positionMs = node.optLong("pos"),
            durationMs = node.optLong("dur"),
            updatedAt = node.optLong("at")
        )
    }

    fun recent(limit: Int = 30): List<WatchProgress> {
        val root = prefs.watchProgressJson().takeIf { it.isNotBlank() }?.let(::JSONObject) ?: JSONObject()
        // Non-numeric keys are skipped; each entry is read back through get.
        return root.keys().asSequence()
            .mapNotNull { key -> key.toIntOrNull()?.let(::get) }
            .sortedByDescending { it.updatedAt }
            .take(limit)
            .toList()
    }

}
