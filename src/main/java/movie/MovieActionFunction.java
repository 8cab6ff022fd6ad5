/*
 * A Function2 taking a Composer and an int that renders one of four composables, chosen by kind,
 * which each constructor fixes: 0 FavoritesScreen, 1 MovieCategoryContent, 2 ScreenContent, and
 * any other value WelfareAdCard. The generic fields target, extra, other, next and callback hold
 * the constructor's arguments in a different layout for each kind, and invoke casts them back in
 * that kind's layout. Each branch only casts the passed int, passes updateFlags of the captured
 * flags with bit 0 set as the last argument, and returns Unit.
 */
package movie;

import auth.AuthManager;

import app.welfare.WelfareUi;

import app.ui2.ScreenState;

import app.ui.window.Palette;

import app.cache.ui2.CacheUi;
import app.cache.ui2.ComposeUtilsKt;

import runtime.Composer;
import runtime.ComposeRuntime;

import ui.movie.MovieUiHelpers;

import ui.Modifier;

import com.rallerex.movie.data.model.WelfareAd;

import actions.ClickCallback;
import actions.PlayDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MovieActionFunction implements Function2 {
    /**
     * Flags captured at construction; every branch of invoke sets bit 0 on them before passing
     * them through ComposeRuntime.updateFlags.
     */
    public final int flags;
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object other;
    public final ClickCallback next;
    public final Object callback;

    /**
     * Kind 1 layout: extra holds the ScreenState, other the Modifier and callback the PlayDialog.
     */
    public MovieActionFunction(AuthManager target, ScreenState state, Modifier modifier, ClickCallback callback, PlayDialog dialog, int flags) {
        this.kind = 1;
        this.target = target;
        this.extra = state;
        this.other = modifier;
        this.next = callback;
        this.callback = dialog;
        this.flags = flags;
    }

    /**
     * Kind 2 layout: callback holds the ScreenState while extra and other hold the two click
     * functions, so the casts in invoke must follow this layout and not kind 1's.
     */
    public MovieActionFunction(AuthManager target, ScreenState state, ClickCallback callback, Function1 onClick, Function1 onLongClick, int flags) {
        this.kind = 2;
        this.target = target;
        this.callback = state;
        this.next = callback;
        this.extra = onClick;
        this.other = onLongClick;
        this.flags = flags;
    }

    /**
     * Kind 0 layout: extra, other and callback hold the click, long-click and modifier functions,
     * which FavoritesScreen receives in that order.
     */
    public MovieActionFunction(AuthManager target, ClickCallback callback, Function1 clickCallback, Function1 longClickCallback, Function2 modifierCallback, int flags) {
        this.kind = 0;
        this.target = target;
        this.next = callback;
        this.extra = clickCallback;
        this.other = longClickCallback;
        this.callback = modifierCallback;
        this.flags = flags;
    }

    /**
     * Kind 3 layout: target is the ad, extra and other are the two strings, and callback is the
     * palette. invoke reaches this kind through its default branch.
     */
    public MovieActionFunction(WelfareAd welfareAd, String userId, String imagePrefix, Palette palette, ClickCallback callback, int flags) {
        this.kind = 3;
        this.target = welfareAd;
        this.extra = userId;
        this.other = imagePrefix;
        this.callback = palette;
        this.next = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                Composer composerComposer = (Composer) composer;
                ((Integer) flags).getClass();
                // Worked example: captured flags 6 become 6 | 1 = 7 before updateFlags; flags 7
                // stay 7.
                int currentFlags = ComposeRuntime.updateFlags(this.flags | 1);
                AuthManager state = (AuthManager) this.target;
                ClickCallback callback = this.next;
                Function1 clickCallback = (Function1) this.extra;
                Function1 longClickCallback = (Function1) this.other;
                Function2 modifierCallback = (Function2) this.callback;
                MovieUiHelpers.FavoritesScreen(state, callback, clickCallback, longClickCallback, modifierCallback, composerComposer, currentFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composerComposer = (Composer) composer;
                ((Integer) flags).getClass();
                int currentFlags = ComposeRuntime.updateFlags(this.flags | 1);
                AuthManager authManager = (AuthManager) this.target;
                ClickCallback clickCallback = this.next;
                PlayDialog dialog = (PlayDialog) this.callback;
                CacheUi.MovieCategoryContent(authManager, (ScreenState) this.extra, (Modifier) this.other, clickCallback, dialog, composerComposer, currentFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composerComposer = (Composer) composer;
                ((Integer) flags).getClass();
                int currentFlags = ComposeRuntime.updateFlags(this.flags | 1);
                AuthManager authManager = (AuthManager) this.target;
                Function1 extra = (Function1) this.extra;
                Function1 other = (Function1) this.other;
                // The ScreenState is read from callback here, not from extra, matching the kind 2
                // constructor.
                ComposeUtilsKt.ScreenContent(authManager, (ScreenState) this.callback, this.next, extra, other, composerComposer, currentFlags);
                return Unit.INSTANCE;
            }
            // Any kind other than 0, 1 or 2 lands here, and only the WelfareAd constructor sets
            // such a value (3).
            default: {
                Composer composerComposer = (Composer) composer;
                ((Integer) flags).intValue();
                int currentFlags = ComposeRuntime.updateFlags(this.flags | 1);
                WelfareAd welfareAd = (WelfareAd) this.target;
                String userId = (String) this.extra;
                String imagePrefix = (String) this.other;
                Palette palette = (Palette) this.callback;
                WelfareUi.WelfareAdCard(welfareAd, userId, imagePrefix, palette, this.next, composerComposer, currentFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
