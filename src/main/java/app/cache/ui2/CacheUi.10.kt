package app.cache.ui2

import L0.e_2
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.cache.ads.ClickAction
import auth.AuthManager
import app.player2.PagerContent
import app.cache.feed.PlayerSession
import app.cache.feed.VideoItem
import app.cache.feed.saveFeedPosition
import app.cache.feed.syncScrollLock
import app.cache.feed.trackSettledPage
import app.cache.feed.watchFeedEnd
import app.cache.player.PlayerPool
import app.cache.theme.AccentColor
import app.cache.theme.LocalAppColors
import coil.compose.AsyncImage
import com.rallerex.movie.data.model.WelfareAd

abstract class CacheUi {
    companion object {
        @Composable
        @JvmStatic
        fun renderAdList(
            ads: List<WelfareAd>,
            authManager: AuthManager,
            modifier: Modifier,
            label: String,
        ) {
            // An empty list renders nothing, not even the header row.
            if (ads.isEmpty()) return
            val c = LocalAppColors.current
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val apiBase = authManager.config.apiBase()
            Column(
                modifier = modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        label,
                        color = c.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.2.sp
                    )
                    Text("广告", color = c.textSecondary.copy(alpha = 0.7f), fontSize = 11.sp)
                }
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // At most 12 ads are shown; any further items are dropped.
                    ads.take(12).forEach { ad ->
                        val coverUrl = buildWelfareUploadUrl(apiBase, ad.displayCover())
                        Column(
                            modifier = Modifier.width(64.dp).clickable { ClickAction(authManager, context, ad, coroutineScope) },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            AsyncImage(
                                model = coverUrl,
                                contentDescription = ad.title,
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(c.surfaceElevated)
                                    .border(0.5.dp, Color(c.borderSubtle.red, c.borderSubtle.green, c.borderSubtle.blue, 0.4f), RoundedCornerShape(14.dp))
                            )
                            Text(
                                text = ad.title.ifBlank { "精选" },
                                color = c.textPrimary,
                                fontSize = 11.sp,
                                modifier = Modifier.padding(top = 6.dp),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    // Extra space after the last cell, added on top of the 12 dp item spacing.
                    Spacer(Modifier.width(4.dp))
                }
            }
        }

        @Composable
        @JvmStatic
        fun renderChip(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
            val c = LocalAppColors.current
            // Background and text colours both animate over 120 ms when the selection changes.
            val chipBg by animateColorAsState(
                if (selected) AccentColor.copy(alpha = 0.14f) else c.surfaceElevated,
                animationSpec = tween(durationMillis = 120),
                label = "chipBg"
            )
            val chipFg by animateColorAsState(
                if (selected) AccentColor else c.textSecondary,
                animationSpec = tween(durationMillis = 120),
                label = "chipFg"
            )
            Text(
                text = label,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(chipBg)
                    .clickable(onClick = onClick)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = chipFg,
                fontSize = 13.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                letterSpacing = 0.sp
            )
        }
    }
}
