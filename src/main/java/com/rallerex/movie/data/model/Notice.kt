/*
 * Serializable title and body text, each defaulting to empty when absent from input.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Notice(
    val title: String = "",
    val content: String = "",
)
