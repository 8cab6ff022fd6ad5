/*
 * Draws a static, non-scrolling skeleton grid in which every card is an image block plus two bars
 * filled with the palette's placeholder color. BoxWithConstraints supplies the available size, and
 * the number of cards needed to fill it is estimated from that size. The grid's paddings and gaps
 * use the same dp values as the estimate.
 */
package app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.player2.GraphicsLayerLambda
import app.ui.window.Palette

/* ===== 列表页装饰骨架（占位条）===== */
// 按列数与单元格宽高比估算单元格高度，推算屏幕可容纳行数；
// 未指定 minItems 时，items 数取 rows*columns 与 columns*3 的较大值。
// 每张卡：一块按宽高比的图块 + 78% / 42% 两条占位。
@Composable
fun AdaptiveGridBox(
    modifier: Modifier = Modifier,
    columns: Int,
    targetCellWidthDp: Float,
    minItems: Int,
    palette: Palette,
    onBindPlaceholder: State<Float>
) {
    BoxWithConstraints(modifier) {
        // 16dp is the grid's horizontal content padding on each side and also its row gap, and
        // 11dp is its column gap. The estimate below depends on these values, so if the grid's
        // spacing changes, these constants must change with it.
        val columnSpacing = 16.dp
        val columnVGap = 11.dp

        val contentPadV = 12.dp
        // maxCardH approximates the text area under the image, which is 9 + 11 + 6 + 9 = 35dp.
        // Example: width 360dp, 2 columns and ratio 1.5 give (360 - 32 - 11) / 2 = 158.5dp per
        // column and 158.5 / 1.5 ≈ 105.7dp of image, plus 36 + 16, for about 157.7dp per row. So
        // targetCellWidthDp acts as a width-to-height ratio.
        val maxCardH = 36.dp

        // 单元格高度：列宽按宽高比换算，再加文字区高度与行间距
        val naturalHeight = (maxWidth - columnSpacing * 2 - columnVGap * (columns - 1)) / columns / targetCellWidthDp + maxCardH + columnSpacing

        // 可容纳行数（限制 3..12，再加 1 行）
        val rows = if (naturalHeight <= 0.dp) 4
        else {
            // Continuing the example, a height of 800dp leaves 776dp. 776 / 157.7 ≈ 4.9 truncates
            // to 4, which stays within 3..12, and one extra row makes 5. That gives 10 cards for 2
            // columns when minItems is 0 or negative.
            val usable = maxHeight - contentPadV * 2
            (usable / naturalHeight).toInt().coerceIn(3, 12) + 1
        }

        // 需要的 items 数：外部给了 minItems 就用它，否则至少 rows*columns 与 columns*3 的较大值
        val itemsNeeded = if (minItems > 0) minItems else maxOf(columns * 3, rows * columns)

        // Scrolling is off, so cards beyond the viewport are never seen. The extra row covers a
        // last row that is only partly visible.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues( horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(11.dp),
            userScrollEnabled = false
        ) {
            items(itemsNeeded) {
                // clip comes before background so the fill follows the rounded corners. Each shape
                // gets its own GraphicsLayerLambda, indexed 1 to 3. It is remembered per
                // onBindPlaceholder, so it is rebuilt only when a different State object is
                // passed.
                Column {
                    // 图块
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(targetCellWidthDp)
                            .clip(RoundedCornerShape(palette.cornerRadius))
                            .graphicsLayer(remember(onBindPlaceholder) { GraphicsLayerLambda(onBindPlaceholder, 1) })
                            .background(palette.placeholderColor, RectangleShape)
                    )
                    Spacer(Modifier.height(9.dp))
                    // 第一条 78%
                    Box(
                        Modifier
                            .fillMaxWidth(0.78f)
                            .height(11.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .graphicsLayer(remember(onBindPlaceholder) { GraphicsLayerLambda(onBindPlaceholder, 2) })
                            .background(palette.placeholderColor, RectangleShape)
                    )
                    // Both bars use a 6dp corner radius, so each is drawn with almost fully
                    // rounded ends.
                    Spacer(Modifier.height(6.dp))
                    // 第二条 42%
                    Box(
                        Modifier
                            .fillMaxWidth(0.42f)
                            .height(9.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .graphicsLayer(remember(onBindPlaceholder) { GraphicsLayerLambda(onBindPlaceholder, 3) })
                            .background(palette.placeholderColor, RectangleShape)
                    )
                }
            }
        }
    }
}
