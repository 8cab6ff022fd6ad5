package app.ui2

/** 飞场目标矩形：plate 与 cover 两块区域。 */
data class FlightRects(val plate: h0.d_2, val cover: h0.d_2)
