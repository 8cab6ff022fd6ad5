package controls

/** Kind 4 of the first commit's SwitchSupplier: supplies the position a drag starts from. */
typealias ResetAction = app.cache.ui.SwitchSupplier
