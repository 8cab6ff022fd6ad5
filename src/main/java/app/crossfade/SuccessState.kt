/*
 * Non-null painter plus a P1.p_2 result as a PainterState, printed as Success.
 */
package app.crossfade

import P1.p_2
import n0.c_2

data class SuccessState(override val painter: c_2, val result: p_2) : PainterState() {
    override fun toString(): String = "Success(painter=$painter, result=$result)"
}
