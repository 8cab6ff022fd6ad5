/*
 * Continuation-based function that stores its parameter count as arity. toString renders it as a
 * lambda when there is no completion and as a continuation otherwise.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaArity(
    final override val arity: Int,
    completion: Continuation<Any?>?
) : LambdaContinuation(completion), FunctionBase<Any?> {
    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
