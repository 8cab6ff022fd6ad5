/*
 * Callback whose a() returns the result of o() on the stored z.d_2, read again on every call.
 */
package app.movie.detail;

public final class RepositoryValueSource implements j3.a_2 {

    public final z.d_2 source;

    public RepositoryValueSource(z.d_2 lazyListState) {
        this.source = lazyListState;
    }

    @Override
    public final Object a() {
        return this.source.o();
    }
}
