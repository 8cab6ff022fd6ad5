// media3-exoplayer-hls cannot be resolved here, and without it ExoPlayer throws as soon as an .m3u8
// item is set. This test-only stand-in lets DefaultMediaSourceFactory find a factory for HLS items:
// it loads them as a progressive stream, which fails inside the player (no picture, no crash), so
// the tests can see which address the player was given.
package androidx.media3.exoplayer.hls

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

class HlsMediaSource private constructor() {
    class Factory(dataSourceFactory: DataSource.Factory) : MediaSource.Factory by ProgressiveMediaSource.Factory(dataSourceFactory)
}
