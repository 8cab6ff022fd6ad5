package app.player2

import P.Y_2
import app.ui.StateSetter
import s.h1_2
import u0.D_2

suspend fun D_2.collectState(value: Y_2<Any?>) {
    // value receives the collected state through this handler.
    val handler = StateSetter(value, 16)
    h1_2.d(this, null, handler)
}
