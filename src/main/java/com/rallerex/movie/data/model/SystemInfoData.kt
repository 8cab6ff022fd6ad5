/*
 * Pairs an optional startup section with the site configuration for JSON decoding, and a missing
 * section becomes null.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SystemInfoData(
    val startup: StartupInfo? = null,
    val config: SystemConfig? = null
)
