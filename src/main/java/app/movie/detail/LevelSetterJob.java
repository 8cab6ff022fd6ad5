package app.movie.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LevelSetterJob extends c3.h implements Function2 {
    public final P.b0_2 $levelHolder;
    public final float $targetLevel;

    public LevelSetterJob(float targetLevel, P.b0_2 levelHolder, Continuation continuation) {
        super(2, continuation);
        this.$targetLevel = targetLevel;
        this.$levelHolder = levelHolder;
    }

    /**
     * The value argument is ignored. The new job gets the same targetLevel and the same holder
     * instance.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LevelSetterJob(this.$targetLevel, this.$levelHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LevelSetterJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.a);
    }

    /**
     * Finishes in one step with no suspension point and always returns Unit.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        this.$levelHolder.h(this.$targetLevel);
        return Unit.a;
    }
}
