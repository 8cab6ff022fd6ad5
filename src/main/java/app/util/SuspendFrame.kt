/*
 * Holds the state of a suspended call to ValueDecoder.awaitStarted. On each resumption,
 * invokeSuspend records the new result and marks the label, then re-enters that call with this
 * frame.
 */
package app.util

import coroutines.ContinuationBase
import androidx.lifecycle.G_2
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import app.ui3.ValueDecoder

class SuspendFrame(completion: Continuation<Any?>?) : ContinuationBase(completion) {
    
    var label:  Int = 0
    var result: Any? = null
    var scope:  G_2? = null
    var ref:    Ref.ObjectRef<*>? = null

    public override fun invokeSuspend(newResult: Any?): Any? {
        this.result = newResult
        // Sets the sign bit on the label before re-entering the suspend function.
        this.label = this.label or 0x80000000.toInt()
        return ValueDecoder.awaitStarted(null, this)
    }
}
