/*
 * Nullable painter alone as a PainterState, printed as Loading(painter=...).
 */
package app.crossfade

import n0.c_2

data class LoadingState(override val painter: c_2?) : PainterState() {
    override fun toString(): String = "Loading(painter=$painter)"
}
