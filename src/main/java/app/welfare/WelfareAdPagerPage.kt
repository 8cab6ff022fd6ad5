/*
 * Draws one page of an ad pager, picked by indexing ads with page. The ad's cover, resolved
 * against imageBaseUrl, fills the whole page, and a translucent black strip pinned to the bottom
 * holds the ad's action text in white. A tap anywhere on the page reports the ad to onAdClick
 * through a remembered WelfareAdClickAction. Blank titles and blank action texts are replaced by
 * fixed default strings.
 */
package app.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.rallerex.movie.data.model.WelfareAd
import util.resolveUrl
import welfarehome.AdImage

// One page of the welfare ad pager: full-size cover with an action label at the bottom.
class WelfareAdPagerPage(
    @JvmField val ads: List<WelfareAd>,
    @JvmField val onAdClick: Function1<WelfareAd, Unit>,
    @JvmField val imageBaseUrl: String,
) {
    @Composable
    operator fun invoke(page: Int) {
        // page must be a valid index into ads, and an out-of-range page throws.
        val ad = ads[page]
        val modifier = Modifier
        val fillMaxSize = Modifier.fillMaxSize()
        val onClick = onAdClick
        // Keyed on the callback and the ad, so the action is rebuilt only when one of them
        // changes. The 1 passed here differs from the 0 used in the dialog grid.
        val pageClick = remember(onClick, ad) { WelfareAdClickAction(onClick, ad, 1) }
        Box(fillMaxSize.clickable(onClick = pageClick)) {
        val cover = ad.displayCover()
        val coverUrl = resolveUrl(imageBaseUrl, cover)
        val title = ad.title
        AdImage(
            coverUrl,
            if (title.isBlank()) "\u7cbe\u9009\u63a8\u8350" else title,
            fillMaxSize,
            true,
            22.sp,
            56,
        )
        // align works because this modifier is used inside the outer Box. The 55% black backing
        // keeps the white label readable over any cover.
        val overlay = modifier.align(Alignment.BottomCenter).fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.55f))
            .padding(vertical = 12.dp)
        Box(overlay, contentAlignment = Alignment.Center) {
        val actionText = ad.actionText
        Text(
            if (actionText.isBlank()) "\u7acb\u5373\u67e5\u770b" else actionText,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        }
        }
    }
}
