/*
 * Serializable outcome of a task action: an ok flag, a message and an optional
 * WelfareTaskSnapshot.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class WelfareTaskActionResult(
    val ok: Boolean = false,
    val message: String = "",
    val snapshot: WelfareTaskSnapshot? = null
)
