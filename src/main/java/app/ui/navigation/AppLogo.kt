/*
 * Draws the default app icon drawable at 40dp with corners rounded to 10dp. Its content
 * description is null, so accessibility services treat it as decoration.
 */
package app.ui.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallerex.movie.R

/** The app's icon as shown in the update sheet. */
@Composable
fun AppLogo() {
    Image(painterResource(R.drawable.app_icon_default), null, Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)))
}
