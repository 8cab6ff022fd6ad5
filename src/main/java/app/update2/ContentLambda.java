/*
 * Acts as a Compose content function of (Composer, Integer) that calls
 * SplashScreenKt.SplashContent with the AuthManager, ScreenState, callback and flag bits it
 * captured at construction. The Integer it receives is unboxed and then ignored.
 */
package app.update2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import auth.AuthManager;

import app.ui2.ScreenState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int variant;
    public final AuthManager modifier;
    public final Function0 callback;
    public final int changed;
    public final ScreenState state;

    public ContentLambda(AuthManager authmanager, ScreenState screenstate, Function0 clickcallback, int changed, int variant) {
        this.variant = variant;
        modifier = authmanager;
        state = screenstate;
        callback = clickcallback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int variant = this.variant;
        Composer $composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Every variant value leads to the same SplashContent call, so variant does not change the
        // result.
        switch (variant) {
            case 0: {
                // The stored flags get their low bit set and pass through updateChangedFlags;
                // SplashContent receives that value rather than the incoming Integer.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SplashScreenKt.SplashContent(modifier, state, callback, $composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SplashScreenKt.SplashContent(modifier, state, callback, $composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
