package app.welfare;

import app.action.ClickCallback;
import app.coroutines.BuildersKt;
import app.runtime.MutableState;
import app.scope.CoroutineScope2;
import app.ui3.WelfareFlags;

import auth.AuthManager;

import kotlin.Unit;

/**
 * Click handler that clears the loading flag and launches the entry ad check coroutine on the
 * captured scope.
 */
public final class LoadOnceAction implements ClickCallback {
    public final CoroutineScope2 scope;

    public final MutableState loading;

    public final MutableState visible;

    public final AuthManager navigator;

    public final MutableState error;

    public final ClickCallback onFinished;

    public final MutableState loaded;

    public LoadOnceAction(CoroutineScope2 scope, MutableState loading, MutableState visible, AuthManager navigator, MutableState error, ClickCallback onFinished, MutableState loaded) {
        this.scope = scope;
        this.loading = loading;
        this.visible = visible;
        this.navigator = navigator;
        this.error = error;
        this.onFinished = onFinished;
        this.loaded = loaded;
    }

    @Override
    public final Object run() {
        CoroutineScope2 scope = this.scope;
        MutableState loading = this.loading;
        MutableState visible = this.visible;
        AuthManager navigator = this.navigator;
        MutableState error = this.error;
        ClickCallback onFinished = this.onFinished;
        MutableState loaded = this.loaded;
        // This global flag is set before the launch and stays set after this method returns.
        WelfareFlags.isPrefetching = true;
        // Loading is cleared at once, before the launched coroutine has run.
        loading.setValue(Boolean.FALSE);
        // Returns without waiting; visible, error, loaded and onFinished are handed to the
        // coroutine.
        BuildersKt.launch(scope, null, null, new EntryAdCheckCoroutine(visible, navigator, error, onFinished, loaded, null), 3);
        return Unit.INSTANCE;
    }
}
