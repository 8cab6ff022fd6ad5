/*
 * Draws a ring progress indicator as two arcs that share one rectangle and one stroke. The full
 * track is drawn first, so the progress arc lands on top of it.
 */
package app.update2

import P.L0_2
import p.F_2

/**
 * 先画一圈淡色轨道，再从 [progressState] 的角度减 90° 处起画扫过 [sweepState] 角度的进度弧。
 */
class ProgressRingDrawer(
    @JvmField val sizeDp: Float,
    @JvmField val color: Long,
    @JvmField val progressState: F_2,
    @JvmField val sweepState: L0_2<*>,
) : (k0.d_2) -> Unit {
    override fun invoke(drawScope: k0.d_2) {
        val strokePx = drawScope.y(sizeDp)
        // Insetting by half the stroke and shrinking both sides by the full stroke keeps the
        // stroke inside the area. With 100 by 100 from drawScope.d() and strokePx 8, the arc box
        // is 92 by 92 at (4, 4).
        val inset = strokePx / 2.0f
        val arcSize = X2.c_2.c(
            h0.f_2.d(drawScope.d()) - strokePx,
            h0.f_2.b(drawScope.d()) - strokePx,
        )
        val topLeft = X2.E_2.a(inset, inset)
        drawScope.h(
            i0.t_2.c(0.14f, color),
            0.0f,
            360.0f,
            topLeft,
            arcSize,
            1.0f,
            k0.h(1, 0, strokePx, 0.0f, 26),
            null,
            3,
        )
        drawScope.h(
            color,
            (progressState.g.value as Number).toFloat() - 90.0f,
            (sweepState.value as Number).toFloat(),
            topLeft,
            arcSize,
            1.0f,
            k0.h(1, 0, strokePx, 0.0f, 26),
            null,
            3,
        )
    }
}
