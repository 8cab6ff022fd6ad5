/*
 * Nullable painter plus a P1.e_2 result as a PainterState, printed as Error.
 */
package app.crossfade

import P1.e_2
import n0.c_2

data class ErrorState(override val painter: c_2?, val result: e_2) : PainterState() {
    override fun toString(): String = "Error(painter=$painter, result=$result)"
}
