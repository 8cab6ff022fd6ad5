/*
 * Serializable token with an expiry value; absent fields decode to an empty string and zero.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthTokenData(
    val token: String = "",
    val expiresAt: Long = 0L
)
