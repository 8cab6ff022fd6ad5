package app.player2;

import app.player.PlayerHolderCache;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableLongState;

import com.rallerex.movie.data.model.VideoItem;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function3;

public final class PlayProgressReporter implements androidx.compose.runtime.DisposableEffectResult {
    public final MutableLongState first;
    public final List feedItems;
    public final State onToggleFavorite;
    public final MutableState onItemPress;
    public final PlayerHolderCache onLoadMore;

    public PlayProgressReporter(final List feedItems, final State onToggleFavorite, final PlayerHolderCache onLoadMore, final MutableState onItemPress, final MutableLongState first) {
        this.feedItems = feedItems;
        this.onToggleFavorite = onToggleFavorite;
        this.onLoadMore = onLoadMore;
        this.onItemPress = onItemPress;
        this.first = first;
    }

    @Override
    public final void dispose() {
        // Nothing is reported when onItemPress holds null, first.getLongValue() is not positive, no
        // Video has that id, or the entry's item is null.
        final Integer n = (Integer) this.onItemPress.getValue();
        if (n != null) {
            final int intValue = n;
            final long g2 = this.first.getLongValue();
            if (g2 > 0L) {
                // Find the video entry whose item has the current id
                Video videoEntry = null;
                final Iterator iterator = this.feedItems.iterator();
                while (iterator.hasNext()) {
                    final FeedEntry feedEntry = (FeedEntry) iterator.next();
                    // The first matching entry wins, and entries that are not a Video are
                    // skipped.
                    if (feedEntry instanceof Video && ((Video) feedEntry).getItem().getId() == intValue) {
                        videoEntry = (Video) feedEntry;
                        break;
                    }
                }
                if (videoEntry != null) {
                    final VideoItem item = videoEntry.getItem();
                    if (item != null) {
                        // This is the time in milliseconds since g2. For example, g2 = 1000 and a
                        // current time of 4500 give 3500, which is then clamped at
                        // 0L.
                        final long c = System.currentTimeMillis() - g2;
                        final long j = kotlin.ranges.RangesKt.coerceAtLeast(c, 0L);
                        ((Function3) this.onToggleFavorite.getValue()).invoke(item, j, this.onLoadMore.getProgress(intValue));
                    }
                }
            }
        }
    }
}
