/*
 * Caches a video through api.videoCache.cacheLong and reports the outcome with toasts and Compose
 * state flags. A blank hint becomes a fixed title, and the current activeLaunches value is read
 * once at call time.
 */
package app.movie.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope

suspend fun cacheVideo(
	api: AuthManager,
	vipVideo: VideoItem,
	oversizedHint: String,
	detail: MovieDetail?,
	payTag: String,
	priority: Int,
	context: android.content.Context,
	activeLaunches: MutableIntState,
	launchCounter: CoroutineScope,
	onDismiss: MutableFloatState,
	celebrating: MutableState<Boolean>,
	caching: MutableState<Boolean>,
) {
	try {
			// Fall back to the list item's cover when the detail has none or a blank one
			api.videoCache.cacheLong(vipVideo.id, if (oversizedHint.isBlank()) "正片" else oversizedHint, if (detail != null) detail.cover.let { coverUrl -> if (coverUrl == null) vipVideo.cover else if (coverUrl.isBlank()) vipVideo.cover else coverUrl } else vipVideo.cover, payTag, activeLaunches.intValue, priority, -1, FloatSeekHandler(launchCounter, onDismiss, 0));
			// Reached only when cacheLong returns normally.
			celebrating.value = true;
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(context, "缓存完成", 0).show();
	} catch (error: Exception) {
			// Uses the exception message, or a fixed text when the message is null.
			Toast.makeText(context, error.message ?: "缓存失败", 0).show();
	} finally {
			// Runs on every exit path, so caching is cleared after success and failure alike.
			caching.value = false;
	}
}
