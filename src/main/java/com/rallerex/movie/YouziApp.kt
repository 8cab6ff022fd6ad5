/*
 * Creates the app-wide AuthManager container when the process starts and keeps a static reference
 * to itself. It also gives Coil one ImageLoader that uses a crossfade, software bitmaps, and
 * enabled memory and disk caches. MainActivity reads the container, so onCreate must finish before
 * any activity starts.
 */
package com.rallerex.movie

import android.app.Application
import android.support.v4.media.session.MediaSessionUtils
import app.AppLazyProvider
import app.LazyProvider
import appicon.AppIconOption
import auth.AuthManager
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.request.CachePolicy

class YouziApp : Application(), ImageLoaderFactory {
    companion object {
        lateinit var instance: YouziApp
    }

    lateinit var container: AuthManager

    override fun newImageLoader(): ImageLoader {
        val enabled = CachePolicy.ENABLED
        return ImageLoader.Builder(this)
            .callFactory(LazyProvider(0))
            .crossfade(100)
            .allowHardware(false)
            .memoryCache(AppLazyProvider(this, 0))
            .diskCache(AppLazyProvider(this, 1))
            // Cache headers of the image responses are ignored.
            .respectCacheHeaders(false)
            .memoryCachePolicy(enabled)
            .diskCachePolicy(enabled)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The container is built after instance is set, so instance is already available during
        // its construction.
        container = AuthManager(this)

        // Any failure applying the stored icon is caught, so app start continues.
        runCatching {
            // The stored icon id is mapped through AppIconOption.fromId and applied again on every
            // process start.
            MediaSessionUtils.setLauncherIconStyle(this, AppIconOption.fromId(container.prefs.appIconId()))
        }
    }
}
