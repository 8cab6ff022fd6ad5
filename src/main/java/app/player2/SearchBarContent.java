/*
 * Holds the arguments of one CacheUi.renderFeed call together with its three flag words, and
 * replays that call each time it is invoked. invoke treats its first argument as the Composer and
 * ignores the second. It sets bit 0 of changed, passes all three words through
 * RecomposeScopeImplKt.updateChangedFlags and hands every stored value back in constructor order.
 * The fields are final, so each invocation repeats the same call with the same values.
 */
package app.player2;

import app.cache.ui2.CacheUi;
import app.player.PlayerHolderCache;

import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Re-invokes CacheUi.renderFeed when the composition restarts
public final class SearchBarContent implements Function2 {
    public final List kind;
    public final int selection;
    public final boolean filters;
    public final PlayerHolderCache colors;
    public final String onSelect;
    public final Set action;
    public final Set count;
    public final androidx.compose.ui.Modifier onSubmit;
    public final Function1 onClear;
    public final kotlin.jvm.functions.Function0 onRefresh;
    public final int onFocus;
    public final Function1 ids;
    public final Function1 onLoadMore;
    public final Function1 onToggle;
    public final Function1 onShare;
    public final Pair onItem;
    public final Set hiddenIds;
    public final Function1 onDismiss;
    public final Function2 onProgress;
    public final Function1 onPlay;
    public final Function3 onReport;
    public final boolean isActive;
    public final Function2 header;
    public final PlaybackSessionState range;
    public final Function2 content;
    /**
     * changed, changed1 and defaults are the flag words of the original call. They are stored as
     * received and only transformed inside invoke, so repeated invocations produce identical
     * flags.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public SearchBarContent(final List kind, final int selection, final boolean filters, final PlayerHolderCache colors, final String onSelect, final Set action, final Set count, final androidx.compose.ui.Modifier onSubmit, final Function1 onClear, final kotlin.jvm.functions.Function0 onRefresh, final int onFocus, final Function1 ids, final Function1 onLoadMore, final Function1 onToggle, final Function1 onShare, final Pair onItem, final Set hiddenIds, final Function1 onDismiss, final Function2 onProgress, final Function1 onPlay, final Function3 onReport, final boolean isActive, final Function2 header, final PlaybackSessionState range, final Function2 content, final int changed, final int changed1, final int defaults) {
        this.kind = kind;
        this.selection = selection;
        this.filters = filters;
        this.colors = colors;
        this.onSelect = onSelect;
        this.action = action;
        this.count = count;
        this.onSubmit = onSubmit;
        this.onClear = onClear;
        this.onRefresh = onRefresh;
        this.onFocus = onFocus;
        this.ids = ids;
        this.onLoadMore = onLoadMore;
        this.onToggle = onToggle;
        this.onShare = onShare;
        this.onItem = onItem;
        this.hiddenIds = hiddenIds;
        this.onDismiss = onDismiss;
        this.onProgress = onProgress;
        this.onPlay = onPlay;
        this.onReport = onReport;
        this.isActive = isActive;
        this.header = header;
        this.range = range;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Only the first argument is used; o2 is never read.
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        // Bit 0 is forced on in changed before the update, while changed1 and defaults go through
        // updateChangedFlags as stored. For example a stored changed of 0x10 reaches
        // updateChangedFlags as 0x11.
        final int updated = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        final int updated1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        final int updated2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.defaults);
        // The argument order must match renderFeed's parameters exactly. Swapping two of the
        // Function1 or Set fields would still type-check but would pass them to the wrong
        // parameters.
        CacheUi.renderFeed(this.kind, this.selection, this.filters, this.colors, this.onSelect, this.action, this.count, this.onSubmit, this.onClear, this.onRefresh, this.onFocus, this.ids, this.onLoadMore, this.onToggle, this.onShare, this.onItem, this.hiddenIds, this.onDismiss, this.onProgress, this.onPlay, this.onReport, this.isActive, this.header, this.range, this.content, composer, updated, updated1, updated2);
        return Unit.INSTANCE;
    }
}
