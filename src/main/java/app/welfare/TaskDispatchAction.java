/*
 * Runs the step behind a task button by matching the task definition's action text. "home" and
 * "drama" call the two captured callbacks. "checkin" starts the auto check-in with the captured
 * snapshot, flag, scope, navigator, context and int state. "welfare" records the task, moves the
 * int state on by one and shows a toast. Any other text does nothing, and invoke always returns
 * Unit.
 */
package app.welfare;

import androidx.compose.runtime.MutableIntState;

import kotlinx.coroutines.CoroutineScope;

import auth.AuthManager;

import android.content.Context;

import com.rallerex.movie.data.prefs.TaskStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskDispatchAction implements Function0<Unit> {
    public final TaskStore.TaskDef taskDef;

    public final Function0<Unit> onHome;

    public final Function0<Unit> onDrama;

    public final AuthManager navigator;

    public final TaskStore.Snapshot snapshot;

    public final boolean enabled;

    public final CoroutineScope scope;

    public final Context context;

    public final MutableIntState navController;

    public TaskDispatchAction(TaskStore.TaskDef task, Function0<Unit> onNavigateHome, Function0<Unit> onPlayRandom, AuthManager navigator, TaskStore.Snapshot snapshot, boolean enabled, CoroutineScope scope, Context context, MutableIntState navController) {
        this.taskDef = task;
        this.onHome = onNavigateHome;
        this.onDrama = onPlayRandom;
        this.navigator = navigator;
        this.snapshot = snapshot;
        this.enabled = enabled;
        this.scope = scope;
        this.context = context;
        this.navController = navController;
    }

    @Override
    public final Unit invoke() {
        String action = this.taskDef.getAction();
        // The hash only narrows the choice, and each case still checks equals, because different
        // strings can share a hash; a hash match with different text does nothing. A null action
        // would throw here at hashCode.
        switch (action.hashCode()) {
            case 3208415:
                if (!action.equals("home")) {
                    break;
                } else {
                    this.onHome.invoke();
                    break;
                }
            case 95844967:
                if (!action.equals("drama")) {
                    break;
                } else {
                    this.onDrama.invoke();
                    break;
                }
            case 742314029:
                if (!action.equals("checkin")) {
                    break;
                } else {
                    WelfareUi.launchAutoCheckin(this.snapshot, this.enabled, this.scope, this.navigator, this.context, this.navController);
                    break;
                }
            case 1233175692:
                if (!action.equals("welfare")) {
                    break;
                } else {
                    this.navigator.recordTask("welfare");
                    // Passes the int state's current value plus one, e.g. 0 becomes 1; the task is
                    // recorded first and the toast follows.
                    WelfareUi.selectCategory(this.navController, this.navController.getValue() + 1);
                    WelfareUi.showToast(this.context, "\u770b\u770b\u4e0b\u65b9\u7cbe\u9009\u6d3b\u52a8");
                    break;
                }
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
