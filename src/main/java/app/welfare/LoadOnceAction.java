/*
 * Starts the entry ad check when invoked. It raises the shared ValueDecoder.isPrefetching flag,
 * sets loading to false, and launches an EntryAdCheckCoroutine in the captured scope with the
 * visible, error and loaded states, the navigator and the finish callback. invoke returns Unit as
 * soon as the launch call returns, without waiting for the coroutine.
 */
package app.welfare;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import app.ui3.ValueDecoder;

import auth.AuthManager;

import kotlin.Unit;

public final class LoadOnceAction implements Function0 {
    public final CoroutineScope scope;

    public final MutableState loading;

    public final MutableState visible;

    public final AuthManager navigator;

    public final MutableState error;

    public final Function0 onFinished;

    public final MutableState loaded;

    public LoadOnceAction(CoroutineScope scope, MutableState loading, MutableState visible, AuthManager navigator, MutableState error, Function0 onFinished, MutableState loaded) {
        this.scope = scope;
        this.loading = loading;
        this.visible = visible;
        this.navigator = navigator;
        this.error = error;
        this.onFinished = onFinished;
        this.loaded = loaded;
    }

    @Override
    public final Object invoke() {
        CoroutineScope scope = this.scope;
        MutableState loading = this.loading;
        MutableState visible = this.visible;
        AuthManager navigator = this.navigator;
        MutableState error = this.error;
        Function0 onFinished = this.onFinished;
        MutableState loaded = this.loaded;
        // A static flag, so the change is seen by every reader of ValueDecoder; nothing in this
        // class sets it back.
        ValueDecoder.isPrefetching = true;
        loading.setValue(Boolean.FALSE);
        // EmptyCoroutineContext adds nothing, so the coroutine runs in the scope's own context,
        // and DEFAULT schedules it at once rather than on first use.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EntryAdCheckCoroutine(visible, navigator, error, onFinished, loaded));
        return Unit.INSTANCE;
    }
}
