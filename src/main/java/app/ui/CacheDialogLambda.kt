/*
 * Renders one of three bodies chosen by kind and casts the untyped payload to the type that kind
 * expects, so a mismatched kind and payload pair throws ClassCastException during composition.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.FloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallerex.movie.data.model.CacheRecord
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.ui.graphics.Color
import app.player.formatSpeed

// Shared content lambda: plain text, cache-delete confirmation, or playback speed badge.
class CacheDialogLambda(val kind: Int, val payload: Any) {

    /**
     * Kind 0 expects a String and kind 1 expects a CacheRecord; every other kind value falls
     * through to the speed badge, which expects a FloatState.
     */
    @Composable
    operator fun invoke() = when (kind) {
        0 -> Text(payload as String)
        // Only the record's title goes into the confirmation sentence.
        1 -> Text("确定删除「${(payload as CacheRecord).title}」的本地缓存？")
        else -> Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Speed, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
            Spacer(Modifier.width(4.dp))
            // Reading floatValue here recomposes the badge whenever the speed changes, and the
            // formatted speed gets an "x" suffix.
            Text(
                formatSpeed((payload as FloatState).floatValue) + "x",
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}
