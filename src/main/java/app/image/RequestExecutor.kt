/*
 * Starts the interceptor chain for one request at index 0, with the loader's interceptors, the
 * resolved size and the listener. It returns whatever the chain's proceed produces.
 */
package app.image

import android.graphics.Bitmap
import app.intercept.ImageChain
import app.layout.SizeValue
import app.request.ImageRequest

class RequestExecutor(
    private val request: ImageRequest,
    private val imageLoader: ImageLoaderImpl,
    private val size: SizeValue,
    private val listener: ImageLoadListener,
    private val bitmap: Bitmap?,
) {
    suspend fun run(): Any {
        val intercept = imageLoader.interceptors
        // The bitmap flag only records whether a bitmap was supplied, and ImageLoaderImpl passes
        // null, so here it is false.
        val chain = ImageChain(
            initialRequest = request,
            interceptors = intercept,
            index = 0,
            request = request,
            size = size,
            listener = listener,
            bitmap = bitmap != null,
        )

        return chain.proceed(request)
    }
}
