@file:JvmName("ComposeUtilsKt")

package app.cache.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui2.LocalSearchTheme
import app.ui2.OverlayLayer
import app.ui2.OverlayRoute
import app.ui2.ScreenHolder

/**
 * Opens [route] as a new layer on top of the overlay stack. [nextId] hands out layer ids; when a
 * cover flight is under way ([ScreenHolder.active]) the new layer is the one it lands on: its id
 * goes to [flightLayer] and it skips its own enter animation.
 */
fun dispatchAction(
    holder: ScreenHolder,
    layers: SnapshotStateList<OverlayLayer>,
    nextId: MutableIntState,
    flightLayer: MutableIntState,
    route: OverlayRoute,
    theme: LocalSearchTheme?,
) {
    // The route already on top is not opened a second time.
    if (layers.lastOrNull()?.route == route) return
    val id = nextId.intValue
    nextId.intValue = id + 1
    val flying = holder.active.value
    if (flying) flightLayer.intValue = id
    layers.add(OverlayLayer(id, route, theme, skipEnter = flying, deferSettled = flying))
}
