/*
 * Value object that pairs a video id with an episode index; two cursors are equal exactly when
 * both ints match.
 */
package app.movie.detail;

public final class FeedCursor {

    public final int videoId;
    public final int epIndex;

    public FeedCursor(int videoId, int epIndex) {
        this.videoId = videoId;
        this.epIndex = epIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeedCursor)) {
            return false;
        }
        FeedCursor cursor = (FeedCursor) other;
        return this.videoId == cursor.videoId && this.epIndex == cursor.epIndex;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as videoId * 31 + epIndex, so (2, 5) hashes to 67; equal cursors
        // always give equal hashes.
        return Integer.hashCode(this.epIndex) + (Integer.hashCode(this.videoId) * 31);
    }

    @Override
    public final String toString() {
        return "FeedCursor(videoId=" + this.videoId + ", epIndex=" + this.epIndex + ")";
    }
}
