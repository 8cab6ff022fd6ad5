/*
 * Suspend lambda that takes a bitmap argument and completes at once with a Boolean, without
 * suspending. invoke builds a fresh instance through create, which stores the argument in value,
 * then runs invokeSuspend with Unit as the resume result.
 */
package app.ui2;

import android.graphics.Bitmap;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Yields true when a bitmap is present. */
public final class BitmapCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume result carries a failure; Unit passes through.
        ResultKt.throwOnFailure(result);
        return Boolean.valueOf(((Bitmap) this.value) != null);
    }

    public BitmapCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object bitmap, Object continuation) {
        return ((BitmapCheck) create((Bitmap) bitmap, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        BitmapCheck bitmapCheck = new BitmapCheck(2, continuation);
        bitmapCheck.value = value;
        return bitmapCheck;
    }
}
