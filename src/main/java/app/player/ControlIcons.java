/*
 * Holds six static content lambdas for the player controls, each a ControlIcons with a fixed kind.
 * invoke casts its first argument to P.p_2 and its second to Number, and every branch either calls
 * only $composer.P() or makes one drawing call: M.z1_2.b with a short string for kinds 0 and 1, or
 * M.T_2.b with an image value for the rest. Kind 2 builds its vector image lazily and keeps it in
 * the static PlayerWidgets.lockOpenIcon field, so later compositions reuse it.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.c_2;

import app.cache.ui2.CacheUi;
import app.cache.ui2.ComposeUtilsKt;
import app.controls.PlayerWidgets;

// Composable content lambdas for the player controls; kind selects the body.
public final class ControlIcons implements Function2 {

    /**
     * Field names do not follow what each kind draws: kind 0 passes the string "-10s", kind 1
     * "+10s", kind 2 the Filled.LockOpen image, kind 3 the s0.c_2.w0 image, kind 4 the s0.c_2.n0
     * image and kind 5 the speed icon.
     */
    public static final ControlIcons playIcon = new ControlIcons(0);
    public static final ControlIcons pauseIcon = new ControlIcons(1);
    public static final ControlIcons forwardIcon = new ControlIcons(2);
    public static final ControlIcons backIcon = new ControlIcons(3);
    public static final ControlIcons lockIcon = new ControlIcons(4);
    public static final ControlIcons unlockIcon = new ControlIcons(5);

    public final int kind;

    public ControlIcons(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        int kind = this.kind;

        switch (kind) {
            case 0: {
                P.p_2 $composer = (P.p_2) p1;
                int $mask = ((Number) p2).intValue();
                // Drawing is skipped only when the low two bits of the mask equal 2 and
                // $composer.B() returns true; a mask of 6 gives 6 & 3 = 2 and can skip, while 3
                // gives 3 and always draws.
                if (($mask & 3) == 2 && $composer.B()) {
                    $composer.P();
                } else {
                    M.z1_2.b(
                            "-10s", null,
                            i0.t_2.e, s0.c_2.u0(13), null,
                            O0.k_2.h, null, 0L, null, null,
                            0L, 0, false, 0, 0,
                            null, null, $composer,
                            200070, 0, 131026);
                }
                return Unit.a;
            }
            case 1: {
                P.p_2 $composer = (P.p_2) p1;
                int $mask = ((Number) p2).intValue();
                if (($mask & 3) == 2 && $composer.B()) {
                    $composer.P();
                } else {
                    M.z1_2.b(
                            "+10s", null, i0.t_2.e,
                            s0.c_2.u0(13), null, O0.k_2.h,
                            null, 0L, null, null,
                            0L, 0, false, 0, 0,
                            null, null, $composer, 200070, 0, 131026);
                }
                return Unit.a;
            }
            case 2: {
                P.p_2 $composer = (P.p_2) p1;
                int $mask = ((Number) p2).intValue();
                if (($mask & 3) == 2 && $composer.B()) {
                    $composer.P();
                } else {
                    // build the LockOpen icon once and cache it
                    o0.g_2 cached = PlayerWidgets.lockOpenIcon;
                    // The builder runs only while the shared field is null; the result is then
                    // stored in PlayerWidgets.lockOpenIcon, so every later kind-2 call reuses it
                    // without rebuilding the path.
                    if (cached == null) {
                        // The builder gets the name Filled.LockOpen and 24.0F for each of its four
                        // float arguments.
                        o0.f_2 builder = new o0.f_2(
                                "Filled.LockOpen", 24.0F,
                                24.0F, 24.0F,
                                24.0F, 0L, 0, false, 96);
                        int fillType = o0.H.a;
                        i0.S_2 fill = new i0.S_2(i0.t_2.b);
                        L3.p_2 pb = new L3.p_2(2);
                        // The path is written as three segments, each ended by pb.e(), and is
                        // handed with a fill object built from i0.t_2.b to the builder before
                        // builder.b() yields the image.
                        pb.l(12.0F, 17.0F);
                        pb.g(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        pb.n(-0.9F, -2.0F, -2.0F, -2.0F);
                        pb.n(-2.0F, 0.9F, -2.0F, 2.0F);
                        pb.n(0.9F, 2.0F, 2.0F, 2.0F);
                        pb.e();
                        pb.l(18.0F, 8.0F);
                        pb.i(-1.0F);
                        pb.j(17.0F, 6.0F);
                        pb.g(0.0F, -2.76F, -2.24F, -5.0F, -5.0F, -5.0F);
                        pb.m(7.0F, 3.24F, 7.0F, 6.0F);
                        pb.i(1.9F);
                        pb.g(0.0F, -1.71F, 1.39F, -3.1F, 3.1F, -3.1F);
                        pb.g(1.71F, 0.0F, 3.1F, 1.39F, 3.1F, 3.1F);
                        pb.q(2.0F);
                        pb.j(6.0F, 8.0F);
                        pb.g(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                        pb.q(10.0F);
                        pb.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        pb.i(12.0F);
                        pb.g(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        pb.j(20.0F, 10.0F);
                        pb.g(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                        pb.e();
                        pb.l(18.0F, 20.0F);
                        pb.j(6.0F, 20.0F);
                        pb.j(6.0F, 10.0F);
                        pb.i(12.0F);
                        pb.q(10.0F);
                        pb.e();
                        o0.f_2.a(builder, pb.d, fill);
                        cached = PlayerWidgets.lockOpenIcon = builder.b();
                    }
                    long temp_1 = i0.t_2.e;
                    // Kind 2 passes a description string, 20 to c_2.i and i0.t_2.e, with flag
                    // value 3504 like kinds 3 to 5.
                    M.T_2.b(
                            cached, "\u9501\u5b9a",
                            c_2.i(b0.l_2.a, 20),
                            temp_1, $composer, 3504, 0);
                }
                return Unit.a;
            }
            case 3: {
                P.p_2 $composer = (P.p_2) p1;
                int $mask = ((Number) p2).intValue();
                if (($mask & 3) == 2 && $composer.B()) {
                    $composer.P();
                } else {
                    o0.g_2 temp_1 = s0.c_2.w0();
                    // Kinds 3 and 4 differ only in the image supplier; both pass a null
                    // description, 13 to c_2.i and i0.t_2.c(0.9F, i0.t_2.e) as the long argument.
                    long temp_2 = i0.t_2.c(0.9F, i0.t_2.e);
                    M.T_2.b(temp_1, null, c_2.i(b0.l_2.a, 13),
                            temp_2, $composer, 3504, 0);
                }
                return Unit.a;
            }
            case 4: {
                P.p_2 $composer = (P.p_2) p1;
                int $mask = ((Number) p2).intValue();
                if (($mask & 3) == 2 && $composer.B()) {
                    $composer.P();
                } else {
                    o0.g_2 temp_1 = s0.c_2.n0();
                    long temp_2 = i0.t_2.c(0.9F, i0.t_2.e);
                    M.T_2.b(temp_1, null, c_2.i(b0.l_2.a, 13),
                            temp_2, $composer, 3504, 0);
                }
                return Unit.a;
            }
            case 5: {
                P.p_2 $composer = (P.p_2) p1;
                int $mask = ((Number) p2).intValue();
                if (($mask & 3) == 2 && $composer.B()) {
                    $composer.P();
                } else {
                    o0.g_2 temp_1 = CacheUi.getSpeedIcon();
                    long temp_2 = i0.t_2.e;
                    M.T_2.b(temp_1, null, c_2.i(b0.l_2.a, 16),
                            temp_2, $composer, 3504, 0);
                }
                return Unit.a;
            }
        }
        // Reached only for a kind outside 0 to 5, which no static instance uses; it shows the
        // portrait icon with a description string, 20 to c_2.i and flag value 3456 rather than
        // 3504.
        P.p_2 $composer = (P.p_2) p1;
        int $mask = ((Number) p2).intValue();
        if (($mask & 3) == 2 && $composer.B()) {
            $composer.P();
        } else {
            o0.g_2 temp_1 = ComposeUtilsKt.getPortraitIcon();
            long temp_2 = i0.t_2.e;
            M.T_2.b(temp_1, "\u7ad6\u5c4f", c_2.i(b0.l_2.a, 20),
                    temp_2, $composer, 3456, 0);
        }
        return Unit.a;
    }
}
