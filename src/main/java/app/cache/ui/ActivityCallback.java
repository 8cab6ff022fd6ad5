/*
 * Compose dispose handler that, for every kind value, calls MovieUiHelpers.lockPortrait on the
 * held activity when the effect leaves composition.
 */
package app.cache.ui;

import android.app.Activity;

import androidx.compose.runtime.DisposableEffectResult;

import ui.movie.MovieUiHelpers;

public final class ActivityCallback implements DisposableEffectResult {
    public final int kind;
    public final Activity activity;

    public ActivityCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void dispose() {
        // Every case falls through to the same call, so kind has no effect on what dispose does.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                MovieUiHelpers.lockPortrait(this.activity);
                break;
        }
    }
}
