package app.cache.ui;

import J2.PlayerViewHolder;
import J2.ExoPlayerHolder;

import P.F_2;

public final class ResetCallback implements F_2 {
    public final int kind;
    public final ExoPlayerHolder controller;
    public final PlayerViewHolder key;

    public ResetCallback(ExoPlayerHolder controller, PlayerViewHolder playerViewHolder, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.key = playerViewHolder;
    }

    @Override
    public final void a() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            default:
                ExoPlayerHolder exoPlayerController = this.controller;
                // Detaches only if the holder still shows this key's view. A view attached later
                // by another holder is left in place.
                if (exoPlayerController.playerView == this.key.playerView) {
                    exoPlayerController.detachView();
                }
                break;
        }
    }
}
