package app.player2;

import app.player.PlayerHolderCache;

import P.Y_2;
import P.d0_2;

import com.rallerex.movie.data.model.VideoItem;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function3;

public final class PlayProgressReporter implements P.F_2 {
    public final d0_2 first;
    public final List feedItems;
    public final Y_2 onToggleFavorite;
    public final Y_2 onItemPress;
    public final PlayerHolderCache onLoadMore;

    public PlayProgressReporter(final List feedItems, final Y_2 onToggleFavorite, final PlayerHolderCache onLoadMore, final Y_2 onItemPress, final d0_2 first) {
        this.feedItems = feedItems;
        this.onToggleFavorite = onToggleFavorite;
        this.onLoadMore = onLoadMore;
        this.onItemPress = onItemPress;
        this.first = first;
    }

    @Override
    public final void a() {
        // Nothing is reported when onItemPress holds null, first.g() is not positive, no
        // VideoEntry has that id, or the entry's item is null.
        final Integer n = (Integer) this.onItemPress.getValue();
        if (n != null) {
            final int intValue = n;
            final long g2 = this.first.g();
            if (g2 > 0L) {
                // Find the video entry whose item has the current id
                VideoEntry videoEntry = null;
                final Iterator iterator = this.feedItems.iterator();
                while (iterator.hasNext()) {
                    final FeedEntry feedEntry = (FeedEntry) iterator.next();
                    // The first matching entry wins, and entries that are not a VideoEntry are
                    // skipped.
                    if (feedEntry instanceof VideoEntry && ((VideoEntry) feedEntry).item.getId() == intValue) {
                        videoEntry = (VideoEntry) feedEntry;
                        break;
                    }
                }
                if (videoEntry != null) {
                    final VideoItem item = videoEntry.item;
                    if (item != null) {
                        // This is the time in milliseconds since g2. For example, g2 = 1000 and a
                        // current time of 4500 give 3500, which then goes through X2.E_2.l with
                        // 0L.
                        final long c = System.currentTimeMillis() - g2;
                        final long j = X2.E_2.l(c, 0L);
                        ((Function3) this.onToggleFavorite.getValue()).b(item, j, this.onLoadMore.getProgress(intValue));
                    }
                }
            }
        }
    }
}
