/*
 * Dispatches on caseId to one of seven UI callbacks, each reading its inputs from first, second
 * and third through unchecked casts, so the caller must build each instance with the types its
 * case expects or invoke throws. Cases 1, 3, 4 and 5 hand work to a coroutine launched in a
 * CoroutineScope passed as first or second. Case 0 maps a PainterState, while case 6 and the
 * default branch return a disposal object holding what they set up. Any caseId other than 0 to 6
 * runs the default window branch.
 */
package app.crossfade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ui2.CacheUi
import app.home.actions.SaveQrImageTask
import app.player2.ProgressPairJob
import app.player2.VideoSelectJob
import app.player2.WelfareClickCoroutine
import app.ui2.LifecycleLockObserver
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import effects.DisposeCallback
import effects.PairDisposeCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * first, second and third are untyped slots whose meaning changes with caseId; the instance holds
 * no other state.
 */
class ActionFunction(val first: Any?, val second: Any?, val third: Any?, val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (caseId) {
            0 -> {
                // Only LoadingState and ErrorState are rewritten; any other PainterState, such as
                // SuccessState, is returned unchanged.
                var state = p0 as PainterState
                if (state is LoadingState) {
                    // A null override keeps the loading state's own painter, and copy keeps every
                    // other field.
                    val painter = first as n0.c_2?
                    if (painter != null) {
                        state = state.copy(painter = painter)
                    }
                } else if (state is ErrorState) {
                    val result = state.result
                    // The result's c decides which override applies: second when it is a P1.m_2,
                    // third otherwise; a null override leaves the state as it was.
                    if (result.c is P1.m_2) {
                        val painter = second as n0.c_2?
                        if (painter != null) {
                            state = ErrorState(painter, result)
                        }
                    } else {
                        val painter = third as n0.c_2?
                        if (painter != null) {
                            state = ErrorState(painter, result)
                        }
                    }
                }
                return state
            }
            1 -> {
                // Receives a permission answer; when it is denied, only a short toast is shown and
                // nothing is saved.
                val isGranted = p0 as Boolean
                val context = first as Context
                if (!isGranted) {
                    Toast.makeText(
                        context,
                        "\u9700\u8981\u5b58\u50a8\u6743\u9650\u624d\u80fd\u4fdd\u5b58",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The bitmap in third is saved by SaveQrImageTask running inside the scope in
                    // second, so the save is tied to that scope's lifetime.
                    val saveTask = SaveQrImageTask(
                        context,
                        third as Bitmap,
                        null
                    )
                    (second as CoroutineScope).launch(block = saveTask)
                }
                return Unit
            }
            2 -> {
                p0 as h0.c_2
                CacheUi.togglePlayback(
                    first as ExoPlayer,
                    second as P.Y_2<Boolean>,
                    third as P.Y_2<Boolean>
                )
                return Unit
            }
            3 -> {
                val origVideo = p0 as VideoItem
                // Launches VideoSelectJob for the chosen item with the AuthManager and flag from
                // second and third, and returns at once without waiting for it.
                val forkTask = VideoSelectJob(
                    origVideo,
                    second as AuthManager,
                    third as P.Y_2<Boolean>,
                    null
                )
                (first as CoroutineScope).launch(block = forkTask)
                return Unit
            }
            4 -> {
                val origAd = p0 as WelfareAd
                // The click coroutine is launched before the link is opened and does not depend on
                // whether opening succeeds.
                val decideTask = WelfareClickCoroutine(
                    third as AuthManager,
                    origAd,
                    null
                )
                (first as CoroutineScope).launch(block = decideTask)
                val link = origAd.displayLink()
                val context = second as Context
                val cleanLink = link.trim()
                if (!cleanLink.isBlank()) {
                    val road = if (cleanLink.startsWith("http://") || cleanLink.startsWith(
                            "https://"
                        ) || cleanLink.startsWith("tg:")
                    ) cleanLink else "https://$cleanLink"
                    // runCatching drops any failure from parsing or starting the activity, such as
                    // no app handling the intent, so such failures do not propagate out of invoke.
                    runCatching {
                        val resUri = Uri.parse(road)
                        context.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                resUri
                            )
                        )
                    }
                }
                return Unit
            }
            5 -> {
                val velocity = p0 as Float
                val forkTask2 = ProgressPairJob(
                    second as VideoItem,
                    velocity,
                    third as P.Y_2<Boolean>,
                    null
                )
                (first as CoroutineScope).launch(
                    context = Dispatchers.Main.immediate,
                    block = forkTask2
                )
                return Unit
            }
            6 -> {
                p0 as P.G_2
                // Registers a new LifecycleLockObserver built from first, second and third through
                // newLo.i.a, then returns newLo and that observer, together with the constant 12,
                // in a PairDisposeCallback.
                val newLo = androidx.lifecycle.z_2.l
                val newObj = LifecycleLockObserver(
                    first as AuthManager,
                    second as P.Y_2<Boolean>,
                    third as P.Y_2<Boolean>
                )
                newLo.i.a(newObj)
                return PairDisposeCallback(newLo, 12, newObj)
            }
            else -> {
                p0 as P.G_2
                val context = first as Context
                // The Activity is found only when the context is itself an Activity. A wrapping
                // context gives null, so every controller call below is skipped and a
                // DisposeCallback holding null is returned.
                val activity = (if (context is Activity) context else null) as Activity?
                val win = activity?.window
                // The controller is built from the activity's window and the View passed in
                // second.
                val controller = win?.let { k1.d_2(it, second as View) }
                val isFullscreen = third as P.Y_2<Boolean>
                // Both calls receive the negation of the flag in third, read afresh each time
                // rather than cached.
                controller?.v(!isFullscreen.value)
                controller?.u(!isFullscreen.value)
                if (controller != null) {
                    (controller.e as X2.c_2).K()
                }
                // A true flag ends with q(7); a false one first calls L(1) on controller.e and
                // then q(2).
                if (isFullscreen.value) {
                    controller?.q(7)
                } else {
                    if (controller != null) {
                        (controller.e as X2.c_2).L(1)
                    }
                    controller?.q(2)
                }
                return DisposeCallback(6, controller)
            }
        }
    }
}
