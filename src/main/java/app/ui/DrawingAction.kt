/*
 * Kinds 0 and 1 turn arg into full or zero layer alpha, or into whether the node can take focus.
 * Any other kind draws an outlined rounded box sized from the canvas, then draws two segments
 * rotated -45 degrees about its centre, and arg chooses their spacing and which one gets the true
 * flag. Every kind returns Unit.
 */
package app.ui

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import app.common.drawSegment

class DrawingAction(private val arg: Boolean, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            // The layer is either fully opaque or fully transparent, with no value in between.
            0 -> (p1 as GraphicsLayerScope).alpha = if (arg) 1.0F else 0.0F
            1 -> (p1 as FocusProperties).canFocus = arg
            else -> {
                val scope = p1 as DrawScope
                val width = scope.size.width
                val height = scope.size.height
                // The inset comes from the width alone and is used on both axes, so a 100 by 100
                // canvas gives inset 6, a box of 88 by 88, corner radius 22.88 and stroke width
                // 6.5.
                val inset = width * 0.06F
                val doubleInset = inset * 2.0F
                val boxWidth = width - doubleInset
                val boxHeight = height - doubleInset
                val corner = Math.min(boxWidth, boxHeight) * 0.26F
                scope.drawRoundRect(
                    color = Color(0xB3FFFFFF),
                    topLeft = Offset(inset, inset),
                    size = Size(boxWidth, boxHeight),
                    cornerRadius = CornerRadius(corner, corner),
                    style = Stroke(width = width * 0.065F),
                )
                // With an 88-wide box, barLength is 10.384 and barThickness is about 7.061, and
                // barOffset is 6.6 when arg is true or about 16.822 when it is false.
                val barLength = boxWidth * 0.118F
                val barThickness = barLength * 0.68F
                val barOffset = if (arg) boxWidth * 0.075F else 1.62F * barLength
                // boxWidth / 2 + inset equals width / 2, and the same holds for the height, so the
                // rotation pivot is always the canvas centre.
                val centerX = boxWidth / 2.0F + inset
                val centerY = boxHeight / 2.0F + inset
                scope.rotate(-45.0F, Offset(centerX, centerY)) {
                    // Both branches draw at -barOffset and +barOffset, and only which of the two
                    // calls gets true is swapped.
                    if (arg) {
                        drawSegment(centerX, centerY, barLength, barThickness, scope, inset, -barOffset, true)
                        drawSegment(centerX, centerY, barLength, barThickness, scope, inset, barOffset, false)
                    } else {
                        drawSegment(centerX, centerY, barLength, barThickness, scope, inset, -barOffset, false)
                        drawSegment(centerX, centerY, barLength, barThickness, scope, inset, barOffset, true)
                    }
                }
            }
        }
        return Unit
    }
}
