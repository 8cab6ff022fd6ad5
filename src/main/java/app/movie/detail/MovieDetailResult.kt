package app.movie.detail

/** The preloaded detail that MovieDetailLoadEffect reads is a drama's loaded bundle; its detail is the movie's. */
typealias MovieDetailResult = DramaBundle
