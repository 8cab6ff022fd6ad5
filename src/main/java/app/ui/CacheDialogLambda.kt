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
import components.speedIcon
import player.PlaybackSpeeds

// Shared content lambda: plain text, cache-delete confirmation, or playback speed badge.
class CacheDialogLambda(val kind: Int, val payload: Any) {

    /**
     * kind fixes the payload type: 0 needs a String, 1 a CacheRecord, and any other value a
     * FloatState. A mismatched payload throws ClassCastException at composition.
     */
    @Composable
    operator fun invoke() = when (kind) {
        0 -> Text(payload as String)
        1 -> Text("确定删除「${(payload as CacheRecord).title}」的本地缓存？")
        else -> Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(speedIcon(), contentDescription = null, modifier = Modifier.size(18.dp), tint = i0.t_2.e)
            Spacer(Modifier.width(4.dp))
            Text(
                PlaybackSpeeds.formatSpeed((payload as FloatState).floatValue) + "x",
                color = i0.t_2.e,
                fontSize = 12.sp
            )
        }
    }
}
