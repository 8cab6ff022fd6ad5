package app.ui2

/** 封面飞场入场种子：[from] 为起点矩形。 */
data class CoverFlightSeed(val videoId: Int, val coverUrl: String, val from: androidx.compose.ui.geometry.Rect)
