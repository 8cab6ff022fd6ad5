/*
 * Represents a menu entry decoded with kotlinx.serialization, where each entry carries nested
 * child entries, so a whole menu tree decodes recursively.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode to these defaults instead of
 * failing.
 */
@Serializable
data class MenuNode(
    val id: Int = 0,
    val name: String = "",
    val cover: String = "",
    @SerialName("is_drama") val isDrama: Boolean = false,
    val template: Int = 1,
    val columns: Int = 0,
    @SerialName("aspect_ratio") val aspectRatio: Double = 0.0,
    @SerialName("child") val children: List<MenuNode> = emptyList(),
)
