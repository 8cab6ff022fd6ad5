/*
 * Click action for one episode. a() sets loadingState to false, then builds a MenuSelection from
 * the entry's item id and the episode index and stores it in selectionState. It then passes a
 * ScrollToEpisodeEffect, built from the playback state, that selection, the list state and the
 * error state, to u3.z_2.u with the scope.
 */
package app.movie.detail;

import kotlin.Unit;

public final class LoadStateAction implements j3.a_2 {

    public final DramaEntry entry;
    public final int episodeIndex;
    public final z3.c_2 scope;
    public final P.Y_2 loadingState;
    public final P.Y_2 selectionState;
    public final P.Y_2 playbackState;
    public final z.d_2 storage;
    public final P.Y_2 errorState;

    public LoadStateAction(DramaEntry dramaEntry, int i, z3.c_2 coroutineScope2, P.Y_2 mutableState, P.Y_2 mutableState2, P.Y_2 mutableState3, z.d_2 lazyListState, P.Y_2 mutableState4) {
        this.entry = dramaEntry;
        this.episodeIndex = i;
        this.scope = coroutineScope2;
        this.loadingState = mutableState;
        this.selectionState = mutableState2;
        this.playbackState = mutableState3;
        this.storage = lazyListState;
        this.errorState = mutableState4;
    }

    @Override
    public final Object a() {
        P.Y_2 loadingState = this.loadingState;
        int stable = DetailScreen.stable;
        loadingState.setValue(Boolean.FALSE);
        MenuSelection menuSelection = new MenuSelection(this.entry.item.getId(), this.episodeIndex);
        // The selection is stored before the effect is built, so the state and the effect share
        // one MenuSelection instance.
        this.selectionState.setValue(menuSelection);
        u3.z_2.u(this.scope, null, null, new ScrollToEpisodeEffect(this.playbackState, menuSelection, this.storage, this.errorState, null), 3);
        return Unit.INSTANCE;
    }
}
