/*
 * Describes site settings decoded from JSON by kotlinx.serialization, with snake_case keys mapped
 * to camelCase properties.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON still decodes, and adOpen then
 * falls back to true.
 */
@Serializable
data class SystemConfig(
    val notice: Notice? = null,
    val marquee: String = "",
    @SerialName("site_url")
    val siteUrl: String = "",
    val telegram: String = "",
    val email: String = "",
    @SerialName("preview_time")
    val previewTime: Int = 0,
    @SerialName("video_frame")
    val videoFrame: VideoFrame? = null,
    @SerialName("ad_open")
    val adOpen: Boolean = true
)
