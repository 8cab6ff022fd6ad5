package app.util

import callbacks.ClickCallback
import kotlin.jvm.internal.i_2

/**
 * Each invoke reads System.currentTimeMillis anew and returns the value boxed.
 */
internal object CurrentTimeMillisFunction :
    i_2(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0),
    ClickCallback {
    override fun invoke(): Any? = System.currentTimeMillis()
}
