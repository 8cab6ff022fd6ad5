package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 电影播放进度。
 */
@Serializable
data class MovieWatchProgress(
    val id: Int = 0,
    @SerialName("episode_index") val episodeIndex: Int = 0,
    @SerialName("position_ms") val positionMs: Long = 0L,
    @SerialName("duration_ms") val durationMs: Long = 0L,
    @SerialName("updated_at") val updatedAt: Long = 0L,
)
