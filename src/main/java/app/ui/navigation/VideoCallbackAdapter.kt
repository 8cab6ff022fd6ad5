/*
 * Serves either as a per-item click forwarder or as an OkHttp callback that hands an enqueued
 * call's outcome to a suspended coroutine. The kind argument chooses the role, and that role fixes
 * what target and payload must hold.
 */
package app.ui.navigation

import androidx.compose.ui.geometry.Rect
import com.rallerex.movie.data.model.VideoItem
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Kind 0: reports an item's bounds to a click handler.
 * Otherwise: cancels an OkHttp call on coroutine cancellation and resumes the waiting coroutine.
 */
class VideoCallbackAdapter(
    private val target: Any?,
    private val kind: Int,
    private val payload: Any?
) : (Any?) -> Unit, Callback {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The argument must be a Rect here; any other value throws ClassCastException.
                val bounds = p1 as Rect
                (target as (VideoItem, Rect) -> Unit).invoke(payload as VideoItem, bounds)
            }
            else -> {
                // Cancellation is best effort, and any exception thrown by cancel is discarded.
                try {
                    (target as Call).cancel()
                } catch (_: Throwable) {
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call, e: IOException) {
        // Failures that arrive after the call was cancelled are not passed to the continuation.
        if (!call.isCanceled()) {
            val continuation = payload as Continuation<Response>
            continuation.resumeWithException(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call, response: Response) {
        // The response is handed over still open, so the code that resumes with it is responsible
        // for closing it.
        val continuation = payload as Continuation<Response>
        continuation.resume(response)
    }
}
