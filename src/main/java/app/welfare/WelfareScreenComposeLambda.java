/*
 * Draws the whole welfare screen from values captured at construction. invoke casts its first
 * argument to a Compose Composer and calls WelfareScreen with the navigator, modifier, system
 * config, four callbacks and the int login revision. The stored changed bits go through
 * updateChangedFlags with the low bit set. The second invoke argument is ignored.
 */
package app.welfare;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import auth.AuthManager;

import com.rallerex.movie.data.model.SystemConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WelfareScreenComposeLambda implements Function2 {
    public final AuthManager navigator;

    public final Modifier style;

    public final SystemConfig config;

    public final Function0 action1;

    public final Function0 action2;

    public final Function0 action3;

    public final Function0 action4;

    public final int loginRevision;

    public final int changed;

    public WelfareScreenComposeLambda(AuthManager navigator, Modifier style, SystemConfig config, Function0 action1, Function0 action2, Function0 action3, Function0 action4, int loginRevision, int changed) {
        this.navigator = navigator;
        this.style = style;
        this.config = config;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.loginRevision = loginRevision;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // The callbacks go in field order, action1 to action4, so the constructor's argument order
        // must match WelfareScreen's parameter order; loginRevision is passed unchanged.
        WelfareUiKt.WelfareScreen(this.navigator, this.style, this.config, this.action1, this.action2, this.action3, this.action4, this.loginRevision, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
