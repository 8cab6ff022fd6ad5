/*
 * Coroutine effect that decides once per run what to pass to callback. It passes true, the
 * controller's aspect ratio and a new PlayerActions only when enabled is set, the controller is
 * landscape, ended is false and the ratio is positive. When enabled but any other test fails, it
 * passes false, 0 and null. When disabled, it passes nothing.
 */
package app.cache.ui;

import J2.ExoPlayerHolder;
import J2.PlayerViewHolder;

import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ContainerEffect extends c3.h implements Function2 {
    public final Function3 callback;
    public final FrameLayout container;
    public final boolean enabled;
    public final boolean ended;
    public final String label;
    public final ExoPlayerHolder controller;
    public final PlayerViewHolder pref;
    public final j3.d_2 onCache;

    public ContainerEffect(boolean enabled, ExoPlayerHolder controller, boolean ended, Function3 callback, j3.d_2 onCache, PlayerViewHolder pref, FrameLayout container, String label, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.controller = controller;
        this.ended = ended;
        this.callback = callback;
        this.onCache = onCache;
        this.pref = pref;
        this.container = container;
        this.label = label;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each launch gets its own copy bound to the new continuation; the final fields mean the
        // copy shares the same controller, callback and view objects.
        return new ContainerEffect(this.enabled, this.controller, this.ended, this.callback, this.onCache, this.pref, this.container, this.label, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ContainerEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        W2.a_2.e(result);
        Function3 onResult = this.callback;
        // The ratio test is written as !(ratio > 0), so a NaN ratio also fails. Example: enabled,
        // landscape, not ended and ratio 1.78 give callback(true, 1.78, actions).
        if (!this.enabled || !this.controller.isLandscape() || this.ended || !(this.controller.getAspectRatio() > 0.0f)) {
            if (this.enabled) {
                onResult.invoke(Boolean.FALSE, new Float(0.0f), null);
            }
        } else {
            // A new PlayerActions of kind 0 is built on every successful run from the current
            // onCache, controller, pref, container and label.
            onResult.invoke(Boolean.TRUE, new Float(this.controller.getAspectRatio()), new PlayerActions(this.onCache, this.controller, this.pref, this.container, this.label, 0));
        }
        return Unit.INSTANCE;
    }
}
