/*
 * Holds one video's metadata and counts as decoded from JSON, with snake_case keys mapped to
 * camelCase properties through SerialName.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON that lacks any of these keys still decodes, using 0, an
 * empty string or false.
 */
@Serializable
data class VideoItem(
    val id: Int = 0,
    val title: String = "",
    val cover: String = "",
    val like: Int = 0,
    val watch: Int = 0,
    val comment: Int = 0,        // 评论数
    val duration: Int = 0,
    @SerialName("video_url") val videoUrl: String = "",
    val mu: String = "",
    @SerialName("category_name") val categoryName: String = "",
    val desc: String = "",
    @SerialName("is_multi_episode") val isMultiEpisode: Boolean = false,
    @SerialName("episode_count") val episodeCount: Int = 0,
    // 本地缓存播放时保留的原始远程地址
    val cacheMu: String = "",
)
