package com.rallerex.movie.data.prefs

/**
 * 单部影片的观看进度：集数下标、播放位置与时长（毫秒）、更新时间。
 * 由 [WatchProgressStore] 存入 [AppPrefs.watchProgressJson]。
 */
data class WatchProgress(
    val movieId: Int,
    val episodeIndex: Int,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long
)
