package app.ui2

/** 封面飞场入场种子：[from] 为起点矩形。 */
data class CoverFlightSeed(val videoId: Int, val coverUrl: String, val from: h0.d_2)
