package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

/**
 * 单集信息（name + url）
 */
@Serializable
data class Episode(
    val name: String,
    val url: String
)
