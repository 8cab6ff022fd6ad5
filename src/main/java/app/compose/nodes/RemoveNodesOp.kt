/*
 * Defines an operation with no int or object arguments that loops over the slot state from B0_2
 * and then calls i once more after the loop; the single shared instance uses mask 0b11.
 */
package app.compose.nodes

import A0.c0_2
import G.n_2
import P.B0_2
import P.d_2
import Q.C_2
import androidx.compose.runtime.Applier

class RemoveNodesOp(
    ints: Int,
    objects: Int,
    defaultMask: Int
) : C_2(ints, objects, defaultMask) {

    override fun a(
        arguments: n_2,
        applier: Applier<*>,
        slots: B0_2,
        rememberManager: c0_2
    ) {
        val nodeApplier = applier as Applier<Any?>

        // Steps out of the enclosing groups one at a time; node groups also notify the applier.
        while (true) {
            val index = slots.v

            // The loop stops when v is zero, or when v is negative while u is positive; a negative
            // v with u at zero or below does not stop it.
            if (index < 0 && slots.u > 0) {
                break
            }

            if (index == 0) {
                break
            }

            slots.D()
            val slot = slots.v

            if (d_2.p(
                    slots.b,
                    slots.p(slot)
                )
            ) {
                // The applier's T runs only for slots where d_2.p reports true, so other slots are
                // passed over without touching the applier.
                nodeApplier.T()
            }

            slots.i()
        }

        slots.i()
    }

    companion object {
        val INSTANCE = RemoveNodesOp(0, 0, 0b11)
    }
}
