/*
 * Serializable welfare category whose layout is WelfareAd.resolvedLayout's fallback argument.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WelfareCategory(
    val id: Int = 0,
    val name: String = "",
    val layout: String = "",
)
