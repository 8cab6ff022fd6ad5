/*
 * A single function object used during layout, with the behavior chosen by type. Types 1, 3, 4, 5
 * and every other value treat the argument as a PlacementScope and put each Placeable of items at
 * offset (0, 0). Types 1 and 5 use place, which is not mirrored in right-to-left layouts. Types 3
 * and 4 use placeRelative, which is mirrored, and the remaining types use placeRelativeWithLayer.
 * Types 0 and 2 take an Int index, read that element and return null.
 */
package app.cache.ui

import androidx.compose.ui.layout.Placeable

internal class ItemListPlacer(
    private val type: Int,
    private val items: ArrayList<*>,
) : (Any?) -> Any? {

    /**
     * The argument must be an Int for types 0 and 2 and a PlacementScope for every other type; a
     * mismatch throws on the cast.
     */
    override fun invoke(p: Any?): Any? =
        when (type) {
            0 -> {
                // The read throws IndexOutOfBoundsException for an index outside items.
                items[p as Int]
                null
            }
            1 -> {
                with(p as Placeable.PlacementScope) {
                    for (i in 0 until items.size) {
                        (items[i] as Placeable).place(0, 0)
                    }
                }
                Unit
            }
            2 -> {
                items[p as Int]
                null
            }
            3 -> {
                with(p as Placeable.PlacementScope) {
                    for (i in 0 until items.size) {
                        (items[i] as Placeable).placeRelative(0, 0)
                    }
                }
                Unit
            }
            4 -> {
                with(p as Placeable.PlacementScope) {
                    // 0..lastIndex covers the same range as 0 until size; an empty list gives
                    // lastIndex -1 and no iterations.
                    for (i in 0..items.lastIndex) {
                        (items[i] as Placeable).placeRelative(0, 0)
                    }
                }
                Unit
            }
            5 -> {
                with(p as Placeable.PlacementScope) {
                    for (i in 0 until items.size) {
                        (items[i] as Placeable).place(0, 0)
                    }
                }
                Unit
            }
            else -> {
                with(p as Placeable.PlacementScope) {
                    for (i in 0 until items.size) {
                        (items[i] as Placeable).placeRelativeWithLayer(0, 0)
                    }
                }
                Unit
            }
        }
}
