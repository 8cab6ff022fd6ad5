/*
 * Starts the auto check-in when invoked, passing the captured snapshot, enabled flag, scope,
 * navigator, context and int state to WelfareUi.launchAutoCheckin, then returns Unit. The mode
 * passed last to the constructor selects a branch, but the branches are the same.
 */
package app.welfare;

import androidx.compose.runtime.MutableIntState;

import kotlinx.coroutines.CoroutineScope;

import auth.AuthManager;

import android.content.Context;

import com.rallerex.movie.data.prefs.TaskStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskSnapshotAction implements Function0<Unit> {
    public final int mode;

    public final TaskStore.Snapshot snapshot;

    public final boolean enabled;

    public final CoroutineScope scope;

    public final AuthManager navigator;

    public final Context context;

    public final MutableIntState navController;

    public TaskSnapshotAction(TaskStore.Snapshot snapshot, boolean enabled, CoroutineScope scope, AuthManager navigator, Context context, MutableIntState navController, int mode) {
        this.mode = mode;
        this.snapshot = snapshot;
        this.enabled = enabled;
        this.scope = scope;
        this.navigator = navigator;
        this.context = context;
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        // Both branches make the same call with the same arguments, so any mode value, 0 or not,
        // gives the same result.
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
