/*
 * Disposal handle that releases the captured ExoPlayerHolder when dispose is called; a null holder
 * is skipped.
 */
package app.player;

import androidx.compose.runtime.DisposableEffectResult;

public final class ReleaseCallback implements DisposableEffectResult {

    public final int kind;
    public final ExoPlayerHolder owner;

    public ReleaseCallback(ExoPlayerHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void dispose() {
        int kind = this.kind;
        // Both branches are identical, so every kind value leads to at most one release call per
        // dispose.
        switch (kind)
        {
            case 0:
            {
                ExoPlayerHolder it = this.owner;
                if (it != null) {
                    it.release();
                }
                return;
            }
            default:    {
                ExoPlayerHolder it = this.owner;
                if (it != null) {
                    it.release();
                }
                return;
            }
        }

    }
}
