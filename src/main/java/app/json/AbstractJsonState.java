package app.json;

import kotlin.collections.ArrayDeque;

/**
 * Holds a depth counter and one ArrayDeque instance created with each state.
 */
public abstract class AbstractJsonState {
    public int depth;
    public final ArrayDeque buffer = new ArrayDeque();
}
