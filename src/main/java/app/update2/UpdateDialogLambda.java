/*
 * Renders an update button body as a (composer, flags) function: it reuses or rebuilds a
 * DetailLambda click callback from the captured state holders, launcher, service, context, scope
 * and APK info, then passes it with a WelfareButtonLambda content block to X_2.f.
 */
package app.update2;

import M.X_2;

import P.Y_2;
import P.c0_2;
import P.p_2;

import android.content.Context;

import app.movie.detail.DetailLambda;
import app.ui.WelfareButtonLambda;

import com.rallerex.movie.data.model.ApkUpdateInfo;
import com.rallerex.movie.data.update.UpdateService;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateDialogLambda implements Function2 {
    public final ApkUpdateInfo apkInfo;
    public final Context context;
    public final c0_2 launcher;
    public final Y_2 message;
    public final Y_2 progress;
    public final z3.c_2 scope;
    public final Y_2 showDialog;
    public final UpdateService updateService;

    public UpdateDialogLambda(Y_2 showDialog, Y_2 progress, Y_2 message, c0_2 launcher, Context context, ApkUpdateInfo apkUpdateInfo, UpdateService updateService, z3.c_2 scope) {
        this.updateService = updateService;
        this.context = context;
        this.scope = scope;
        this.apkInfo = apkUpdateInfo;
        this.showDialog = showDialog;
        this.progress = progress;
        this.message = message;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        p_2 composer = (p_2) composerArg;
        // When the low two bits of the flags equal 2 and composer.B() is true, only composer.P()
        // runs and nothing else is emitted.
        if ((((Number) flagsArg).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            Y_2 showDialog = this.showDialog;
            // The third X_2.f argument is true only while showDialog holds false.
            boolean notShowing = !((Boolean) showDialog.getValue()).booleanValue();
            composer.U(-1509462546);
            // Each of the four captured inputs is passed to composer.h and the results are
            // combined with a non-short-circuit OR, so every call happens even after one returns
            // true.
            boolean changed = composer.h(this.updateService) | composer.h(this.context);
            z3.c_2 scope2 = this.scope;
            boolean changed2 = changed | composer.h(scope2);
            ApkUpdateInfo apkInfo = this.apkInfo;
            boolean changed3 = changed2 | composer.h(apkInfo);
            Object rememberedValue = composer.K();
            Object empty = P.l_2.a;
            // A new callback is built only when some input reported a change or the stored value
            // is the P.l_2.a value; otherwise the one stored earlier through e0 is reused.
            if (changed3 || rememberedValue == empty) {
                DetailLambda detailLambda = new DetailLambda(this.progress, this.message, this.showDialog, this.launcher, this.context, apkInfo, this.updateService, scope2);
                composer.e0(detailLambda);
                rememberedValue = detailLambda;
            }
            j3.a_2 clickCallback = (j3.a_2) rememberedValue;
            composer.p(false);
            Y_2 progress = this.progress;
            X_2.f(clickCallback, null, notShowing, null, null, null, null, null, null, X.g_2.b(866009424, new WelfareButtonLambda(showDialog, progress, 2), composer), composer, 805306368, 506);
        }
        return Unit.INSTANCE;
    }
}
