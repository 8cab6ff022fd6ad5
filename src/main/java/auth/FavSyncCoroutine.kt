package auth

suspend fun AuthManager.syncFav() {
    // Push local favourites one by one; a failed item does not stop the rest.
    for (item in longFav.list()) {
        try { apis.movieFav(item.id) } catch (e: Throwable) {}
    }
    // A failed fetch becomes an empty list, so local favourites stay unchanged.
    val remote = try { apis.movieFavList() } catch (e: Throwable) { emptyList() }
    for (item in remote) longFav.add(item)
}
