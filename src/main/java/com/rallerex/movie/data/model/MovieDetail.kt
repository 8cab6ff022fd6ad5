/*
 * Describes one movie decoded by kotlinx.serialization, mapping JSON keys such as video_url and
 * desc onto Kotlin property names.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so JSON missing a key yields an empty string, zero or false instead
 * of a decoding error.
 */
@Serializable
data class MovieDetail(
    val id: Int = 0,
    val title: String = "",
    val cover: String = "",
    val mu: String = "",
    @SerialName("video_url")
    val videoUrl: String = "",
    @SerialName("desc")
    val intro: String = "",
    val like: Int = 0,
    val watch: Int = 0,
    val comment: Int = 0,
    val duration: Int = 0,
    @SerialName("category_name")
    val categoryName: String = "",
    @SerialName("is_multi_episode")
    val isMultiEpisode: Boolean = false,
    @SerialName("episode_count")
    val episodeCount: Int = 0,
)
