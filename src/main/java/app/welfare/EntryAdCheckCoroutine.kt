package app.welfare

import callbacks.Callback
import coroutines.SuspendLambda
import di.AppContainer
import intrinsics.CoroutineSingletons
import kotlinx.coroutines.CoroutineScope
import results.ResultKt
import runtime.MutableState
import welfarehome.WelfareHomeKt
import kotlin.coroutines.Continuation

// Tries to show the entry ad and opens the fallback when it was not shown.
class EntryAdCheckCoroutine(
    @JvmField val store: MutableState,
    @JvmField val container: AppContainer,
    @JvmField val request: MutableState,
    @JvmField val onFallback: Callback,
    @JvmField val fallbackTarget: MutableState,
    continuation: Continuation<*>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<*>, Any?> {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return EntryAdCheckCoroutine(
            store,
            container,
            request,
            onFallback,
            fallbackTarget,
            completion
        )
    }

    /**
     * Each invoke builds a fresh instance through create, so label always starts at 0.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? {
        return (create(p1, p2) as EntryAdCheckCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var started = result
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(started)
                // label is set before the call, so a suspended call resumes into branch 1 and not
                // into a second tryOpenEntryAd.
                label = 1
                started = WelfareHomeKt.tryOpenEntryAd(store, container, request, this)
                if (started === suspended) return suspended
            }

            1 -> ResultKt.throwOnFailure(started)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // started is the Boolean from tryOpenEntryAd. The fallback opens only when it is false.
        if (!(started as Boolean)) WelfareHomeKt.openFallback(onFallback, fallbackTarget)
        return Unit
    }
}
