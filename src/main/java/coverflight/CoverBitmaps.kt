package coverflight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.ui2.BitmapCache
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.rallerex.movie.YouziApp
import util.resolveUrl

// Cover bitmaps for the cover flight, keyed by cover path; every access holds coverBitmapCacheLock.
val coverBitmapCache = BitmapCache(16, 0.75f, true)

val coverBitmapCacheLock = Any()

/**
 * Loads the cover at path (relative paths resolve against the API base) as a software bitmap and
 * keeps it in coverBitmapCache. Returns null when the load fails.
 */
suspend fun loadCoverBitmap(context: Context, path: String): Bitmap? {
    val url = resolveUrl(YouziApp.instance.container.prefs.apiBase(), path)
    val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
    val result = context.imageLoader.execute(request) as? SuccessResult ?: return null
    val bitmap = (result.drawable as? BitmapDrawable)?.bitmap ?: return null
    synchronized(coverBitmapCacheLock) { coverBitmapCache[path] = bitmap }
    return bitmap
}
