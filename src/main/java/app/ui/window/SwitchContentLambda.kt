package app.ui.window

import A0.i_2
import A0.j_2
import A0.k_2
import M.A1_2
import M.V_2
import M.y_2
import P.i0_2
import P.p_2
import i0.K
import y0.F_2

/**
 * Mode 0 draws content, in a PrimaryColor background box when animated. Any other mode wraps a
 * mode-0 instance in the app color scheme and typography.
 */
public class SwitchContentLambda(
    val animated: Boolean,
    val content: X.b_2,
    val mode: Int,
) : Function2<Any?, Any?, Any?> {
    public override fun invoke(composerArg: Any?, changed: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = composerArg as p_2
                // Low two bits equal to 2 mean no input changed. If the composer also allows it,
                // the body is skipped.
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    if (animated) {
                        // Each branch has its own group key so their slots stay apart when
                        // animated flips.
                        composer.U(1962582040)
                        val modifier: b0.o_2 =
                            androidx.compose.foundation.a_2.b(
                                androidx.compose.foundation.layout.c_2.c,
                                PrimaryColor,
                                K.a,
                            )
                        val measurePolicy: F_2 = v.o_2.e(b0.b_2.d, false)
                        val compositeKeyHash = composer.P
                        val localMap: i0_2 = composer.m()
                        val materialized: b0.o_2 = b0.a_2.d(composer, modifier)
                        val factory: j_2 = k_2.b
                        composer.Y()
                        // On insertion the node is built from the factory. Otherwise the existing
                        // node is reused.
                        if (composer.O) {
                            composer.l(factory)
                        } else {
                            composer.h0()
                        }
                        P.d_2.W(composer, measurePolicy, k_2.f)
                        P.d_2.W(composer, localMap, k_2.e)
                        val setCompositeKeyHash: i_2 = k_2.g
                        // The hash is written on insertion, or when the stored value differs, so
                        // unchanged nodes are not rewritten.
                        if (composer.O || composer.K() != compositeKeyHash) {
                            o.d_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                        }
                        P.d_2.W(composer, materialized, k_2.d)
                        content.invoke(composer, 0)
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.U(1962713232)
                        content.invoke(composer, 0)
                        composer.p(false)
                    }
                }
            }
            else -> {
                val composer = composerArg as p_2
                if (((changed as Number).toInt() and 3) == 2 && composer.B()) {
                    composer.P()
                } else {
                    val colorScheme: y_2 = colorSchemeTokens
                    val typography: A1_2 = typographyTokens
                    V_2.a(
                        colorScheme,
                        null,
                        typography,
                        X.g_2.b(-1520463227, SwitchContentLambda(animated, content, 0), composer),
                        composer,
                        3462,
                    )
                }
            }
        }
        return Unit
    }
}
