package app.ui2

/** 飞场目标矩形：plate 与 cover 两块区域。 */
data class FlightRects(val plate: androidx.compose.ui.geometry.Rect, val cover: androidx.compose.ui.geometry.Rect)
