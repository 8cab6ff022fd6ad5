package app.ui2

/** 封面浮层绘制快照：[flight] 飞行进度；cornerPx 为圆角；各 alpha 控制透明度。 */
data class CoverFlightPaint(val flight: Float, val plate: androidx.compose.ui.geometry.Rect, val cover: androidx.compose.ui.geometry.Rect, val cornerPx: Float, val playerAlpha: Float, val coverAlpha: Float, val plateAlpha: Float)
