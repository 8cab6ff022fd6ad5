/*
 * Restart lambda that calls CacheUi.CoverFlight again with the stored screen holder, two flags,
 * callback and content when it is recomposed. The kind does not change the call, because both
 * branches are identical.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;


import app.cache.ui2.CacheUi;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenRunner implements Function2 {
    public final int kind;
    public final ScreenHolder screenHolder;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Function0 callback;
    public final Function2 content;
    public final int changedFlags;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The lowest bit is ORed into the stored flags before updateChangedFlags, as in
        // ScreenContent, rather than reusing them unchanged. The changed argument passed in is
        // only checked for null.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        switch (this.kind) {
            case 0:
                CacheUi.CoverFlight(this.screenHolder, this.firstFlag, this.secondFlag, this.callback, this.content, composer, updatedFlags);
                break;
            default:
                CacheUi.CoverFlight(this.screenHolder, this.firstFlag, this.secondFlag, this.callback, this.content, composer, updatedFlags);
                break;
        }
        return Unit.INSTANCE;
    }

    public ScreenRunner(ScreenHolder screenHolder, boolean firstFlag, boolean secondFlag, Function0 callback, Function2 content, int changedFlags, int kind) {
        this.kind = kind;
        this.screenHolder = screenHolder;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.callback = callback;
        this.content = content;
        this.changedFlags = changedFlags;
    }
}
