/*
 * A Function2 over a Composer and an Integer that calls one of two composables with captured
 * arguments. Type 0 calls showConfirmDialog, and any other type calls AppIconOptionItem. Each
 * constructor fixes the type and stores its arguments in the shared fields, whose meaning depends
 * on the branch.
 */
package app.home.actions;

import androidx.compose.ui.Modifier;

import appicon.AppIconOption;

import kotlin.jvm.functions.Function0;

import app.ui3.AppIconDialogKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayoutLambda implements Function2 {
    public final int type;
    public final Object param;
    public final boolean flag;
    public final Object param2;
    public final Function0 content;
    public final int flags;

    public LayoutLambda(boolean flag, Function0 content, Function0 param, Function0 param2, int flags) {
        // In this form, content is the first Function0 passed to showConfirmDialog, ahead of param
        // and param2.
        this.type = 0;
        this.flag = flag;
        this.content = content;
        this.param = param;
        this.param2 = param2;
        this.flags = flags;
    }

    /**
     * The constructor's content argument is stored in param, and clickCallback is stored in
     * content, matching the casts in the default branch.
     */
    public LayoutLambda(AppIconOption content, boolean z, Modifier modifier, Function0 clickCallback, int i) {
        this.type = 1;
        this.param = content;
        this.flag = z;
        this.param2 = modifier;
        this.content = clickCallback;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.type) {
            case 0:
                ((Integer) obj2).intValue();
                // The lowest bit of flags is forced on before updateChangedFlags; for example,
                // flags 6 becomes 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ProfileScreenKt.showConfirmDialog(this.flag, (Function0) this.content, (Function0) this.param, (Function0) this.param2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppIconDialogKt.AppIconOptionItem((AppIconOption) this.param, this.flag, (Modifier) this.param2, (Function0) this.content, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
