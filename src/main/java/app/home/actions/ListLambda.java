/*
 * A Function2 over a Composer and an Integer that calls one of four composables with captured
 * arguments, chosen by type: 0 gridItem, 1 AdItem, 2 ControlButton, and any other value
 * BottomTabBar. The fields items, value and callback and the two ints are reused with different
 * meanings per branch. The casts in invoke must therefore match the constructor that filled them.
 */
package app.home.actions;

import app.player.PlayerScreen;

import app.player2.PlaybackSessionState;

import app.update.HomeScreenKt;

import app.cache.ui2.ComposeUtilsKt;

import auth.AuthManager;

import com.rallerex.movie.data.model.WelfareAd;

import base.Action;

import callbacks.ClickCallback;

import modifier.Modifier;

import runtime.Composer;
import runtime.ComposeRuntime;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListLambda implements Function2 {
    public final Object items;
    public final int type;
    public final Object value;
    public final Action callback;
    public final int flags;
    public final int flags2;

    /**
     * Fixes type 2. Here flags carries the change flags and flags2 a second int passed last to
     * ControlButton, the reverse of the other branches.
     */
    public ListLambda(String str, Function2 function2, ClickCallback clickCallback, int i, int i2) {
        this.type = 2;
        this.items = str;
        this.value = function2;
        this.callback = clickCallback;
        this.flags = i;
        this.flags2 = i2;
    }

    /**
     * Fixes type 1. flags is passed to AdItem as its int argument, and flags2 holds the change
     * flags.
     */
    public ListLambda(WelfareAd welfareAd, AuthManager authManager, int i, ClickCallback clickCallback, int i2) {
        this.type = 1;
        this.items = welfareAd;
        this.value = authManager;
        this.flags = i;
        this.callback = clickCallback;
        this.flags2 = i2;
    }

    /**
     * The last argument chooses the branch, so this form can build any type; values outside 0 to 2
     * reach BottomTabBar.
     */
    public ListLambda(Object obj, int i, Action action, Object obj2, int i2, int i3) {
        this.type = i3;
        this.items = obj;
        this.flags = i;
        this.callback = action;
        this.value = obj2;
        this.flags2 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.type) {
            case 0:
                ((Integer) obj2).getClass();
                int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.flags2 | 1);
                // value must hold a Modifier and callback a ClickCallback for this branch.
                ProfileScreenKt.gridItem((String) this.items, this.flags, (ClickCallback) this.callback, (Modifier) this.value, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = ComposeRuntime.updateChangedFlags(this.flags2 | 1);
                ComposeUtilsKt.AdItem((WelfareAd) this.items, (AuthManager) this.value, this.flags, (ClickCallback) this.callback, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).getClass();
                // Unlike the other branches, the change flags here come from flags, not flags2.
                int updateChangedFlags3 = ComposeRuntime.updateChangedFlags(this.flags | 1);
                PlayerScreen.ControlButton((String) this.items, (Function2) this.value, (ClickCallback) this.callback, composer, updateChangedFlags3, this.flags2);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).getClass();
                int updateChangedFlags4 = ComposeRuntime.updateChangedFlags(this.flags2 | 1);
                // callback is cast to Function1 here, so the Action stored must also implement
                // Function1.
                HomeScreenKt.BottomTabBar((List) this.items, this.flags, (Function1) this.callback, (PlaybackSessionState) this.value, composer, updateChangedFlags4);
                return Unit.INSTANCE;
        }
    }
}
