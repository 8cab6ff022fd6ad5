/*
 * Serves as a no-argument click action whose kind picks the branch, with untyped fields cast back
 * to what that branch needs. Kind 0 plays a cached record through a callback. Any other kind
 * writes a chosen option value into a state and then passes it to a callback.
 */
package app.cache.ui

import androidx.compose.runtime.MutableState
import app.options.OptionItem
import auth.AuthManager
import com.rallerex.movie.data.model.CacheRecord

class CacheActionLambda(
    val state: Any,
    val callback: Any,
    val extra: Any,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val record = state as CacheRecord
                // Both checks must pass, or the click does nothing.
                if (record.status == "completed" && (callback as AuthManager).videoCache.playUri(record).isBlank().not()) {
                    val onPlay = extra as (String?, Int?, Int?) -> Unit
                    onPlay(record.videoType, record.videoId, record.episodeIndex)
                }
            }
            else -> {
                val option = state as OptionItem
                val value = option.value
                val avatarErrorState = extra as MutableState<String>
                avatarErrorState.value = value
                val onLoadFailed = callback as (String) -> Unit
                onLoadFailed(option.value)
            }
        }
    }
}
