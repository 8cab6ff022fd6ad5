/*
 * Turns a float callback into a coroutine that works on a MutableFloatState. invoke unboxes the
 * value, starts a job in the stored scope on the immediate main dispatcher with default start, and
 * returns Unit without waiting for that job to finish.
 */
package app.movie.detail;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Mode 0 launches LevelSetterJob and any other mode launches SeekCoroutine. Both get the
 * same value, animatable and context.
 */
public final class FloatSeekHandler implements Function1<Float, Unit> {

    public final int mode;
    public final CoroutineScope scope;
    public final MutableFloatState seekState;

    public FloatSeekHandler(CoroutineScope coroutineScope2, MutableFloatState floatAnimatable, int i) {
        this.mode = i;
        this.scope = coroutineScope2;
        this.seekState = floatAnimatable;
    }

    @Override
    public final Unit invoke(Float obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope2 = this.scope;
        MutableFloatState floatAnimatable = this.seekState;
        // Unboxing throws NullPointerException if a null Float is passed in.
        float value = obj.floatValue();
        switch (i) {
            case 0:
                // With the immediate main dispatcher, a call already on the main thread starts the
                // job in place instead of posting it for later.
                BuildersKt.launch(coroutineScope2, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, new LevelSetterJob(value, floatAnimatable, null));
                break;
            default:
                BuildersKt.launch(coroutineScope2, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, new SeekCoroutine(value, floatAnimatable, null));
                break;
        }
        return unit;
    }
}
