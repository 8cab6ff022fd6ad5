/*
 * Suspend predicate that answers whether an int equals a fixed target. create copies the target
 * and stores the argument in current. invoke goes through create, so each call checks its own
 * copy. For target 3, invoke(3) gives true and invoke(4) gives false.
 */
package app.movie.detail;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class IndexMatchPredicate extends c3.h implements Function2 {

    public final int target;
    public int current;

    public IndexMatchPredicate(int i, Continuation continuation) {
        super(2, continuation);
        this.target = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IndexMatchPredicate indexMatchPredicate = new IndexMatchPredicate(this.target, continuation);
        indexMatchPredicate.current = ((Number) obj).intValue();
        return indexMatchPredicate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        return ((IndexMatchPredicate) create(Integer.valueOf(i), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        W2.a_2.e(obj);
        return Boolean.valueOf(this.current == this.target);
    }
}
