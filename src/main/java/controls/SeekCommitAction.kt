package controls

/**
 * Kinds 7 and 8 of the first commit's PlayerStateUpdater: a drag starts at the current position,
 * with the controls shown.
 */
typealias SeekCommitAction = app.cache.ui.PlayerStateUpdater
