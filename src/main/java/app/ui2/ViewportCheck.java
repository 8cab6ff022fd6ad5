/*
 * Suspend lambda that tests a Rect argument and completes at once with a Boolean, without
 * suspending. invoke creates a fresh instance via create, which stores the rect in value, then
 * runs invokeSuspend with Unit.
 */
package app.ui2;

import androidx.compose.ui.geometry.Rect;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Yields true once both dimensions of the bounds exceed 8. */
public final class ViewportCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Rect boundsInfo = (Rect) this.value;
        // Both comparisons are strict: a 20 by 8 rect yields false, while 9 by 9 yields true.
        return Boolean.valueOf(boundsInfo.getWidth() > 8.0f && boundsInfo.getHeight() > 8.0f);
    }

    public ViewportCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object bounds, Object continuation) {
        return ((ViewportCheck) create((Rect) bounds, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ViewportCheck viewportCheck = new ViewportCheck(2, continuation);
        viewportCheck.value = value;
        return viewportCheck;
    }
}
