/*
 * A Function2 taking a Composer and an Integer that calls one of seven composables with captured
 * arguments, chosen by extra. The mapping is: 0 ConfigDialog, 1 ClickableLabel, 2 ActionButton, 3
 * drawTitledSection, 4 b_2.g, 5 AppIconDialog, and any other value showNoticeDialog. Each branch
 * casts param and param2 to the types its composable expects and passes recomputed change flags.
 */
package app.home.actions;

import com.rallerex.movie.data.model.Notice;
import com.rallerex.movie.data.model.SystemConfig;
import com.rallerex.movie.data.prefs.AppPrefs;

import app.cache.ui2.CacheUi;

import player.PlayerControls;

import dialogs.AppDialogs;

import callbacks.ClickCallback;

import ui.movie.MovieUiHelpers;

import runtime.Composer;
import runtime.ComposeRuntime;

import composables.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    /**
     * Selects the branch in invoke; the second constructor fixes it at 2.
     */
    public final int extra;
    public final Object param;
    public final Object param2;
    /**
     * Change flags of the original call; the lowest bit is forced on before updateChangedFlags
     * recomputes them.
     */
    public final int param3;

    public ActionLambda(int i, int i2, Object obj, Object obj2) {
        this.extra = i2;
        this.param = obj;
        this.param2 = obj2;
        this.param3 = i;
    }

    /**
     * In this form, param holds the content lambda and param2 the click callback, matching the
     * casts in branch 2.
     */
    public ActionLambda(ClickCallback clickCallback, ComposableLambda composableLambda, int i) {
        this.extra = 2;
        this.param2 = clickCallback;
        this.param = composableLambda;
        this.param3 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.extra;
        Composer composer = (Composer) obj;
        // The Integer is only unboxed or checked to fail on null; its value is never used.
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.intValue();
                // Example: a param3 of 4 becomes 5 before updateChangedFlags.
                int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                MovieUiHelpers.ConfigDialog((SystemConfig) this.param, (ClickCallback) this.param2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                int updateChangedFlags2 = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                PlayerControls.ClickableLabel((String) this.param, (ClickCallback) this.param2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                num.getClass();
                int updateChangedFlags3 = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                PlayerControls.ActionButton((ClickCallback) this.param2, (ComposableLambda) this.param, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                num.getClass();
                int updateChangedFlags4 = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                CacheUi.drawTitledSection((ComposableLambda) this.param, (String) this.param2, composer, updateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                num.intValue();
                int updateChangedFlags5 = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                // Only this branch casts param to a Function1.
                android.support.v4.media.session.b_2.g((Function1) this.param, (ClickCallback) this.param2, composer, updateChangedFlags5);
                return Unit.INSTANCE;
            case 5:
                num.intValue();
                int updateChangedFlags6 = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                AppDialogs.AppIconDialog((AppPrefs) this.param, (ClickCallback) this.param2, composer, updateChangedFlags6);
                return Unit.INSTANCE;
            // Every extra outside 0 to 5 lands here, so a wrong value silently shows the notice
            // dialog.
            default:
                num.intValue();
                int updateChangedFlags7 = ComposeRuntime.updateChangedFlags(this.param3 | 1);
                CacheUi.showNoticeDialog((Notice) this.param, (ClickCallback) this.param2, composer, updateChangedFlags7);
                return Unit.INSTANCE;
        }
    }
}
