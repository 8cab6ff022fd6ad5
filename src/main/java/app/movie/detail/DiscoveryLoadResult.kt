package app.movie.detail

/** Result of one RelatedVideosLoader batch: the items found, nothing more to load, or a failure. */
sealed class DiscoveryLoadResult<out T> {
    data class Success<T>(val items: List<T>) : DiscoveryLoadResult<T>()

    object Empty : DiscoveryLoadResult<Nothing>()

    object Error : DiscoveryLoadResult<Nothing>()
}
