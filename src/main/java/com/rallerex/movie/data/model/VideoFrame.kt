/*
 * Serializable bundle of word strings and menus, each empty when absent from decoded data.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoFrame(
    val hotwords: String = "",
    val keywords: String = "",
    val menus: List<MenuNode> = emptyList(),
)
