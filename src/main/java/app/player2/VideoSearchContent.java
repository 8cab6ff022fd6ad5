/*
 * Holds the arguments of one CacheUi.VideoItemContent call plus its two flag words, and replays
 * that call when invoked. invoke treats its first argument as a Composer and ignores the second.
 * It sets bit 0 of changed, passes both words through RecomposeScopeImplKt.updateChangedFlags and
 * calls VideoItemContent with every stored value in constructor order. variant only chooses a
 * switch branch, and branch 0 and the default branch are identical.
 */
package app.player2;

import app.cache.ui2.CacheUi;
import app.player.PlayerHolderCache;

import com.rallerex.movie.data.model.VideoItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class VideoSearchContent implements Function2 {
    /**
     * variant is the last constructor argument though it is stored first. Any value, including a
     * negative one, takes one of the two identical branches.
     */
    public final int variant;
    public final VideoItem video;
    public final PlayerHolderCache category;
    public final boolean onPlay;
    public final boolean onFavorite;
    public final boolean onShare;
    public final boolean content;
    public final PlaybackSessionState onMore;
    public final Function1 player;
    public final kotlin.jvm.functions.Function0 title;
    public final kotlin.jvm.functions.Function0 id;
    public final kotlin.jvm.functions.Function0 type;
    public final kotlin.jvm.functions.Function0 onRetry;
    public final String label;
    public final boolean onPageChange;
    public final kotlin.jvm.functions.Function0 onClose;
    public final Function3 onDismiss;
    /**
     * The flag words are kept as received. Unlike SearchBarContent there is no defaults word, and
     * VideoItemContent receives exactly two.
     */
    public final int changed;
    public final int changed1;

    public VideoSearchContent(final VideoItem video, final PlayerHolderCache category, final boolean onPlay, final boolean onFavorite, final boolean onShare, final boolean content, final PlaybackSessionState onMore, final Function1 player, final kotlin.jvm.functions.Function0 title, final kotlin.jvm.functions.Function0 id, final kotlin.jvm.functions.Function0 type, final kotlin.jvm.functions.Function0 onRetry, final String label, final boolean onPageChange, final kotlin.jvm.functions.Function0 onClose, final Function3 onDismiss, final int changed, final int changed1, final int variant) {
        this.variant = variant;
        this.video = video;
        this.category = category;
        this.onPlay = onPlay;
        this.onFavorite = onFavorite;
        this.onShare = onShare;
        this.content = content;
        this.onMore = onMore;
        this.player = player;
        this.title = title;
        this.id = id;
        this.type = type;
        this.onRetry = onRetry;
        this.label = label;
        this.onPageChange = onPageChange;
        this.onClose = onClose;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        // Both branches read the stored flags afresh each time, so repeated invocations pass the
        // same values.
        switch (this.variant) {
            case 0: {
                // Because bit 0 is set before updateChangedFlags, a stored changed of 0 is passed
                // on as updateChangedFlags(1).
                final int updated = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                final int updated1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                // Sixteen stored values follow the constructor's order up to onDismiss. Swapping
                // two same-typed fields, such as the five Function0 values, would still compile
                // but would reach the wrong parameters.
                CacheUi.VideoItemContent(this.video, this.category, this.onPlay, this.onFavorite, this.onShare, this.content, this.onMore, this.player, this.title, this.id, this.type, this.onRetry, this.label, this.onPageChange, this.onClose, this.onDismiss, composer, updated, updated1);
                return Unit.INSTANCE;
            }
            default: {
                final int updated = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                final int updated1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed1);
                CacheUi.VideoItemContent(this.video, this.category, this.onPlay, this.onFavorite, this.onShare, this.content, this.onMore, this.player, this.title, this.id, this.type, this.onRetry, this.label, this.onPageChange, this.onClose, this.onDismiss, composer, updated, updated1);
                return Unit.INSTANCE;
            }
        }
    }
}
