/*
 * Resolves every image request to a square size whose sides equal the larger display dimension in
 * pixels, without reading the request; equality and hashing depend only on the context.
 */
package app.layout

import android.content.Context
import app.image.LoadImageContinuation
import kotlin.math.max

class ScreenSizeProvider(
    val context: Context
) : DimensionResolver {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ScreenSizeProvider && context == other.context
    }

    override fun resolve(
        request: LoadImageContinuation
    ): SizeValue {
        val metrics = context.resources.displayMetrics
        // On a 1080×2400 screen both sides become 2400, so portrait and landscape give the same
        // result.
        val maxDimension = max(
            metrics.widthPixels,
            metrics.heightPixels
        )

        return PixelDimension(maxDimension).let { dimension ->
            SizeValue(dimension, dimension)
        }
    }

    override fun hashCode(): Int = context.hashCode()
}
