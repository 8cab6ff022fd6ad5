/*
 * Coroutine body that writes a fixed float into a MutableFloatState once. create copies the target
 * level and the state holder onto a new continuation, and invoke chains create and invokeSuspend.
 */
package app.movie.detail;

import androidx.compose.runtime.MutableFloatState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LevelSetterJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableFloatState $levelHolder;
    public final float $targetLevel;

    public LevelSetterJob(float targetLevel, MutableFloatState levelHolder, Continuation continuation) {
        super(2, continuation);
        this.$targetLevel = targetLevel;
        this.$levelHolder = levelHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LevelSetterJob(this.$targetLevel, this.$levelHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LevelSetterJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows when the coroutine was resumed with an exception, so in that
        // case the level is never written.
        ResultKt.throwOnFailure(result);
        // Writing through setFloatValue makes Compose readers of this state see the new level.
        this.$levelHolder.setFloatValue(this.$targetLevel);
        return Unit.INSTANCE;
    }
}
