package app.playback

// The feed playback state that the home screen keeps across tabs.
typealias PlaybackState = app.player2.PlaybackSessionState
