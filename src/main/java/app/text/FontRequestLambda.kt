/*
 * Adapts a four-argument function object to one of two behaviours chosen by tag. With tag 0 it
 * casts target to a FontLoaderState, resolves the four arguments through its resolver and returns
 * a Typeface, recording some results on the state. With any other tag it unpacks the arguments as
 * item scope, composer and change bits and forwards them to target.
 */
package app.text

import A0.D0_2
import O0.s_2
import P.p_2
import android.graphics.Typeface
import kotlin.jvm.internal.l_2

class FontRequestLambda(
    @JvmField val tag: Int,
    @JvmField val target: Any,
) : l_2<Any?>(4), j3.d_2<Any?, Any?, Any?, Any?, Any?> {
    // tag 0: resolve a typeface; otherwise forward to the wrapped composable lambda
    override fun c(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        return when (tag) {
            0 -> {
                val state = target as FontLoaderState
                val result = (state.resolver as O0.e_2).b(
                    arg1 as O0.q_2,
                    arg2 as O0.k_2,
                    (arg3 as O0.i_2).a,
                    (arg4 as O0.j_2).a,
                )
                // Results of type s_2 return their d field and leave resolvedTypefaces untouched;
                // every other result becomes the new head node of that list.
                if (result !is s_2) {
                    // remember non-immutable results in the state's linked list
                    val node = D0_2(result, state.resolvedTypefaces)
                    state.resolvedTypefaces = node
                    node.g as Typeface
                } else {
                    result.d as Typeface
                }
            }
            else -> {
                val itemScope = arg1 as x.j_2
                (arg2 as Number).toInt()
                val composer = arg3 as p_2
                var changed = (arg4 as Number).toInt()
                // When bits 1 and 2 of changed are both clear, they are filled from
                // composer.f(itemScope): 4 if true, 2 if false. So a changed of 0 becomes 4 or 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(itemScope)) 4 else 2)
                }
                // Masking with 0x83 keeps bits 0, 1 and 7. Equality with 130 (0x82) needs bits 1
                // and 7 set and bit 0 clear: changed 0x80 with f false becomes 0x82, and only then
                // is composer.B() consulted.
                if ((changed and 0x83) == 130 && composer.B()) {
                    composer.P()
                } else {
                    (target as X.b_2).b(
                        itemScope,
                        composer,
                        changed and 0xE,
                    )
                }
                Unit
            }
        }
    }
}
