/*
 * Keeps one ExoPlayerHolder per positive day number, built on the application context, and reports
 * each day's playback progress.
 */
package app.player

import android.content.Context

class PlayerHolderCache(context: Context) {
    val app: android.content.Context = context.applicationContext
    val holders = LinkedHashMap<Int, ExoPlayerHolder>()

    fun getOrCreate(day: Int, url: String): ExoPlayerHolder? {
        // Non-positive days and blank URLs return null and create nothing.
        if (day <= 0 || url.isBlank()) return null
        var existingHolder = holders.get(day)
        if (existingHolder == null) {
            existingHolder = ExoPlayerHolder(app, url, true, true)
            holders.put(day, existingHolder)
            return existingHolder
        }
        if (existingHolder.url == url) {
            return existingHolder
        }
        // A new URL for an existing day releases the old holder before the replacement is stored.
        holders.remove(day)?.release()
        existingHolder = ExoPlayerHolder(app, url, true, true)
        holders.put(day, existingHolder)
        return existingHolder
    }

    fun getProgress(p: Int): Float {
        val holder = this.holders.get(p)
        val player = holder?.player
        if (player == null) return 0f
        val duration = player.duration
        // An unknown or zero duration gives 0; otherwise, for example, 30 s of 120 s gives 0.25,
        // clamped to 0..1.
        if (duration <= 0L) return 0f
        return (player.currentPosition.toFloat() / duration.toFloat()).coerceIn(0f, 1f)
    }

}
