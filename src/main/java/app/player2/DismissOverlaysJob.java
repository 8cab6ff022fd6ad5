/*
 * Suspend lambda with two paths chosen by $animate. When it is false, every cached holder except
 * the one under key -1 gets updateAudioAndPlayback(false, false, true). When it is true, the work
 * goes to ComposeUtilsKt.dismissOverlays with the auth manager and the visible state. create
 * rebuilds the job with the same captures for a new continuation, and invoke runs the body right
 * away and returns Unit.
 */
package app.player2;

import player.PlayerControlsKt;
import app.player.PlayerHolderCache;

import auth.AuthManager;

import P.Y_2;

import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import app.cache.ui2.ComposeUtilsKt;

public final class DismissOverlaysJob extends c3.h implements Function2 {
    public final boolean $animate;
    public final PlayerHolderCache $players;
    public final AuthManager $this_CleanUpScreen;
    public final Y_2 $visible$delegate;

    public DismissOverlaysJob(boolean bl, PlayerHolderCache playerHolderCache, AuthManager authManager, Y_2 visible, Continuation continuation) {
        super(2,continuation);
        this.$animate = bl;
        this.$players = playerHolderCache;
        this.$this_CleanUpScreen = authManager;
        this.$visible$delegate = visible;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        Continuation $this$invoke$iv = continuation;
        AuthManager $this$invoke$iv2 = this.$this_CleanUpScreen;
        Continuation continuation2 = $this$invoke$iv;
        // The new instance reuses every captured field; only the continuation changes, and the
        // first argument is dropped.
        return new DismissOverlaysJob(this.$animate, this.$players, $this$invoke$iv2, this.$visible$delegate, continuation2);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Continuation continuation = (Continuation)object2;
        ((DismissOverlaysJob)this.create(object, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        W2.a_2.e(object);
        if (!this.$animate) {
            // Update every player except the one keyed -1.
            for (Map.Entry element$iv : (Set<Map.Entry>) this.$players.holders.entrySet()) {
                // Keys are read as Number, so the map keys must be numeric.
                int key = ((Number)element$iv.getKey()).intValue();
                // The value is cast before the key test below, so even the -1 entry must hold a
                // PlayerControlsKt or a ClassCastException is thrown.
                PlayerControlsKt value = (PlayerControlsKt)element$iv.getValue();
                if (key == -1) continue;
                value.updateAudioAndPlayback(false, false, true);
            }
        } else {
            ComposeUtilsKt.dismissOverlays(this.$this_CleanUpScreen, this.$visible$delegate);
        }

        return Unit.INSTANCE;
    }
}
