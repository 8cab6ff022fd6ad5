/*
 * Compose dispose handler that detaches the controller's view only when
 * CachePlayerMembersKt.shownView returns the same object as the key holder's PlayerView. All kinds
 * share this path.
 */
package app.cache.ui;

import app.player.PlayerViewHolder;
import app.player.ExoPlayerHolder;

import androidx.compose.runtime.DisposableEffectResult;

public final class ResetCallback implements DisposableEffectResult {
    public final int kind;
    public final ExoPlayerHolder controller;
    public final PlayerViewHolder key;

    public ResetCallback(ExoPlayerHolder controller, PlayerViewHolder playerViewHolder, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.key = playerViewHolder;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                ExoPlayerHolder exoPlayerController = this.controller;
                // The comparison is by identity, so if a different view is shown for the
                // controller, that view stays attached.
                if (CachePlayerMembersKt.shownView(exoPlayerController) == this.key.getPlayerView()) {
                    exoPlayerController.detachView();
                }
                break;
        }
    }
}
