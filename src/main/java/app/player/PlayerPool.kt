/*
 * Holds a shared queue of pre-built, paused and muted ExoPlayers; prewarmPool fills it under
 * poolLock until it holds three.
 */
package app.player

import android.content.Context
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import java.util.ArrayDeque

internal object PlayerPool {
    val pool = ArrayDeque<ExoPlayer>()
    val poolLock = Any()

    fun createPlayer(context: Context): ExoPlayer {
        // Media is loaded through MediaPreloader's cache factory. Buffers are kept small: 1 s
        // minimum, 8 s maximum, 100 ms before playback starts and 150 ms before it resumes after a
        // rebuffer.
        val builder = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(MediaPreloader.createCacheFactory(context)))
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1_000, 8_000, 100, 150)
                    .build()
            )
            .build()
        // Seeks are exact. Foreground mode keeps the player's resources held even while it is
        // idle.
        builder.setSeekParameters(SeekParameters.EXACT)
        builder.setPlayWhenReady(false)
        builder.volume = 0f
        builder.setForegroundMode(true)
        return builder
    }

    fun prewarmPool(context: Context) {
        val applicationContext = context.applicationContext
        // Always 3, since 3 already lies within 1..3.
        val target = 3.coerceIn(1, 3)
        synchronized(this.poolLock) {
            // Only the missing players are created, so calling this again once three are queued
            // adds nothing.
            while (this.pool.size < target) {
                this.pool.addLast(
                    PlayerPool.createPlayer(applicationContext)
                )
            }
        }
    }

}
