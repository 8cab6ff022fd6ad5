package app.ui2

/** Matches the overlay layer (kind 0) or the recorded layer id (kind 1) of the given id. */
class IdMatcher(private val id: Int, private val kind: Int) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = if (kind == 0) (p1 as OverlayLayer).overlayId == id else p1 == id
}
