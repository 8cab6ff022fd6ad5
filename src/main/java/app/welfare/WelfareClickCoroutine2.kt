/*
 * Reports a click on one ad through container.apis.welfareClick and keeps any error from reaching
 * the caller, so the coroutine ends with Unit either way. Label 0 makes the call and label 1
 * handles the resumed result.
 */
package app.welfare

import com.rallerex.movie.data.api.YouziApis
import com.rallerex.movie.data.model.WelfareAd
import coroutines.SuspendLambda
import di.AppContainer
import intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope
import results.ResultKt
import kotlin.coroutines.Continuation

// Reports a welfare ad click; failures are swallowed.
class WelfareClickCoroutine2(
    @JvmField val container: AppContainer,
    @JvmField val ad: WelfareAd,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<*>, Any?> {
    @JvmField
    var label = 0

    /**
     * Holds the CoroutineScope passed to create. invokeSuspend never reads it.
     */
    @JvmField
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        val it = WelfareClickCoroutine2(container, ad, completion)
        it.scope = value
        return it
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? {
        return (create(p1, p2) as WelfareClickCoroutine2).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        // Both branches catch any Throwable, whether welfareClick throws directly or a failure
        // arrives on resume. They yield it here instead of rethrowing it.
        val failure: Throwable = when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                try {
                    val api: YouziApis = container.apis
                    val id = ad.id
                    label = 1
                    // Only suspension matters here; a direct return value from welfareClick is
                    // ignored.
                    if (api.welfareClick(id, this) === suspended) return suspended
                    return Unit
                } catch (e: Throwable) {
                    e
                }
            }

            1 -> try {
                ResultKt.throwOnFailure(result)
                return Unit
            } catch (e: Throwable) {
                e
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The wrapped failure is built and dropped, and the coroutine still completes with Unit.
        ResultKt.createFailure(failure)
        return Unit
    }
}
