/*
 * Continuation that holds a coroutine context and wraps itself with that context's interceptor
 * only when first needed. intercepted() looks up the interceptor under a3.d_2.d, wraps this in
 * z3.f_2 when one exists, and caches the result. releaseIntercepted() waits on the wrapper's
 * state, calls l() on any l_2 it holds, and then marks the cache as released.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import u3.l_2
import u3.u_2

abstract class ContinuationBase : CompletionContinuation {
    constructor(
        completion: Continuation<Any?>?,
        _context: CoroutineContext?
    ) : super(completion) {
        this._context = _context
    }

    /**
     * A null completion leaves the context null, so reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    private val _context: CoroutineContext?
    override val context: CoroutineContext
        get() = _context!!

    // Cached result of intercepted(), cleared again by releaseIntercepted()
    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            val interceptor = context.z(a3.d_2.d) as a3.e_2?
            intercepted = if (interceptor != null) {
                z3.f_2(interceptor as u_2, this)
            } else {
                this
            }
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context.z(a3.d_2.d)!! as a3.e_2
            val dispatched = intercepted as z3.f_2<*>
            // Busy-wait while the state still holds the z3.a_2.c marker
            while (z3.f_2.k.get(dispatched) === z3.a_2.c) {
            }
            (z3.f_2.k.get(dispatched) as? l_2<*>)?.l()
        }
        // After this, the field is no longer null, so intercepted() returns ReleasedContinuation
        // and does not wrap again.
        this.intercepted = ReleasedContinuation
    }
}
