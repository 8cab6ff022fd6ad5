/*
 * Click handler that takes an integer id and dispatches it as an overlay route through
 * ComposeUtilsKt.dispatchAction, with no theme. It passes along the shared screen holder, state
 * list and two index states. The kind fixed at construction picks the route type: kind 1 wraps the
 * id in MultiId, while 0, 2 and every other value wrap it in MovieId.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.cache.ui2.ComposeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClickAction implements Function1 {
    public final int kind;
    public final ScreenHolder screenHolder;
    public final SnapshotStateList cacheRepository;
    public final MutableIntState firstIndex;
    public final MutableIntState secondIndex;

    @Override
    public final Object invoke(Object idArg) {
        // The argument must be a non-null Integer; anything else fails here with
        // ClassCastException or NullPointerException before any dispatch.
        int intValue = ((Integer) idArg).intValue();
        switch (this.kind) {
            case 0:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, new MovieId(intValue), null);
                break;
            // For example, kind 1 with id 42 dispatches MultiId(42).
            case 1:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, new MultiId(intValue), null);
                break;
            case 2:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, new MovieId(intValue), null);
                break;
            default:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, new MovieId(intValue), null);
                break;
        }
        return Unit.INSTANCE;
    }

    public ClickAction(ScreenHolder screenHolder, SnapshotStateList cacheRepository, MutableIntState firstIndex, MutableIntState secondIndex, int kind) {
        this.kind = kind;
        this.screenHolder = screenHolder;
        this.cacheRepository = cacheRepository;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
