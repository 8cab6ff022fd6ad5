/*
 * Draws a navigation bar below the status bar, with a back control and a one-line title that ends
 * in an ellipsis when too long. topBar picks one of two layouts. With weightTitle, the back icon
 * and title sit in a Row and the title takes the remaining width. Otherwise both are placed in a
 * Box, with the title offset 88dp from the start so it clears the back control. The icon and all
 * text use the caller's color.
 */
package app.ui.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * includeFontPadding = false drops the extra platform padding above and below the glyphs, so the
 * text height follows the font size more closely.
 */
val titleStyle = TextStyle(
    fontSize = 17.sp,
    fontWeight = FontWeight.Medium,
    letterSpacing = (-0.4).sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false)
)

/**
 * The whole 44dp row is the tap target and shows no ripple, because indication is null. enabled
 * only decides whether the text label appears; the icon and the click handler stay active either
 * way.
 */
@Composable
fun backButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color,
    label: String = "返回",
    enabled: Boolean = true
) {
    Row(
        // ★ 关键：垂直居中对齐
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .height(44.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(start = 8.dp, end = 10.dp)
    ) {
        // label is also the icon's content description, so it stays available to accessibility
        // services even when the text is hidden.
        Icon(
            painter = painterResource(2131034228),
            contentDescription = label,
            modifier = Modifier.size(13.dp, 21.dp),
            tint = color
        )
        if (enabled) {
            Text(label, color = color, style = titleStyle, modifier = Modifier.padding(start = 6.dp))
        }
    }
}

/**
 * showBack and centerTitle apply only to the Box layout. The weightTitle layout always shows the
 * back icon without its label.
 */
@Composable
fun topBar(
    onBack: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    color: Color,
    showBack: Boolean = true,
    centerTitle: Boolean = false,
    weightTitle: Boolean = false
) {
    // The inset padding comes before height, so the bar's total height is the status-bar inset
    // plus 44dp of content.
    Box(
        modifier
            .fillMaxWidth()
            .composedTopInset()
            .height(44.dp)
    ) {
        if (weightTitle) {
            Row(
                Modifier.align(Alignment.CenterStart).fillMaxWidth().padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With enabled = false only the icon is drawn, which leaves the rest of the Row's
                // width to the title.
                backButton(onClick = onBack, color = color, enabled = false)
                if (title.isNotBlank()) {
                    Text(
                        title,
                        color = color,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = (-0.4).sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),
                        modifier = Modifier.weight(1f).padding(start = 2.dp))
                }
            }
        } else {
            backButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.CenterStart),
                color = color,
                enabled = showBack
            )
            if (title.isNotBlank()) {
                // With centerTitle the 88dp padding is applied on both sides, which keeps the text
                // centred on the whole bar. On a 360dp bar that leaves 184dp for the title,
                // against 256dp (360 - 88 - 16) when the title is left-aligned.
                Text(
                    title,
                    modifier = if (centerTitle)
                        Modifier.align(Alignment.Center).padding(horizontal = 88.dp)
                    else
                        Modifier.align(Alignment.CenterStart).padding(start = 88.dp, end = 16.dp),
                    color = color,
                    textAlign = if (centerTitle) TextAlign.Center else TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = (-0.4).sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }
    }
}
