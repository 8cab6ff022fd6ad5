/*
 * Zero-argument callback that opens one of five fixed overlay routes, with no theme. It forwards
 * the shared screen holder, state list and two index states to ComposeUtilsKt.dispatchAction. The
 * kind fixed at construction selects the route: 0 is ColorScheme, 1 SlideSpec, 2 BindAccountRoute,
 * 3 FadeInSpec, and any other value FavoriteRoute. Every call returns Unit, so an instance fits
 * where a Kotlin () -> Unit is expected.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.cache.ui2.ComposeUtilsKt;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActionRunner implements Function0 {
    public final int kind;
    public final ScreenHolder screenHolder;
    public final SnapshotStateList cacheRepository;
    public final MutableIntState firstIndex;
    public final MutableIntState secondIndex;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, ColorScheme.INSTANCE, null);
                break;
            case 1:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, SlideSpec.INSTANCE, null);
                break;
            case 2:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, BindAccountRoute.INSTANCE, null);
                break;
            case 3:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, FadeInSpec.INSTANCE, null);
                break;
            // Any kind outside 0 to 3, including negative values, falls through to FavoriteRoute;
            // for example, kind 7 dispatches FavoriteRoute.
            default:
                ComposeUtilsKt.dispatchAction(this.screenHolder, this.cacheRepository, this.firstIndex, this.secondIndex, FavoriteRoute.INSTANCE, null);
                break;
        }
        return Unit.INSTANCE;
    }

    public ActionRunner(ScreenHolder screenHolder, SnapshotStateList cacheRepository, MutableIntState firstIndex, MutableIntState secondIndex, int kind) {
        this.kind = kind;
        this.screenHolder = screenHolder;
        this.cacheRepository = cacheRepository;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
