package app.player2

/**
 * One page of the short-video feed: a [Video] or an [Ad].
 */
sealed class FeedEntry
