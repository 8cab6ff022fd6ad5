package app.welfare;

import app.action.ClickCallback;
import app.layout.Modifier;
import app.runtime.ComposeRuntime;
import app.runtime.Composer;

import auth.AuthManager;

import com.rallerex.movie.data.model.SystemConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition wrapper that redraws the whole welfare screen with the four click handlers in
 * their captured order.
 */
public final class WelfareScreenComposeLambda implements Function2 {
    public final AuthManager navigator;

    public final Modifier style;

    public final SystemConfig config;

    public final ClickCallback action1;

    public final ClickCallback action2;

    public final ClickCallback action3;

    public final ClickCallback action4;

    public final int changed;

    /**
     * The four actions must stay in this order, because WelfareScreen receives them by position.
     */
    public WelfareScreenComposeLambda(AuthManager navigator, Modifier style, SystemConfig config, ClickCallback action1, ClickCallback action2, ClickCallback action3, ClickCallback action4, int changed) {
        this.navigator = navigator;
        this.style = style;
        this.config = config;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // The low bit is always set on the captured flags, so 10 becomes 11. The incoming
        // changedFlags is not read.
        WelfareUi.WelfareScreen(this.navigator, this.style, this.config, this.action1, this.action2, this.action3, this.action4, (Composer) composer, ComposeRuntime.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
