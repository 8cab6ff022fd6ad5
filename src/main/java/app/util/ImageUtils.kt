/*
 * Small helpers for image loading. They close a resource while ignoring checked failures, guess a
 * MIME type from a URL's file extension, and recognise file URIs under android_asset. They also
 * turn a size dimension into pixels, with a fallback that depends on the scale.
 */
@file:JvmName("ImageUtils")

package app.util

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import coil.size.Dimension
import coil.size.Scale
import java.io.Closeable
import okhttp3.Headers

internal fun Closeable.closeQuietly() {
    try {
        close()
    } catch (rethrown: RuntimeException) {
        throw rethrown
    } catch (_: Exception) {
    }
}

internal fun getMimeType(
    mimeTypeMap: MimeTypeMap,
    url: String?,
): String? {
    if (url.isNullOrBlank()) return null
    // For "a/photo.jpg?w=1#top", the fragment is cut first, then the query, leaving the last
    // segment "photo.jpg" and the extension "jpg"; a name without a dot gives an empty extension.
    val removedKey = url.substringBefore('#')
    val removedQuery = removedKey.substringBefore('?')
    val filename = removedQuery.substringAfterLast('/')
    val extension = filename.substringAfterLast('.', "")
    return mimeTypeMap.getMimeTypeFromExtension(extension)
}


private val config = Bitmap.Config.ARGB_8888

internal val SUPPORTED_FORMATS =
    Headers.Builder().build()

private val config1 = Bitmap.Config.RGBA_F16

val HARDWARE_CONFIG: Bitmap.Config = Bitmap.Config.HARDWARE


internal fun Uri.isAndroidAssetUri(): Boolean = this.scheme == "file" && this.pathSegments.firstOrNull() == "android_asset"

internal fun Dimension.resolveDimension(scale: Scale): Int =
    when (this) {
        is Dimension.Pixels -> this.px
        else -> when (scale.ordinal) {
            0 -> Int.MIN_VALUE
            1 -> Int.MAX_VALUE
            else -> throw NoWhenBranchMatchedException()
        }
    }
