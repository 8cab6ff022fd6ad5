package app.welfare;

import app.action.ClickCallback;
import app.runtime.IntState;
import app.scope.CoroutineScope2;

import auth.AuthManager;

import android.content.Context;

import com.rallerex.movie.data.prefs.TaskStore;

import kotlin.Unit;

/**
 * Click handler that starts the automatic check-in using the snapshot, scope, navigator and
 * context captured when it was built.
 */
public final class TaskSnapshotAction implements ClickCallback {
    public final int mode;

    public final TaskStore.Snapshot snapshot;

    public final boolean enabled;

    public final CoroutineScope2 scope;

    public final AuthManager navigator;

    public final Context context;

    public final IntState navController;

    /**
     * The constructor takes mode last, though it is stored first.
     */
    public TaskSnapshotAction(TaskStore.Snapshot snapshot, boolean enabled, CoroutineScope2 scope, AuthManager navigator, Context context, IntState navController, int mode) {
        this.mode = mode;
        this.snapshot = snapshot;
        this.enabled = enabled;
        this.scope = scope;
        this.navigator = navigator;
        this.context = context;
        this.navController = navController;
    }

    @Override
    public final Object run() {
        switch (this.mode) {
            case 0: {
                WelfareUi.launchAutoCheckin(this.snapshot, this.enabled, this.scope, this.navigator, this.context, this.navController);
                return Unit.INSTANCE;
            }
            default: {
                WelfareUi.launchAutoCheckin(this.snapshot, this.enabled, this.scope, this.navigator, this.context, this.navController);
                return Unit.INSTANCE;
            }
        }
    }
}
