/*
 * Holds one X.b_2 built once from -1084276812, SearchScreenContent.INSTANCE and false.
 */
package app.player2;

public abstract class SearchScreenDefaults {
    public static final X.b_2 searchScreenLambda;

    static {
        searchScreenLambda = new X.b_2(-1084276812, SearchScreenContent.INSTANCE, false);
    }
}
