/*
 * Both public calls run refreshEntry on the IO dispatcher, because the OkHttp calls here block the
 * thread. refreshEntry walks the saved seed URLs in order and stops at the first one whose config
 * downloads and decodes. That pass writes the reachable API base, the merged seed list and any APK
 * update into AppPrefs. bootstrap then reads the base back from prefs, so the refresh has to come
 * first.
 */
package com.rallerex.movie.data.entry

import com.rallerex.movie.data.api.ApiClient
import com.rallerex.movie.data.api.YouziApis
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.model.EntryConfig
import com.rallerex.movie.data.model.SystemInfoData
import com.rallerex.movie.data.net.AppHttp
import com.rallerex.movie.data.prefs.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.Request

/**
 * 入口仓库：从入口种子地址读取入口配置，探测可用的接口地址并保存，
 * 记下新的入口地址和 APK 更新信息，再拉取系统信息。
 */
class EntryRepository(private val prefs: AppPrefs, private val client: ApiClient) {
    /** systemInfo 为 null 表示离线。 */
    class Bootstrap(val systemInfo: SystemInfoData?)

    private val json = Json { ignoreUnknownKeys = true }

    suspend fun bootstrap(version: String): Bootstrap = withContext(Dispatchers.IO) {
        refreshEntry()
        // A blank base after the refresh means no config has ever given a reachable endpoint. A
        // failed system-info call also yields a null systemInfo.
        if (prefs.apiBase().isBlank()) return@withContext Bootstrap(null)
        Bootstrap(runCatching { YouziApis(client).systemInfo(version) }.getOrNull())
    }

    suspend fun refreshApkUpdate() {
        withContext(Dispatchers.IO) { refreshEntry() }
    }

    // 依次尝试各个种子地址，第一个能读出配置的生效；都失败时保留已保存的接口地址。
    private fun refreshEntry(): Boolean {
        for (seed in prefs.entrySeedUrls()) {
            val config = runCatching { fetchConfig(seed) }.getOrNull() ?: continue
            // An endpoint is saved only if it answers. When none in this config does, the earlier
            // base stays, yet the loop still counts the seed as successful.
            config.apiEndpoints.map { it.trim() }.firstOrNull { it.isNotBlank() && reachable(it) }
                ?.let { prefs.setApiBase(it) }
            prefs.mergeEntrySeedUrls(config.entryList)
            config.apkUpdate?.let { prefs.setApkUpdateJson(json.encodeToString(ApkUpdateInfo.serializer(), it)) }
            return true
        }
        return false
    }

    private fun fetchConfig(url: String): EntryConfig {
        AppHttp.probeClient.newCall(Request.Builder().url(url).get().build()).execute().use { res ->
            if (!res.isSuccessful) error("HTTP ${res.code}: $url")
            // A missing body becomes an empty string, which fails to decode. The runCatching in
            // refreshEntry then moves on to the next seed.
            return json.decodeFromString(EntryConfig.serializer(), res.body?.string().orEmpty())
        }
    }

    // 任何 HTTP 应答都算可达，连不上或超时则换下一个。
    private fun reachable(base: String): Boolean = runCatching {
        AppHttp.probeClient.newCall(Request.Builder().url(base).get().build()).execute().close()
    }.isSuccess
}
