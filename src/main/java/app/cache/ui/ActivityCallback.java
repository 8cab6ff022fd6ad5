package app.cache.ui;

import android.app.Activity;

import P.F_2;

import ui.movie.MovieUiHelpers;

public final class ActivityCallback implements F_2 {
    public final int kind;
    public final Activity activity;

    public ActivityCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Every kind does the same thing and locks the activity to portrait.
     */
    @Override
    public final void a() {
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
