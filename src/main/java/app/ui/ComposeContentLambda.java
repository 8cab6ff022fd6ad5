/*
 * A two-argument composable body selected by kind. invoke casts the first argument to the composer
 * p_2 and the second to change flags, and each case reads model and source as the types it
 * expects. Every case first tests whether it may skip; otherwise it hands model, source and the
 * composer to one UI call. A kind built with values of the wrong types fails with
 * ClassCastException only when invoke runs.
 */
package app.ui;

import A0.F_2;

import M.T_2;
import M.z1_2;

import P.Y_2;
import P.c0_2;
import P.p_2;

import app.player2.IntSetterFunction;

import app.cache.ui2.ComposeUtilsKt;
import app.cache.ui2.SearchUiKt;

import app.ui.window.AppTheme;
import app.ui.window.Palette;

import auth.AuthManager;

import b0.o_2;

import com.rallerex.movie.data.model.ApkUpdateInfo;

import i0.K;
import i0.t_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final /* synthetic */ Object model;
    public final /* synthetic */ Object source;
    /**
     * kind selects the case in invoke and so fixes what model and source must hold.
     */
    public final /* synthetic */ int kind;

    /**
     * Takes kind first, then source, then model.
     */
    public ComposeContentLambda(int imageStateDpCursorForward, Object sourceValue, Object state, boolean i) {
        this.kind = imageStateDpCursorForward;
        this.source = sourceValue;
        this.model = state;
    }

    /**
     * Takes model first, then kind, then source, so the two constructors fill the same fields from
     * different positions.
     */
    public ComposeContentLambda(Object i, int snackbarState, Object authModel) {
        this.kind = snackbarState;
        this.model = i;
        this.source = authModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {



        switch (this.kind) {
            case 0:
                p_2 composer = (p_2) obj;

                // The body is skipped only when the low two flag bits equal 2 and composer.B()
                // returns true. For example, flags 6 give 6 & 3 = 2 and may skip, while flags 7
                // give 3 and always run the body.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Case 0: the model string is passed with a long that t_2.c derives from 0.6f
                    // and the palette's outline; the remaining arguments are zero, null or false.
                    long jWithAlpha = t_2.c(0.6f, ((Palette) this.source).outline);
                    z1_2.b((String) this.model, null, jWithAlpha, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            case 1:
                p_2 composer2 = (p_2) obj;

                if ((((Number) obj2).intValue() & 3) == 2 && composer2.B()) {
                    composer2.P();
                } else {
                    // Case 1: source is a Y_2 whose value is read as the list on every run, and
                    // the title 热门推荐 is fixed here; model must be an AuthManager.
                    List list = (List) ((Y_2) this.source).getValue();
                    o_2 modifierN = androidx.compose.foundation.layout.a_2.n(b0.l_2.a, 0.0f, 0.0f, 0.0f, 4, 7);
                    ComposeUtilsKt.renderAdList(list, (AuthManager) this.model, modifierN, "热门推荐", composer2, 3456);
                }
                return Unit.INSTANCE;
            case 2:
                p_2 composer3 = (p_2) obj;

                if ((((Number) obj2).intValue() & 3) == 2 && composer3.B()) {
                    composer3.P();
                } else {
                    // Case 2 passes the same o0.g_2 from source to T_2.b twice. The first call has
                    // no description, an extra a_2.g modifier and a t_2.c(0.5f, t_2.b) color. The
                    // second has the model string as description and t_2.e. Both are sized with
                    // c_2.i(modifier, 26).
                    long jWithAlpha2 = t_2.c(0.5f, t_2.b);
                    b0.l_2 modifier = b0.l_2.a;
                    o0.g_2 imageVector = (o0.g_2) this.source;
                    T_2.b(imageVector, null, androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.i(modifier, 26), (float) 0.6, (float) 0.9), jWithAlpha2, composer3, 3504, 0);
                    T_2.b(imageVector, (String) this.model, androidx.compose.foundation.layout.c_2.i(modifier, 26), t_2.e, composer3, 3456, 0);
                }
                return Unit.INSTANCE;
            case 3:
                p_2 composer4 = (p_2) obj;
                int iIntValue = ((Number) obj2).intValue();
                if ((iIntValue & 3) == 2 && composer4.B()) {
                    composer4.P();
                } else {
                    // Case 3: the current int comes from source.g(). The setter
                    // IntSetterFunction(intState, 1) is built only when composer4.K() returns
                    // P.l_2.a, and is then given to e0; otherwise the object K() returned is
                    // reused.
                    c0_2 intState = (c0_2) this.source;
                    int value = intState.g();
                    composer4.U(1932622944);
                    Object objRememberedValue = composer4.K();
                    if (objRememberedValue == P.l_2.a) {
                        objRememberedValue = new IntSetterFunction(intState, 1);
                        composer4.e0(objRememberedValue);
                    }
                    Function1 function1 = (Function1) objRememberedValue;
                    composer4.p(false);
                    // model must be a j3.a_2 here; it is passed to renderStepper after the value
                    // and setter.
                    SearchUiKt.renderStepper(value, function1, (j3.a_2) this.model, composer4, 48);
                }
                return Unit.INSTANCE;
            case 4:
                p_2 composer5 = (p_2) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if ((iIntValue2 & 3) == 2 && composer5.B()) {
                    composer5.P();
                } else {
                    // Case 4: the fixed 知道了 text uses the palette's primary. The modifier chain
                    // hands model to androidx.compose.foundation.a_2.f, so model must be a j3.a_2.
                    z1_2.b(
                            "知道了",
                            androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.f(androidx.compose.foundation.a_2.b(X2.c_2.n(androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.c_2.c(b0.l_2.a, 1.0f), 0.0f, 0.0f, 0.0f, 4, 7), B.e_2.b(14)), AppTheme.SurfaceColor, K.a), false, null, (j3.a_2) this.model, 7), 0.0f, 12, 1),
                            ((Palette) this.source).primary,
                            s0.c_2.u0(14),
                            null,
                            O0.k_2.h,
                            null,
                            s0.c_2.t0(0.5d),
                            null,
                            new U0.i_2(3),
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer5,
                            12782598,
                            0,
                            130384);
                }
                return Unit.INSTANCE;
            default:
                p_2 composer6 = (p_2) obj;
                int iIntValue3 = ((Number) obj2).intValue();
                if ((iIntValue3 & 3) == 2 && composer6.B()) {
                    composer6.P();
                } else {
                    // Default case: model must be an ApkUpdateInfo. Its latest version is combined
                    // with 强制更新 by F_2.t and shown with the palette's error color from source.
                    ApkUpdateInfo versionInfo = (ApkUpdateInfo) this.model;
                    String strConcat = F_2.t("强制更新 ", versionInfo.getLatestVersion());
                    long jError = ((Palette) this.source).error;

                    z1_2.b(
                            strConcat,
                             null,
                             jError,
                             0L,
                             null,
                             null,
                             null,
                             0L,
                             null,
                             null,
                             0L,
                             0,
                             false,
                             0,
                             0,
                             null,
                             null,
                            composer6, 0, 0, 131066);
                }
                return Unit.INSTANCE;
        }
    }
}
