/*
 * Maps snake_case JSON keys of update metadata onto camelCase properties and gives every property
 * a default, so a payload that lacks some keys still decodes.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApkUpdateInfo(
    @SerialName("latest_version") val latestVersion: String = "1.0.0",
    @SerialName("min_supported_version") val minSupportedVersion: String = "",
    @SerialName("update_urls") val updateUrls: List<String> = emptyList(),
    @SerialName("update_message") val updateMessage: String = "发现新版本",
    @SerialName("force_update") val forceUpdate: Boolean = false,
    @SerialName("apk_sha256") val apkSha256: String = "",
)
