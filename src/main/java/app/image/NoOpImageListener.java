package app.image;

import P1.e_2;
import P1.i_2;
import P1.p_2;

/**
 * 空操作监听器。
 */
public final class NoOpImageListener implements i_2 {
    /**
     * One shared instance is enough: both callbacks ignore their result and the object keeps no
     * state.
     */
    public static final NoOpImageListener INSTANCE;

    @Override
    public void e(e_2 result) {
        // 空操作 (No-op)
    }

    @Override
    public void f(p_2 result) {
        // 空操作 (No-op)
    }

    static {
        NoOpImageListener instance = new NoOpImageListener();
        INSTANCE = instance;
    }
}
