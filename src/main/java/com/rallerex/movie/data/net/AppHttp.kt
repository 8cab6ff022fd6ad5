/*
 * Holds three lazily built OkHttp clients that differ in timeouts and redirect settings, so a
 * caller picks one by how long a request may take; each client is created on first access and then
 * reused.
 */
package com.rallerex.movie.data.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * 共享 OkHttpClient。
 *
 * 超时分层：
 * - client        较短；
 * - probeClient   更短，失败快切；
 * - downloadClient 长读超时。
 */
object AppHttp {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .callTimeout(45, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    /**
     * Short timeouts with a 5-second cap on the whole call make an unreachable host fail fast;
     * redirects are not set here, so OkHttp's default applies.
     */
    val probeClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .callTimeout(5, TimeUnit.SECONDS)
            .build()
    }

    val downloadClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(8, TimeUnit.MINUTES)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }
}
