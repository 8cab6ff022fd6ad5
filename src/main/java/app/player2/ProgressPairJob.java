/*
 * Suspend lambda that, when run, stores a pair of the item's id and a progress value into a
 * MutableState. create copies the item, the progress and the state for a new continuation, and
 * invoke runs the body at once and returns Unit.
 */
package app.player2;

import com.rallerex.movie.data.model.VideoItem;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ProgressPairJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
        public final MutableState $inlined;
        public final float $progress;
        public final  VideoItem $item;

        public ProgressPairJob(  VideoItem videoItem, float f, MutableState mutableState, Continuation continuation) {
            super(2, continuation);
            this.$item = videoItem;
            this.$progress = f;
            this.$inlined =  mutableState;
        }

        @Override
        public final Continuation create(Object object, Continuation continuation) {
            return new ProgressPairJob(this.$item, this.$progress, this.$inlined, continuation);
        }

        @Override
        public final Object invoke(Object coroutineScope, Object continuation) {
            ((ProgressPairJob)this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            return Unit.INSTANCE;
        }

        @Override
        public final Object invokeSuspend(Object object) {
            // Rethrows if the incoming result carries a failure, before the state is written.
            kotlin.ResultKt.throwOnFailure(object);
            MutableState mutableState =  this.$inlined;
            // getId() is read when the body runs, so the pair uses the item's id at that moment;
            // e.g. id 7 and progress 0.5f store Pair(7, 0.5f).
            Integer n = new Integer(this.$item.getId());
            Float f = new Float(this.$progress);
            Pair pair =  new Pair( n, f);
            mutableState.setValue(pair);
            return Unit.INSTANCE;
        }
    }
