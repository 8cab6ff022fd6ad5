/*
 * Click action that seeks the player through PlayerScreen.seekBy using two shared state objects;
 * kind 0 passes -10000L and any other kind 10000L.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;

public final class SeekAction implements j3.a_2 {

    public final ExoPlayer player;
    public final P.d0_2 timeline;
    public final P.d0_2 position;
    public final int kind;

    public SeekAction(ExoPlayer player,
                            P.d0_2 timeline, P.d0_2 position, int kind) {
        this.kind = kind;
        this.player = player;
        this.timeline = timeline;
        this.position = position;
    }

    @Override
    public Object a() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The offset is the only difference between branches; player, timeline and
                // position are forwarded unchanged, so the seek arithmetic lives in seekBy.
                PlayerScreen.seekBy(this.player, this.timeline, this.position, -10000L);
                return Unit.a;
            }
            default: {
                PlayerScreen.seekBy(this.player, this.timeline, this.position, 10000L);
                return Unit.a;
            }
        }
    }
}
