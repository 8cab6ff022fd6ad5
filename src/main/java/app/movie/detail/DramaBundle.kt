/*
 * Pairs a movie's detail with its episode list in one value.
 */
package app.movie.detail

import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.Episode

data class DramaBundle(
	val detail: MovieDetail,
	val episodes: List<Episode>,
)
