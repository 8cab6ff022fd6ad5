/*
 * Builds three composable pieces, chosen by kind, from four untyped fields whose meaning changes
 * with that kind. Kind 0 draws a text button whose click action is built from a view model, a
 * record and two MutableStates. Kind 1 draws the identity card. It takes a shape and color scheme,
 * shows the nullable QR bitmap from the third field, and offers a save row that calls the fourth
 * field. Any other kind draws the short video top bar for a player holder, titled from a
 * VideoItem, with an action that works on two states.
 */
package app.cache.ui

import android.graphics.Bitmap
import android.support.v4.media.session.IconAccessors
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.player.ExoPlayerHolder
import app.ui.window.ColorScheme
import app.ui.window.Palette
import com.rallerex.movie.data.model.CacheRecord
import com.rallerex.movie.data.model.VideoItem
import overlay.StatePairAction
import shortvideo.ShortVideoTopBar
import viewmodel.CacheViewModel

/**
 * Field types are only checked by the casts inside invoke, so a field that does not fit the kind
 * throws ClassCastException during composition.
 */
internal class IdentityCardScreen(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) {

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = first as CacheViewModel
                val record = second as CacheRecord
                // Keyed on the view model and record only; the two MutableStates are captured when
                // the action is first created and are not keys.
                val onClick = remember(viewModel, record) {
                    CacheActionLambda(viewModel, record, third as MutableState<*>, fourth as MutableState<*>, 0)
                }
                TextButton(onClick = onClick, content = ComposableLambdas.buttonContent)
            }
            1 -> {
                // The same shape is used for clip and border, so the hairline border follows the
                // rounded corners of the surface.
                val shape = first as RoundedCornerShape
                val colors = second as ColorScheme
                // Modifier order matters: the first padding sits outside the clipped background as
                // a 28dp margin, and the last padding sits inside it as 22dp content spacing.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 28.dp)
                        .fillMaxWidth()
                        .clip(shape)
                        .background(colors.surface)
                        .border(0.5.dp, colors.border.copy(alpha = 0.45f), shape)
                        .padding(horizontal = 22.dp, vertical = 22.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "我的身份卡",
                        color = colors.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.4.sp,
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "换机或重装时，用另一台手机扫码即可找回",
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                    )
                    Spacer(Modifier.height(20.dp))
                    // A 232dp white square with 14dp inner padding leaves 204dp for the QR image;
                    // the white backing is kept whatever the color scheme.
                    Box(
                        modifier = Modifier
                            .size(232.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color.White)
                            .border(1.dp, colors.border.copy(alpha = 0.35f), RoundedCornerShape(18.dp))
                            .padding(14.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A null bitmap shows a notice text in place of the image, so the box
                        // keeps its size either way.
                        val qrBitmap = third as Bitmap?
                        if (qrBitmap != null) {
                            // Fit scales the bitmap to the largest size inside the padded box
                            // while keeping its aspect ratio.
                            Image(
                                bitmap = qrBitmap.asImageBitmap(),
                                contentDescription = "身份二维码",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit,
                            )
                        } else {
                            Text(
                                text = "二维码暂不可用",
                                color = colors.textSecondary,
                                fontSize = 13.sp,
                            )
                        }
                    }
                    // The same nullable bitmap drives the look and the enabled flag of the save
                    // row below.
                    val qrBitmap = third as Bitmap?
                    Spacer(Modifier.height(20.dp))
                    // The save button is only enabled and highlighted once a QR code exists
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (qrBitmap != null) Palette.Accent else colors.surfaceVariant)
                            .clickable(enabled = qrBitmap != null, onClick = fourth as () -> Unit)
                            .padding(vertical = 13.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon tint and the label color switch together with the background,
                        // so the disabled row reads as muted.
                        Icon(
                            imageVector = IconAccessors.saveIcon(),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = if (qrBitmap != null) Color.White else colors.textSecondary,
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "保存到相册",
                            color = if (qrBitmap != null) Color.White else colors.textSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.3.sp,
                        )
                    }
                }
            }
            else -> {
                // A blank title, including a whitespace-only one, falls back to the generic short
                // video label.
                var title = (second as VideoItem).title
                if (title.isBlank()) {
                    title = "短视频"
                }
                // remember has no keys, so the action keeps the states captured on first
                // composition even if the fields later point to other states.
                val onAction = remember {
                    StatePairAction(third as MutableState<*>, fourth as MutableState<*>, 5)
                }
                // The first field must be the player holder here; the title is computed fresh on
                // every composition.
                ShortVideoTopBar(first as ExoPlayerHolder, title, onAction)
            }
        }
    }
}
