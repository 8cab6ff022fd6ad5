/*
 * Has the same arity and toString behaviour as LambdaArity, but is built on ContinuationBase, so
 * it also carries a context and cached interception.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaArityImpl(
    override val arity: Int,
    completion: Continuation<Any?>?,
) : ContinuationBase(completion), FunctionBase<Any?> {
    public override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is continuation
}
