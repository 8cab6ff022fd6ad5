/*
 * Sets a rounded-rect outline anchored at the view's top-left corner. It uses the width, height
 * and corner radius fixed at construction and never reads the view's own size. Both mode branches
 * produce the same outline.
 */
package app.ui2

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** 圆角裁剪：按固定宽高与圆角半径设置轮廓。 */
class RoundedOutlineProvider(private val width: Int, private val cornerRadius: Float, private val height: Int, private val mode: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (mode) {
            0 -> { outline.setRoundRect(0, 0, width, height, cornerRadius) }
            else -> { outline.setRoundRect(0, 0, width, height, cornerRadius) }
        }
    }
}
