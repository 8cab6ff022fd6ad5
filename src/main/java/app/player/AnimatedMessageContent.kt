package app.player

import app.ui.navigation.TopBarKt

/**
 * type 0 and every other value draw the same box, strip and row. They differ in the gradient
 * stops, the row width modifier and what stands in the row when no text is drawn.
 */
class AnimatedMessageContent(
    @JvmField val type: Int,
    @JvmField val onButtonClick: j3.a_2,
    @JvmField val message: String
) : (o.k_2, P.p_2, Int) -> Unit {

    override fun invoke(scope: o.k_2, composer: P.p_2, changed: Int) {
        val modifier = b0.l_2.a
        when (type) {
            0 -> {
                // Outer box node
                val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val boxPolicy = v.o_2.e(b0.b_2.d, false)
                val boxHash = composer.P_3
                val boxLocals = composer.m()
                val boxNodeModifier = b0.a_2.d(composer, boxModifier)
                val constructor = A0.k_2.b
                // Each Y() here is closed by one of the two p(true) calls at the end of this
                // branch, row first and then box. Keep them paired when adding nodes.
                composer.Y()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.h0()
                }
                val setMeasurePolicy = A0.k_2.f
                P.d_2.W(composer, boxPolicy, setMeasurePolicy)
                val setLocals = A0.k_2.e
                P.d_2.W(composer, boxLocals, setLocals)
                val setHash = A0.k_2.g
                // The hash setter runs only when O is set or when the value from K() differs from
                // boxHash.
                if (composer.O || composer.K() != boxHash) {
                    o.d_2.k(boxHash, composer, boxHash, setHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.W(composer, boxNodeModifier, setModifier)

                // Gradient strip behind the top row
                val stripModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 88f)
                val baseColor = i0.t_2.b
                // Alpha 0.34 of baseColor at the top, 0.1 at 42% of the height and the h_2 color
                // at the bottom. PlayerControlsOverlay uses the same stops in reverse order.
                val gradient = A.e_2.y(
                    Pair(0.0f, i0.t_2(i0.t_2.c(0.34f, baseColor))),
                    Pair(0.42f, i0.t_2(i0.t_2.c(0.1f, baseColor))),
                    Pair(1.0f, i0.t_2(i0.t_2.h_2))
                )
                v.o_2.a(androidx.compose.foundation.a_2.a(stripModifier, gradient), composer, 0)

                // Row with the button and the message text
                val rowWidth = v.c_2.k(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f))
                val insetViews = v.p0_2.v_3
                val rowModifier = androidx.compose.foundation.layout.a_2.n(
                    v.r0_2.a(rowWidth, v.b_2.e(composer).b), 4f, 8f, 16f, 0.0f, 8)
                val rowPolicy = v.g0_2.b(v.j_2.a, b0.b_2.n, composer, 48)
                val rowHash = composer.P_3
                val rowLocals = composer.m()
                val rowNodeModifier = b0.a_2.d(composer, rowModifier)
                composer.Y()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, rowPolicy, setMeasurePolicy)
                P.d_2.W(composer, rowLocals, setLocals)
                if (composer.O || composer.K() != rowHash) {
                    o.d_2.k(rowHash, composer, rowHash, setHash)
                }
                P.d_2.W(composer, rowNodeModifier, setModifier)
                val contentColor = i0.t_2.e
                TopBarKt.topBarButton(onButtonClick, null, contentColor, null, false, composer, 24960, 10)
                // This group opens whether or not the text is drawn and is closed by the p(false)
                // below, so both outcomes share one slot layout.
                composer.U(1374347079)
                // Text is drawn only when u0 returns false for the message. Otherwise the row
                // holds just the button.
                if (!r3.j_2.u0(message)) {
                    // 95% of the button's content color, at size 14.
                    val textColor = i0.t_2.c(0.95f, contentColor)
                    val textSize = s0.c_2.u0(14)
                    val weight = O0.k_2.g
                    M.z1_2.b(message, v.i0_2.a(modifier), textColor, textSize, null, weight, null, 0L, null, null, 0L,
                        2, false, 1, 0, null, null, composer, 200064, 3120, 120784)
                }
                composer.p(false)
                composer.p(true)
                composer.p(true)
            }
            else -> {
                // Outer box node
                val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val boxPolicy = v.o_2.e(b0.b_2.d, false)
                val boxHash = composer.P_3
                val boxLocals = composer.m()
                val boxNodeModifier = b0.a_2.d(composer, boxModifier)
                val constructor = A0.k_2.b
                composer.Y()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.h0()
                }
                val setMeasurePolicy = A0.k_2.f
                P.d_2.W(composer, boxPolicy, setMeasurePolicy)
                val setLocals = A0.k_2.e
                P.d_2.W(composer, boxLocals, setLocals)
                val setHash = A0.k_2.g
                if (composer.O || composer.K() != boxHash) {
                    o.d_2.k(boxHash, composer, boxHash, setHash)
                }
                val setModifier = A0.k_2.d
                P.d_2.W(composer, boxNodeModifier, setModifier)

                // Two-color gradient strip behind the top row
                val stripModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 88f)
                // Two stops only, without the 0.1 middle stop used for type 0.
                val colors = X2.q_2.M(
                    i0.t_2(i0.t_2.c(0.34f, i0.t_2.b)),
                    i0.t_2(i0.t_2.h_2)
                )
                v.o_2.a(androidx.compose.foundation.a_2.a(stripModifier, A.e_2.x(colors)), composer, 6)

                // Row with the button and either the message text or a spacer
                val rowWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val insetViews = v.p0_2.v_3
                val rowModifier = androidx.compose.foundation.layout.a_2.n(
                    v.r0_2.a(rowWidth, v.b_2.e(composer).b), 4f, 8f, 16f, 0.0f, 8)
                val rowPolicy = v.g0_2.b(v.j_2.a, b0.b_2.n, composer, 48)
                val rowHash = composer.P_3
                val rowLocals = composer.m()
                val rowNodeModifier = b0.a_2.d(composer, rowModifier)
                composer.Y()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.h0()
                }
                P.d_2.W(composer, rowPolicy, setMeasurePolicy)
                P.d_2.W(composer, rowLocals, setLocals)
                if (composer.O || composer.K() != rowHash) {
                    o.d_2.k(rowHash, composer, rowHash, setHash)
                }
                P.d_2.W(composer, rowNodeModifier, setModifier)
                val contentColor = i0.t_2.e
                TopBarKt.topBarButton(onButtonClick, null, contentColor, null, false, composer, 24960, 10)
                // Each outcome opens its own keyed group and closes it inside its branch, so
                // switching between text and spacer replaces the group instead of reusing its
                // slots.
                if (!r3.j_2.u0(message)) {
                    composer.U(-1740235484)
                    val textColor = i0.t_2.c(0.95f, contentColor)
                    val textSize = s0.c_2.u0(14)
                    val weight = O0.k_2.g
                    M.z1_2.b(message, v.i0_2.a(modifier), textColor, textSize, null, weight, null, 0L, null, null, 0L,
                        2, false, 1, 0, null, null, composer, 200064, 3120, 120784)
                    composer.p(false)
                } else {
                    composer.U(-1739791874)
                    // Receives the same modifier as the text, standing in its place in the row.
                    v.c_2.b(composer, v.i0_2.a(modifier))
                    composer.p(false)
                }
                composer.p(true)
                composer.p(true)
            }
        }
    }
}
