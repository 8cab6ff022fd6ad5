/*
 * A coroutine body that, unless hasMore is true, binds the player held by level to source and
 * attaches source to container. It then updates audio and playback from three flags and, when
 * onSubmit is set and the player is not playing but is ready, seeks to its current position. With
 * hasMore true it returns at once and touches nothing.
 */
package app.player2;

import app.player.ExoPlayerHolder;
import app.player.PlayerViewHolder;

import androidx.compose.runtime.MutableState;

import android.widget.FrameLayout;

import androidx.media3.common.Player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SearchEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayerHolder level;
    public final FrameLayout container;
    public final boolean onSubmit;
    public final MutableState onClear;
    public final MutableState searchInput;
    public final boolean hasMore;
    public final PlayerViewHolder source;

    public SearchEffect(final boolean hasMore, final PlayerViewHolder source, final ExoPlayerHolder level, final FrameLayout container, final boolean onSubmit, final MutableState onChange, final MutableState onClear, final Continuation $completion) {
        super(2, $completion);
        this.hasMore = hasMore;
        this.source = source;
        this.level = level;
        this.container = container;
        this.onSubmit = onSubmit;
        // The constructor's sixth argument lands in onClear and its seventh in searchInput. create
        // passes them back in those same positions, so the pairing stays intact.
        this.onClear = onChange;
        this.searchInput = onClear;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new SearchEffect(this.hasMore, this.source, this.level, this.container, this.onSubmit, this.onClear, this.searchInput, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SearchEffect)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        if (this.hasMore) {
            return Unit.INSTANCE;
        }
        final boolean landscape = this.level.isLandscape();
        this.source.bindPlayer(this.level, landscape);
        this.source.attachTo(this.container);
        // Both states are unboxed as Boolean, so a null value in either throws
        // NullPointerException here.
        final boolean b = (Boolean) this.onClear.getValue();
        final boolean b2 = (Boolean) this.searchInput.getValue();
        this.level.updateAudioAndPlayback(this.onSubmit, b, b2);
        if (this.onSubmit && !this.level.isPlaying()) {
            final Player player = this.level.getPlayer();
            // State 3 is Player.STATE_READY. The seek target is clamped at 0, so a position of
            // 1200 gives seekTo(1200) and a negative one gives seekTo(0).
            if (player.getPlaybackState() == 3) {
                player.seekTo(kotlin.ranges.RangesKt.coerceAtLeast(player.getCurrentPosition(), 0L));
            }
        }
        return Unit.INSTANCE;
    }
}
