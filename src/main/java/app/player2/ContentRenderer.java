/*
 * Captures every argument of ComposeUtilsKt.renderContent and passes them back to it whenever it
 * is invoked with a composer, so the content can be rendered again with its original inputs.
 */
package app.player2;

import auth.AuthManager;

import app.ui2.ScreenState;

import app.cache.ui2.ComposeUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentRenderer implements Function2 {
    public final AuthManager config;
    public final ScreenState controller;
    public final b0.o_2 host;
    public final boolean enabled;
    public final Function2 content;
    public final j3.a_2 onAction;
    public final Function1 onChange;
    public final PlaybackSessionState state;
    /**
     * Stored unchanged; only invoke adjusts a copy of it, so each call starts from the same value.
     */
    public final int changed;

    public ContentRenderer(AuthManager cookieJarStorage, ScreenState screenState, b0.o_2 modifier, boolean enabled, Function2 function2, j3.a_2 clickCallback, Function1 function1, PlaybackSessionState state, int changed) {
        this.config = cookieJarStorage;
        this.controller = screenState;
        this.host = modifier;
        this.enabled = enabled;
        this.content = function2;
        this.onAction = clickCallback;
        this.onChange = function1;
        this.state = state;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        // The flags are ORed with 1 and passed through P.d_2.a0 before the call; the second invoke
        // argument is unused.
        ComposeUtilsKt.renderContent(this.config, this.controller, this.host, this.enabled, this.content, this.onAction, this.onChange, this.state, (P.p_2) composer, P.d_2.a0(this.changed | 1));
        return Unit.INSTANCE;
    }
}
