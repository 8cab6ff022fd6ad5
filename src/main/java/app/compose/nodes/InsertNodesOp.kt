/*
 * Runs a node operation that takes one object argument, an array of nodes, and passes each node to
 * the applier's down in array order; the single shared instance is built with zero ints and one
 * object.
 */
package app.compose.nodes

import A0.c0_2
import G.n_2
import P.B0_2
import Q.C_2
import androidx.compose.runtime.Applier

class InsertNodesOp(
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
        val nodes = arguments.f(0) as Array<Any>

        // Each down call moves from the node reached by the previous call, so array order is the
        // path from the outer node to the inner one.
        for (node in nodes) {
            nodeApplier.down(node)
        }
    }

    override fun c(parameter: Int): String =
        if (parameter == 0) "nodes" else super.c(parameter)

    companion object {
        val INSTANCE = InsertNodesOp(0, 1, 0b01)
    }
}
