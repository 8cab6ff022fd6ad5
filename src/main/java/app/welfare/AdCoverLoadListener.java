/*
 * Serves two roles for one URL. As an image load listener it logs a warning with the URL and the
 * error cause's message on failure, and ignores results. As a text filter it rejects any span
 * whose text equals the URL. The kind value only changes toString, where kind 2 gives the URL in
 * angle brackets.
 */
package app.welfare;

import android.text.TextUtils;
import android.util.Log;

import app.image.load.ImageLoadListener;
import app.image.load.LoadError;
import app.image.load.LoadResult;
import app.text.FilterState;
import app.text.TextFilter;

public final class AdCoverLoadListener implements ImageLoadListener, TextFilter {
    public final int kind;
    public final String url;

    public AdCoverLoadListener(String url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public boolean filter(CharSequence text, int start, int end, FilterState state) {
        if (TextUtils.equals(text.subSequence(start, end), this.url)) {
            // Keeps the two low bits of flags and sets the bit worth 4, e.g. flags 11 becomes (11
            // & 3) | 4 = 7, before the span is refused.
            state.flags = state.flags & 3 | 4;
            return false;
        }
        return true;
    }

    @Override
    public void onLoadError(LoadError error) {
        String message = error.cause.getMessage();
        Log.w("AdCover", "load fail url=" + this.url + " err=" + message);
    }

    @Override
    public void onLoadResult(LoadResult result) {
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2: {
                return "<" + url + ">";
            }
            default: {
                return super.toString();
            }
        }
    }
}
