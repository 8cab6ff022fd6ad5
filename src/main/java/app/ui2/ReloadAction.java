/*
 * Two-argument handler that takes an integer id and a LocalSearchTheme. It clears the query state
 * to an empty string, then dispatches a MultiId route for that id, with the theme, through
 * ComposeUtilsKt.dispatchAction. The shared screen holder, state list and index states are passed
 * along.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.cache.ui2.ComposeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReloadAction implements Function2 {
    public final MutableState query;
    public final ScreenHolder screenHolder;
    public final SnapshotStateList cacheRepository;
    public final MutableIntState firstIndex;
    public final MutableIntState secondIndex;

    @Override
    public final Object invoke(Object idArg, Object themeArg) {
        int intValue = ((Integer) idArg).intValue();
        LocalSearchTheme localSearchTheme = (LocalSearchTheme) themeArg;
        // The query is cleared before dispatching, so anything the dispatch reads already sees the
        // empty query.
        this.query.setValue("");
        ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, new MultiId(intValue), localSearchTheme);
        return Unit.INSTANCE;
    }

    public ReloadAction(MutableState query, ScreenHolder screenHolder, SnapshotStateList cacheRepository, MutableIntState firstIndex, MutableIntState secondIndex) {
        this.query = query;
        this.screenHolder = screenHolder;
        this.cacheRepository = cacheRepository;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
