/*
 * Two welfare-ad helpers. AdImage draws an ad cover inside a box tinted with the scheme's tertiary
 * colour, and openEntryAdItem performs an ad's click from outside the welfare list. AdImage
 * chooses by the URL alone: it either loads the URL with Coil and crops it to fill, or writes the
 * title in bold centred text of up to two lines. openEntryAdItem builds one WelfareAdClickHandler
 * from the AuthManager's task snapshot and session flag and invokes it at once.
 */
package welfarehome

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.window.LocalColorScheme
import app.welfare.WelfareAdClickHandler
import auth.AuthManager
import coil.compose.AsyncImage
import com.rallerex.movie.data.model.WelfareAd
import kotlinx.coroutines.CoroutineScope

/**
 * An ad cover; with no cover the title stands in its place (the whole title when [showTitle],
 * else its first [fallbackChars] characters).
 */
@Composable
fun AdImage(
    url: String,
    title: String,
    modifier: Modifier,
    showTitle: Boolean,
    fontSize: TextUnit = 14.sp,
    fallbackChars: Int,
) {
    val colors = LocalColorScheme.current
    // The tertiary background stays visible behind the image while Coil is still loading it.
    Box(modifier.background(colors.tertiary), contentAlignment = Alignment.Center) {
        if (url.isNotBlank()) {
            AsyncImage(
                model = url,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // With showTitle false and fallbackChars 2, the title "ABCDE" shows as "AB"; a title
            // too long for two lines ends in an ellipsis.
            Text(
                text = if (showTitle) title else title.take(fallbackChars),
                modifier = Modifier.padding(8.dp),
                color = colors.textPrimary,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Opens an ad from a popup: reported and routed like a welfare ad card.
 */
fun openEntryAdItem(container: AuthManager, context: Context, ad: WelfareAd, scope: CoroutineScope) {
    // The navigation callbacks are empty, config is null and the two states are new locals, so
    // anything the handler writes to them is seen nowhere else. The task snapshot and login flag
    // are read at the moment of the call.
    WelfareAdClickHandler(
        ad = ad,
        scope = scope,
        onHome = {},
        onDiscover = {},
        repo = container,
        taskSnapshot = container.taskStore.snapshot(),
        loggedIn = container.prefs.hasSession(),
        appContext = context,
        prefs = mutableIntStateOf(0),
        config = null,
        onMore = {},
        popupVisible = mutableStateOf(false),
    )()
}
