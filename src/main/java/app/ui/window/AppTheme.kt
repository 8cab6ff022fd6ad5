package app.ui.window

import J0.I
import M.A1_2
import M.A_2
import M.y_2
import O0.k_2
import P.M0_2
import P.m0_2
import P.p_2
import i0.K
import i0.t_2
import factories.SpecFactory
import gradients.MapUtils
import graphics.ColorStops
import app.ui3.ValueDecoder

/**
 * These are ARGB values with an FF top byte, so every color is fully opaque.
 */
val SurfaceColor = K.d(0xFFFF7A45)

val OnSurfaceColor = K.d(0xFF1A0C06)

val PrimaryColor = K.d(0xFF141312)

val SecondaryColor = K.d(0xFF1E1D1B)

val ErrorColor = K.d(0xFF2A2926)

val OutlineColor = K.d(0xFF32312E)

val TextColor = K.d(0xFFF8F5F1)

val DisabledColor = K.d(0xFF9A958E)

val HighlightColor = K.d(0xFF3A3834)

val BorderColor = K.d(0xFFF5EDE6)

val DividerColor = K.d(0xFF6F6A63)

internal val LocalColorScheme = M0_2(SpecFactory(18))

/**
 * Argument order must match y_2's parameters. Slots not taken from the colors above come from
 * O.a_2.
 */
internal val colorSchemeTokens: y_2 =
    run {
        val accentLight = K.d(0xFFE86B38)
        K.c(0x33FF7A45)
        A_2.a
        y_2(
            SurfaceColor,
            OnSurfaceColor,
            O.a_2.n,
            O.a_2.h_2,
            O.a_2.d,
            accentLight,
            OnSurfaceColor,
            O.a_2.p,
            O.a_2.i,
            O.a_2.y,
            O.a_2.k,
            O.a_2.z,
            O.a_2.l,
            PrimaryColor,
            TextColor,
            SecondaryColor,
            TextColor,
            O.a_2.x,
            O.a_2.j,
            SurfaceColor,
            O.a_2.e,
            O.a_2.c,
            O.a_2.a,
            O.a_2.f,
            O.a_2.b,
            O.a_2.g,
            HighlightColor,
            O.a_2.m,
            O.a_2.o,
            O.a_2.q,
            O.a_2.w,
            O.a_2.r,
            O.a_2.s,
            O.a_2.t,
            O.a_2.u,
            O.a_2.v,
        )
    }

/**
 * Six styles in order. Only the fourth passes a value (22sp) in the seventh slot, and it also uses
 * a different final mask.
 */
internal val typographyTokens: A1_2 =
    A1_2(
        I(TextColor, ValueDecoder.intSp(28), k_2.h, ValueDecoder.doubleSp(-0.4), null, 0, 0L, null, 16777080),
        I(TextColor, ValueDecoder.intSp(20), k_2.h, ValueDecoder.doubleSp(-0.2), null, 0, 0L, null, 16777080),
        I(TextColor, ValueDecoder.intSp(16), k_2.g, ValueDecoder.doubleSp(-0.1), null, 0, 0L, null, 16777080),
        I(
            TextColor,
            ValueDecoder.intSp(14),
            k_2.f,
            ValueDecoder.intSp(0),
            null,
            0,
            ValueDecoder.intSp(22),
            null,
            16646008,
        ),
        I(DisabledColor, ValueDecoder.intSp(12), k_2.f, ValueDecoder.intSp(0), null, 0, 0L, null, 16777080),
        I(TextColor, ValueDecoder.intSp(13), k_2.g, ValueDecoder.intSp(0), null, 0, 0L, null, 16777080),
        25399,
    )

fun ContentSection(
    animated: Boolean,
    content: X.b_2,
    composer: p_2,
    changed: Int,
) {
    var isAnimated = animated
    composer.W(1412772761)
    // Only when changed leaves the 0x30 bits clear does composer.h decide content's bits: 32 if it
    // differs, 16 if not.
    val dirty = changed or 6
    // Skips the body when the content is unchanged and the composer allows skipping.
    if (((if ((changed and 0x30) == 0) dirty or (if (composer.h(content)) 32 else 16) else dirty) and 0x13) == 18 &&
        composer.B()
    ) {
        composer.P()
    } else {
        // A fresh Palette is provided through LocalColorScheme to everything composed inside.
        val palette = Palette()
        P.d_2.a(
            LocalColorScheme.a(palette),
            X.g_2.b(1248069337, SwitchContentLambda(true, content, 1), composer),
            composer,
            56,
        )
        // isAnimated becomes true whenever the body runs, and the restart below captures that
        // value.
        isAnimated = true
    }
    // Without a scope, no restart is stored for this call.
    val scope: m0_2? = composer.t()
    if (scope != null) {
        scope.d = ContentSectionRestart(isAnimated, content, changed)
    }
}

/**
 * Offsets ascend: base at 0, the 0.32 accent blend at 0.22, then base again from 0.48 through 1.0.
 */
fun Palette.backgroundBrush(): ColorStops {
    val pairs =
        arrayOf(
            0.0f to t_2(this.baseColor),
            0.22f to t_2(t_2.c(0.32f, this.accentColor)),
            0.48f to t_2(this.baseColor),
            1.0f to t_2(this.baseColor),
        )
    return MapUtils.fromColorStops(pairs)
}
