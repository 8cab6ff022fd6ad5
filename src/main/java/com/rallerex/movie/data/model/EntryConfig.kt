package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 入口配置数据模型
 */
@Serializable
data class EntryConfig(
    @SerialName("api_endpoints")
    val apiEndpoints: List<String> = emptyList(),

    @SerialName("entry_list")
    val entryList: List<String> = emptyList(),

    @SerialName("apk_update")
    val apkUpdate: ApkUpdateInfo? = null,

    @SerialName("feature_flags")
    val featureFlags: Map<String, Boolean> = emptyMap()
)
