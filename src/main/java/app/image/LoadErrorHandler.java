package app.image;

import E1.k_2;

import kotlin.coroutines.CoroutineContext;

import a3.a_2;
import u3.v_2;
import u3.w_2;

/**
 * 协程异常处理器，不对未处理的异常做任何处理。
 */
public final class LoadErrorHandler extends a_2 implements w_2 {
    public final k_2 owner;

    public LoadErrorHandler(k_2 owner) {
        super(v_2.d);
        this.owner = owner;
    }

    @Override
    public final void B(Throwable throwable, CoroutineContext context) {
        // This only null-checks owner. The throwable and the context are dropped, so the failure
        // is reported nowhere.
        this.owner.getClass();
    }
}
