/*
 * Redraws the banner row from values captured at construction. invoke casts its first argument to
 * a Composer and calls drawBannerRow with the navigator, both booleans and the click callback. It
 * also passes the stored changed bits with the lowest bit set, run through updateChangedFlags. The
 * second invoke argument is not used.
 */
package app.welfare;

import app.action.ClickCallback;
import app.cache.ui2.ComposeUtilsKt;
import app.runtime.ComposeRuntime;
import app.runtime.Composer;

import auth.AuthManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BannerComposeLambda implements Function2 {

    public final AuthManager navigator;
    public final boolean enabled;
    public final boolean visible;
    public final ClickCallback onClick;
    public final int changed;

    public BannerComposeLambda(AuthManager navigator, boolean enabled, boolean visible, ClickCallback onClick, int changed) {
        this.navigator = navigator;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        ComposeUtilsKt.drawBannerRow(this.navigator, this.enabled, this.visible, this.onClick, (Composer) composer, ComposeRuntime.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
