/*
 * A serializable id and name pair; absent JSON fields take the defaults.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ShortCategory(
    val id: Int = 0,
    val name: String = "",
)
