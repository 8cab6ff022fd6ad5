/*
 * Draws an ad picker as a dimmed full-screen backdrop with a centered, rounded card on top. The
 * card holds a header row, a hint line, a scrolling grid of ads capped in height, and a bottom
 * button. The caller passes the grid already split into rows; each row lays out equal-weight cells
 * and is padded with spacers up to columns. Tapping a cell passes its ad to onAdClick through a
 * remembered WelfareAdClickAction. The backdrop, the header's close text and the bottom button all
 * call onClose. Colours come from theme, except the bottom button, which uses SurfaceColor.
 */
package app.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.Palette
import app.ui.window.SurfaceColor
import com.rallerex.movie.data.model.WelfareAd
import util.resolveUrl
import welfarehome.AdImage

// Welfare ad dialog: dimmed backdrop, card with header, scrollable ad grid and dismiss button.
class WelfareDialogContent(
    @JvmField val onClose: () -> Unit,
    @JvmField val ads: List<*>,
    @JvmField val theme: Palette,
    @JvmField val rows: List<List<WelfareAd>>,
    @JvmField val columns: Int,
    @JvmField val onAdClick: Function1<WelfareAd, Unit>,
    @JvmField val imageBaseUrl: String,
) {

    @Composable
    operator fun invoke() {
        run {
            val modifier = Modifier
            val scrim = Color.Black.copy(alpha = 0.55f)
            // The remembered interaction source stays the same across recompositions.
            val backdropInteraction = remember { MutableInteractionSource() }
            // Passing null as the indication means the backdrop shows no ripple when tapped.
            val backdropClickable = modifier.fillMaxSize().background(scrim)
                .clickable(backdropInteraction, null, onClick = onClose)
            val center = Alignment.Center
            Box(backdropClickable, contentAlignment = center) {
            val padding = 20.dp
            // ads is used only for this size check. With at most 4 ads, the card takes 88% of the
            // width left after 20dp side padding; otherwise it takes all of it. For example, a
            // 400dp screen leaves 360dp, and 88% of that is about 317dp.
            val card = modifier.padding(horizontal = padding)
                .fillMaxWidth(if (ads.size <= 4) 0.88f else 1.0f)
                .clip(RoundedCornerShape(padding))
            val palette = theme
            val cardInteraction = remember { MutableInteractionSource() }
            // The card has its own click handler that does nothing, so taps inside the card hit
            // this handler and not the backdrop's onClose.
            val cardClickable = card.background(palette.surface).clickable(cardInteraction, null) {}
            val gap = 16.dp
            val cardPadded = cardClickable.padding(top = gap, bottom = 12.dp)
            Column(cardPadded) {
            // The title is centered in this Box and the close text sits at its right end, so both
            // share one line.
            Box(modifier.fillMaxWidth().padding(horizontal = gap)) {
            val bold = FontWeight.Bold
            Text("\u7cbe\u9009\u63a8\u8350", modifier.align(center), color = palette.textPrimary, fontSize = 17.sp, fontWeight = bold)
            val dismiss = onClose
            val small = 4.dp
            // clickable comes before padding, so the 4dp padding is part of the tap area.
            Text(
                "\u5173\u95ed",
                modifier.align(Alignment.CenterEnd).clickable(onClick = dismiss).padding(small),
                color = palette.textSecondary, fontSize = 13.sp,
            )
            }
            val hintTop = 6.dp
            val rowGap = 10.dp
            val hintModifier = modifier.fillMaxWidth().padding(top = hintTop, bottom = rowGap)
            // The hint, the captions and the bottom button are all centered.
            val centered = TextAlign.Center
            Text(
                "\u70ed\u95e8\u5e94\u7528 \u00b7 \u70b9\u4e00\u4e0b\u5373\u53ef\u6253\u5f00", hintModifier,
                color = palette.textSecondary, fontSize = 12.sp, textAlign = centered,
            )
            val edge = 14.dp
            val small = 4.dp
            // heightIn caps the list at 360dp, and verticalScroll comes after it, so taller grids
            // scroll inside that height instead of stretching the card. The padding comes after
            // the scroll, so it scrolls with the content.
            val listModifier = modifier.fillMaxWidth().heightIn(max = 360.dp)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = edge, vertical = small)
            Column(listModifier, verticalArrangement = Arrangement.spacedBy(edge)) {
            for (row in rows) {
                Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(rowGap), verticalAlignment = Alignment.Top) {
                for (ad in row) {
                    val onClick = onAdClick
                    // Remembered per callback and ad, so each cell keeps the same action across
                    // recompositions.
                    val cellClick = remember(onClick, ad) { WelfareAdClickAction(onClick, ad, 0) }
                    // weight(1f) gives every cell an equal share of the row width.
                    Column(modifier.weight(1f).clickable(onClick = cellClick), horizontalAlignment = Alignment.CenterHorizontally) {
                    val cover = ad.displayCover()
                    val coverUrl = resolveUrl(imageBaseUrl, cover)
                    // The image description and the caption below use the same fallback when the
                    // title is blank.
                    var title = ad.title
                    if (title.isBlank()) {
                        title = "\u7cbe\u9009"
                    }
                    // Full cell width with aspectRatio(1f) makes each cover a square as wide as
                    // its cell. The border follows the same 16dp rounded shape as the clip.
                    AdImage(
                        coverUrl,
                        title,
                        modifier.fillMaxWidth().aspectRatio(1.0f).clip(RoundedCornerShape(gap))
                            .border(0.5.dp, palette.divider.copy(alpha = 0.35f), RoundedCornerShape(gap)),
                        false,
                        fallbackChars = 28,
                    )
                    var caption = ad.title
                    if (caption.isBlank()) {
                        caption = "\u7cbe\u9009"
                    }
                    Text(
                        caption, modifier.padding(top = hintTop), color = palette.textPrimary, fontSize = 11.sp,
                        fontWeight = FontWeight.Medium, textAlign = centered, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                    }
                }
                val size = row.size
                // Pad short rows so every cell keeps the same width.
                val missing = columns - size
                // For example, columns 4 with a last row of 2 ads adds 2 spacers. If a row holds
                // more ads than columns, missing is negative, the range is empty and no spacer is
                // added.
                for (index in 0 until missing) {
                    Spacer(modifier.weight(1f))
                }
                }
            }
            }
            // The bottom button takes SurfaceColor, not a palette colour.
            val accent = SurfaceColor
            // clickable sits between the two paddings. The 4dp top gap lies outside the tap area,
            // while the 10dp vertical padding lies inside it.
            Text(
                "\u77e5\u9053\u4e86",
                modifier.fillMaxWidth().padding(top = small).clickable(onClick = onClose).padding(vertical = rowGap),
                color = accent, fontSize = 13.sp, fontWeight = FontWeight.Bold, textAlign = centered,
            )
            }
            }
        }
    }
}
