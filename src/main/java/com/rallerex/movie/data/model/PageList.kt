/*
 * Serializable page of VideoItem entries; absent fields decode as empty list, total zero, page
 * one.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PageList(
    val list: List<VideoItem> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
)
