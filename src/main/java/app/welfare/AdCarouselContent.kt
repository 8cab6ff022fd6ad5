/*
 * Shows a modal ad carousel over a dimmed backdrop: tapping the backdrop or the round close button
 * calls onClose, while taps on the card column are swallowed. The caller owns pagerState, and its
 * currentPage drives both the dot indicator and the counter text, so a swipe updates both on the
 * next recomposition. Each pager page is built by WelfareAdPagerPage from the full ads list and
 * the page index, with layoutKey passed through. The dots and the counter appear only when there
 * is more than one ad.
 */
package app.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import com.rallerex.movie.data.model.WelfareAd

@Composable
internal fun AdCarouselContent(
    ads: List<WelfareAd>,
    pagerState: PagerState,
    onAdClick: (WelfareAd) -> Unit,
    onClose: () -> Unit,
    layoutKey: String,
) {
    // The backdrop click has no indication and uses its own remembered interaction source, so a
    // dismissing tap shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.72f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Consumes taps so they don't reach the dismissing backdrop
        Column(
            modifier = Modifier
                .padding(horizontal = 28.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // aspectRatio(0.72f) makes the card height width divided by 0.72, e.g. a 320dp wide
            // card is about 444dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.72f)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFF1C1C1E)),
            ) {
                // The pager takes its page count from pagerState, not from ads, so that count is
                // expected to equal ads.size or page indices will not line up with the list.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { page ->
                    WelfareAdPagerPage(
                        ads = ads,
                        onAdClick = onAdClick,
                        imageBaseUrl = layoutKey,
                    )(page)
                }
                // With a single ad there is nothing to swipe to, so the dots are left out.
                if (ads.size > 1) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 44.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each ad gets one dot, and the dot at currentPage is drawn larger and
                        // fully white, e.g. with 3 ads on page 1 the second dot is 7dp white and
                        // the other two are 5dp at 40% alpha.
                        ads.forEachIndexed { index, _ ->
                            val active = index == pagerState.currentPage
                            Box(
                                modifier = Modifier
                                    .size(if (active) 7.dp else 5.dp)
                                    .clip(CircleShape)
                                    .background(
                                        if (active) Color.White else Color.White.copy(alpha = 0.4f),
                                    ),
                            )
                        }
                    }
                }
            }
            if (ads.size > 1) {
                // currentPage is zero-based, so it is shifted by one for display, e.g. page 0 of 3
                // shows "1 / 3".
                Text(
                    text = "${pagerState.currentPage + 1} / ${ads.size} · 左右滑动",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 0.dp, top = 10.dp),
                )
            }
            // Unlike the backdrop, this button keeps the default ripple, and because it sits
            // inside the swallowing column its own click handler receives the tap first.
            Box(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.22f))
                    .clickable(onClick = onClose),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    tint = Color.White,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}
