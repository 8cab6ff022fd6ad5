/*
 * Lifecycle observer that turns a stop followed by a start into a lock request when app lock is
 * enabled. On ON_STOP it marks wasStopped; on a later ON_START it sets lockRequested if that mark
 * is present. Other events are ignored. Preferences are read from the auth manager on every event,
 * so a change to the app-lock setting applies at the next stop or start.
 */
package app.ui2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import auth.AuthManager;

import com.rallerex.movie.data.prefs.AppPrefs;

import androidx.compose.runtime.MutableState;

public final class LifecycleLockObserver implements LifecycleEventObserver {
    public final AuthManager authManager;
    public final MutableState wasStopped;
    public final MutableState lockRequested;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        AppPrefs prefs = this.authManager.getPrefs();
        switch (event.ordinal()) {
            case 1:
                // ON_START: ask for the lock screen after the app was stopped
                if (((Boolean) this.wasStopped.getValue()).booleanValue() && prefs.isAppLockEnabled()) {
                    this.lockRequested.setValue(Boolean.TRUE);
                    break;
                }
                break;
            case 4:
                // ON_STOP
                if (prefs.isAppLockEnabled()) {
                    // Nothing in this class resets wasStopped, so once set it stays true here.
                    this.wasStopped.setValue(Boolean.TRUE);
                    break;
                }
                break;
            default:
                break;
        }
    }

    public LifecycleLockObserver(AuthManager authManager, MutableState wasStopped, MutableState lockRequested) {
        this.authManager = authManager;
        this.wasStopped = wasStopped;
        this.lockRequested = lockRequested;
    }
}
