package app.ui2

/** The single-URL video page (VideoPage) of an address and its title. */
data class VideoUrlRoute(val url: String, val title: String) : OverlayRoute
