package app.movie.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Mode 0 launches FloatUpdateCoroutine and any other mode launches SeekCoroutine. Both get the
 * same value, animatable and context.
 */
public final class FloatSeekHandler implements Function1 {

    public final int mode;
    public final z3.c_2 scope;
    public final P.b0_2 seekState;

    public FloatSeekHandler(z3.c_2 coroutineScope2, P.b0_2 floatAnimatable, int i) {
        this.mode = i;
        this.scope = coroutineScope2;
        this.seekState = floatAnimatable;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        z3.c_2 coroutineScope2 = this.scope;
        P.b0_2 floatAnimatable = this.seekState;
        // Unboxing throws if the argument is not a Float.
        float value = ((Float) obj).floatValue();
        switch (i) {
            case 0:
                B3.e_2 defaultDispatcher = u3.G_2.a;
                u3.z_2.u(coroutineScope2, z3.m_2.a.i, null, new FloatUpdateCoroutine(value, floatAnimatable, null), 2);
                break;
            default:
                B3.e_2 defaultDispatcher2 = u3.G_2.a;
                u3.z_2.u(coroutineScope2, z3.m_2.a.i, null, new SeekCoroutine(value, floatAnimatable, null), 2);
                break;
        }
        return unit;
    }
}
