/*
 * Immutable pair of an enabled flag and an int limit; DEFAULT is disabled with limit zero.
 */
package image;

public final class Options {
    public static final Options DEFAULT = new Options(false, 0);
    public final boolean enabled;
    public final int limit;

    public Options(boolean enabled, int limit) {
        this.enabled = enabled;
        this.limit = limit;
    }
}
