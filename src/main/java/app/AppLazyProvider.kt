package app

import android.content.Context
import coil.disk.DiskCache
import coil.memory.MemoryCache

/** Creates the image loader's caches when first needed: kind 0 the memory cache, any other the disk cache in cacheDir/image_cache. */
class AppLazyProvider<T>(private val context: Context, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> MemoryCache.Builder(context).build()
        else -> DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build()
    } as T
}
