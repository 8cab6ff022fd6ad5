/*
 * Serializable record of point totals, streak, today's check-in state, a watch count, several
 * boolean flags and a list of claimed entry strings.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps snake_case keys such as total_points to camelCase properties, and any key
 * missing from the input falls back to its zero, false or empty default.
 */
@Serializable
data class WelfareTaskSnapshot(
    @SerialName("total_points") val totalPoints: Int = 0,
    val streak: Int = 0,
    @SerialName("checkin_today") val checkinToday: Boolean = false,
    @SerialName("day_points") val dayPoints: Int = 0,
    val watch: Int = 0,
    val discover: Boolean = false,
    val favorite: Boolean = false,
    val share: Boolean = false,
    val welfare: Boolean = false,
    val claimed: List<String> = emptyList()
)
