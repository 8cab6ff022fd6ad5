package app.ui2

/** Discover 滑动 feed 会话：[startIndex] 为起始下标。 */
data class DiscoverFeedSession(val items: kotlin.collections.List<Any?>, val startIndex: Int, val forceDrama: Boolean, val categoryName: String, val loadMore: suspend () -> kotlin.collections.List<Any?>)
