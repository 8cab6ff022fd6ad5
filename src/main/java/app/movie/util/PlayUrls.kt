package app.movie.util

import app.ui3.normalizeUrl

// The play address of a source that parseEpisodes finds no episode in: the source itself,
// normalised.
fun firstPlayUrl(source: String): String = normalizeUrl(source)
