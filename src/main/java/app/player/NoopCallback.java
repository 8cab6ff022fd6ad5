/*
 * Compose disposal handle whose dispose reads kind and returns without any effect, whatever the
 * kind.
 */
package app.player;

public final class NoopCallback implements androidx.compose.runtime.DisposableEffectResult {
    public final int kind;

    public NoopCallback(int kind) {
        this.kind = kind;
    }

    private void noopPrimary() {}

    private void noopSecondary() {}

    // Neither kind has anything to dispose.
    @Override
    public void dispose() {
        int kind = this.kind;
    }
}
