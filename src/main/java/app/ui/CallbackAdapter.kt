/*
 * One function object whose behaviour is chosen by kind; each branch casts target, and sometimes
 * the argument, to the type that branch expects. A kind paired with the wrong target or argument
 * type throws ClassCastException, and any kind above 8 falls through to the store lookup.
 */
package app.ui

import androidx.compose.ui.unit.IntOffset
import app.animation.FloatHolder
import app.cache.CacheSetHolder
import app.callback.ClickCallback
import app.compose.DisposeHandler
import app.descriptors.StateHolderField
import app.player.PlayerHolderCache
import app.serialization.CacheRecord
import app.serialization.Descriptors
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.prefs.WatchProgressStore
import kotlin.jvm.functions.Function3
import kotlin.math.roundToInt

class CallbackAdapter(private val kind: Int, private val target: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // A null callback is skipped, and Unit is returned either way.
        0 -> Unit.apply { (target as ClickCallback?)?.invoke() }
        1 -> DisposeHandler(2, target as Function3<*, *, *, *>)
        // p1 is an element index, so index 0 yields the first element's name, a colon, and that
        // element's serialName.
        2 -> (target as StateHolderField).run { "${elementNames[p1 as Int]}: ${elementDescriptors[p1].serialName}" }
        3 -> Unit.apply { (target as CacheSetHolder).hasErrors = true }
        // Nothing is called here, so this branch only throws if target is not Descriptors.
        4 -> Unit.apply { target as Descriptors }

        5 -> (target as CacheRecord).run { "${elementNames[p1 as Int]}: ${getElementDescriptor(p1).serialName}" }

        6 -> DisposeHandler(5, target as PlayerHolderCache)

        7 -> Unit.apply {
            (target as (Int?) -> Any?).invoke((p1 as VideoItem).id)
        }

        // The float is rounded to the nearest int for x, with y fixed at 0, so 12.6 gives
        // IntOffset(13, 0).
        8 -> IntOffset((target as FloatHolder).state.value.toFloat().roundToInt(), 0)

        else -> (target as WatchProgressStore).getByKey(p1 as String)
    }
}
