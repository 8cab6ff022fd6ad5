/*
 * A serializable, immutable record of one cached video, holding its local paths, status and
 * progress.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, kotlinx.serialization fills any absent field from these defaults, so only videoId
 * is required.
 */
@Serializable
data class CacheRecord(
    val videoId: Int,
    val videoType: String = "long",
    val title: String = "",
    val coverUrl: String = "",
    val mu: String = "",
    val localDir: String = "",
    val localPlaylist: String = "",
    val status: String = "none",
    val totalBytes: Long = 0,
    val like: Int = 0,
    val watch: Int = 0,
    val cacheTime: Long = 0,
    val progress: Float = 0f,
    val episodeIndex: Int = -1,
)
