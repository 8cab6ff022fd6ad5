package app.json;

/**
 * Holds a depth counter and one X2.l_2 instance created with each state.
 */
public abstract class AbstractJsonState {
    public int depth;
    public final X2.l_2 buffer = new X2.l_2();
}
