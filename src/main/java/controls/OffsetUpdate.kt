package controls

/** Kinds 7 and 8 of the first commit's PositionSetter: a drag moves the drag position. */
typealias OffsetUpdate = app.cache.ui.PositionSetter
