package app.ui3

/**
 * Session-wide "already done" markers of the entry popup and the entry ad (callers formerly read
 * them as ValueDecoder statics).
 */
object WelfareFlags {
    @JvmField var isPrefetching: Boolean = false
    @JvmField var isInitialized: Boolean = false
    @JvmField var isLoadingMore: Boolean = false
    @JvmField var isRefreshing: Boolean = false
    @JvmField var adOpened: Boolean = false
}
