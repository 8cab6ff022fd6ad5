/*
 * Holds a response's numeric code, raw JSON data and message, with a default for each field that
 * is absent.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ApiEnvelope(
    val code: Int = -1,
    val data: JsonElement? = null,
    val msg: String = "",
)
