package app.ui2

/** A screen that opens on the overlay stack above the home screen. */
interface OverlayRoute

/** The search screen. */
object FadeInSpec : OverlayRoute

/** The favourites list (收藏). */
object FavoriteRoute : OverlayRoute

/** The offline cache (缓存). */
object ColorScheme : OverlayRoute

/** The settings (设置). */
object SlideSpec : OverlayRoute

/** Account binding: login or register (绑定账号). */
object BindAccountRoute : OverlayRoute

/** A detail screen whose title comes from state. */
object TitleRoute : OverlayRoute

/** The cached-video player of one record. */
data class SliderComposable(val videoType: String, val videoId: Int, val episodeIndex: Int) : OverlayRoute

/** The short-video player opened on a list of videos from a tapped card. */
data class PlaybackControls(val feed: DiscoverFeedSession) : OverlayRoute

/** Marks layer content that clears the shared modal state when its layer closes. */
interface ModalContent

/** One layer of the overlay stack: its route, a unique id, and how it enters. */
class OverlayLayer(
    @JvmField val id: Int,
    @JvmField val route: OverlayRoute,
    @JvmField val theme: LocalSearchTheme? = null,
    @JvmField val skipEnter: Boolean = false,
    @JvmField val deferSettled: Boolean = false,
) {
    @JvmField var dismissed: Boolean = false
    @JvmField val content: Any? = null
    @JvmField val overlayId: Int = id
}

/** The search keyword a drama was opened from. */
class LocalSearchTheme(@JvmField val keyword: String)
