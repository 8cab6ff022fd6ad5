/*
 * Builds one component registry from the caller's registry plus built-in mappers, keyers, fetchers
 * and a decoder, then runs image requests through an interceptor list that ends with a
 * FetchInterceptor. executeRequest puts the loader defaults on the request and ties the request to
 * its lifecycle through a delegate observer. It shows the placeholder on the target, resolves the
 * size, and hands the request to RequestExecutor on the request's interceptor dispatcher. A
 * success or error result goes to the request's listener, and exceptions other than cancellation
 * become error results through RequestService.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import app.common.toImmutableList
import app.decode.BitmapDecoderFactory
import app.fetch.FetcherFactory
import app.fetch.HttpFetcherFactory
import app.image.cache.CacheSet
import app.image.cache.ImageDiskCache
import app.intercept.FetchInterceptor
import app.keys.FileKeyProvider
import app.keys.UriCacheKeyFactory
import app.lifecycle.awaitStarted
import app.map.DataMapper
import app.request.ErrorResult
import app.request.ImageRequest
import app.request.ImageResult
import app.request.LifecycleRequestDelegate
import app.request.NullRequestData
import app.request.NullRequestDataException
import app.request.SuccessResult
import app.service.RequestService
import app.crossfade.LoadingState
import app.target.PainterTarget
import app.util.DeviceCallbacks
import app.util.LoaderOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.HttpUrl
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext

class ImageLoaderImpl(
    private val context: Context,
    private val defaults: ImageRequest.Defaults,
    private val memoryCache: Lazy<CacheSet?>,
    diskCache: Lazy<ImageDiskCache?>,
    callFactory: Lazy<Call.Factory>,
    registry: ComponentRegistry,
    private val options: LoaderOptions,
) {
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and LoaderExceptionHandler
     * receives any exception a child does not catch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + LoaderExceptionHandler(this))
    private val systemCallbacks = DeviceCallbacks(this)
    private val requestService = RequestService(this, systemCallbacks)
    /**
     * Each list is copied with toMutableList, so adding the built-ins leaves the passed-in
     * registry unchanged, and in every list the caller's entries come before the built-in ones.
     */
    private val components = run {
        val builder = ComponentRegistry.Builder()
        builder.interceptors = registry.interceptors.toMutableList()
        builder.mappers = registry.mappers.toMutableList()
        builder.keyers = registry.keyers.toMutableList()
        builder.fetcherFactories = registry.fetcherFactories.toMutableList()
        builder.decoderFactories = registry.decoderFactories.toMutableList()
        builder.addMapper(DataMapper(2), HttpUrl::class.java)
        builder.addMapper(DataMapper(5), String::class.java)
        // Two mappers are registered for Uri, and both are kept in the order they are added.
        builder.addMapper(DataMapper(1), Uri::class.java)
        builder.addMapper(DataMapper(4), Uri::class.java)
        builder.addMapper(DataMapper(3), Int::class.javaObjectType)
        builder.addMapper(DataMapper(0), ByteArray::class.java)
        builder.keyers.add(Pair(UriCacheKeyFactory(), Uri::class.java))
        builder.keyers.add(Pair(FileKeyProvider(options.useFileTimestamps), File::class.java))
        // The call factory and disk cache stay Lazy here, so building the registry does not create
        // them; this HTTP fetcher is the first built-in Uri fetcher added.
        builder.addFetcher(HttpFetcherFactory(callFactory, diskCache, options.respectCacheHeaders), Uri::class.java)
        builder.addFetcher(FetcherFactory(5), File::class.java)
        builder.addFetcher(FetcherFactory(0), Uri::class.java)
        builder.addFetcher(FetcherFactory(3), Uri::class.java)
        builder.addFetcher(FetcherFactory(6), Uri::class.java)
        builder.addFetcher(FetcherFactory(4), Drawable::class.java)
        builder.addFetcher(FetcherFactory(1), Bitmap::class.java)
        builder.addFetcher(FetcherFactory(2), ByteBuffer::class.java)
        builder.decoderFactories.add(BitmapDecoderFactory(options.decoderParallelism, options.exifOrientation))

        // The builder lists are frozen into immutable lists, so the registry cannot change after
        // construction.
        ComponentRegistry(
            builder.interceptors.toImmutableList(),
            builder.mappers.toImmutableList(),
            builder.keyers.toImmutableList(),
            builder.fetcherFactories.toImmutableList(),
            builder.decoderFactories.toImmutableList(),
        )
    }
    /**
     * The plus operator builds a new list with FetchInterceptor last, so every registry
     * interceptor runs before it.
     */
    val interceptors = components.interceptors + FetchInterceptor(this, systemCallbacks, requestService)
    private val shutdown = AtomicBoolean(false)

    suspend fun executeRequest(
        initialRequest: ImageRequest,
        type: Int,
    ): ImageResult {
        // coroutineContext.job throws if the calling context has no Job, so executeRequest must
        // run inside a coroutine that has one.
        val delegate = LifecycleRequestDelegate(initialRequest.lifecycle, coroutineContext.job)
        // resolvedScale is cleared so the rebuilt request carries the loader defaults without a
        // scale left over from the caller.
        val request = initialRequest.newBuilder().apply {
            defaults = this@ImageLoaderImpl.defaults
            resolvedScale = null
        }.build()
        val listener = ImageLoadListener.NONE
        try {
            // The check comes before the observer is added, and the thrown exception is caught
            // below and returned as an ErrorResult rather than thrown to the caller.
            if (request.data == NullRequestData) {
                throw NullRequestDataException("The request's data is null.")
            }
            // The observer is added to initialRequest.lifecycle and removed in finally through
            // delegate.lifecycle, and both are the same lifecycle passed to the delegate.
            initialRequest.lifecycle.addObserver(delegate)
            // Type 0 waits until the lifecycle is started.
            if (type == 0) {
                request.lifecycle.awaitStarted()
            }

            // Touches the lazy memory cache so that it gets created.
            memoryCache.value
            // Passing null here makes RequestExecutor hand the chain bitmap = false.
            val placeholderBitmap: Bitmap? = null

            val placeholder = request.defaults.placeholder
            val target = request.target
            // A request without a target skips the loading state, and with a target but no
            // placeholder the state carries a null painter.
            if (target != null) {
                val painter = target.painter
                val placeholderPainter = if (placeholder != null) painter.toPainter(placeholder) else null
                painter.updateState(LoadingState(placeholderPainter))
            }

            // The size is resolved on the caller's dispatcher before the switch, and this call may
            // suspend.
            val size = request.sizeResolver.size()
            // RequestExecutor.run returns Any, so the cast turns a non-ImageResult into a
            // ClassCastException, which the catch below turns into an error result.
            val result = withContext(request.interceptorDispatcher) {
                RequestExecutor(request, this@ImageLoaderImpl, size, listener, placeholderBitmap).run()
            } as ImageResult

            when (result) {
                is SuccessResult -> result.request.listener?.onSuccess(result)
                is ErrorResult -> onError(result, request.target, listener)
                else -> throw NoWhenBranchMatchedException()
            }
            return result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so that a cancelled job stays cancelled instead of being
            // reported as an error result.
            if (throwable is CancellationException) {
                throw throwable
            }
            val result = requestService.errorResult(request, throwable)
            onError(result, request.target, listener)
            return result
        } finally {
            // The finally block runs on success, on error and on cancellation, so the observer
            // never stays on the lifecycle.
            delegate.lifecycle.removeObserver(delegate)
        }
    }

    /**
     * Only the request's own listener is notified, and nothing happens when it is null.
     */
    private fun onError(
        result: ErrorResult,
        target: PainterTarget?,
        listener: ImageLoadListener,
    ) {
        result.request.listener?.onError(result)
    }
}
