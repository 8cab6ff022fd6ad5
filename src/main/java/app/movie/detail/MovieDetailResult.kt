package app.movie.detail

import com.rallerex.movie.data.model.MovieDetail

/**
 * A movie's detail loaded ahead of its page, looked up by item id; detail is null when none was
 * loaded.
 */
class MovieDetailResult(val detail: MovieDetail?)
