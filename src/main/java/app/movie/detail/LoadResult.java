package app.movie.detail;

/**
 * A result of one page load; LoadResultPage is the page that carries its items.
 */
public interface LoadResult {
}
