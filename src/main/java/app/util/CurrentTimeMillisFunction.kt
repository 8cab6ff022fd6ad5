/*
 * A zero-argument function object that returns System.currentTimeMillis(), boxed as Any?, each
 * time it is called.
 */
package app.util

import kotlin.jvm.internal.FunctionReferenceImpl

internal object CurrentTimeMillisFunction :
    FunctionReferenceImpl(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0),
    Function0<Any?> {
    override fun invoke(): Any? = System.currentTimeMillis()
}
