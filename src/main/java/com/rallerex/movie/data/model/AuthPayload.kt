/*
 * Serializable wrapper for one token; an absent token field decodes as an empty string.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthPayload(
    val token: String = ""
)
