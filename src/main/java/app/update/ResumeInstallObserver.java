/*
 * Resumes a pending update install when the lifecycle owner returns to the resumed state. On each
 * resume event it asks the update service two things: whether an install is waiting on a
 * permission, and whether a downloaded package is awaiting install. If either holds, it launches
 * an install action in its task scope. That action receives the context and every state holder the
 * observer was built with. Other lifecycle events are ignored.
 */
package app.update;

import runtime.MutableState;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.rallerex.movie.data.update.UpdateService;

import coroutines.JobLauncher;
import scopes.TaskScope;

public final class ResumeInstallObserver implements LifecycleEventObserver {
    public final UpdateService updateService;
    public final TaskScope scope;
    public final Context context;
    /**
     * These state holders are only handed on to the install action in constructor order; the
     * observer itself never reads or writes them.
     */
    public final MutableState pendingFlag;
    public final MutableState awaiting;
    public final MutableState progressValue;
    public final MutableState statusValue;
    public final MutableState infoValue;
    public final MutableState retryValue;
    public final MutableState errorValue;
    public final MutableState visibleValue;
    public final MutableState textValue;

    public ResumeInstallObserver(final UpdateService updateService, final TaskScope scope, final Context context, final MutableState pendingFlag, final MutableState awaiting, final MutableState progressValue, final MutableState statusValue, final MutableState infoValue, final MutableState retryValue, final MutableState errorValue, final MutableState visibleValue, final MutableState textValue) {
        super();
        this.updateService = updateService;
        this.scope = scope;
        this.context = context;
        this.pendingFlag = pendingFlag;
        this.awaiting = awaiting;
        this.progressValue = progressValue;
        this.statusValue = statusValue;
        this.infoValue = infoValue;
        this.retryValue = retryValue;
        this.errorValue = errorValue;
        this.visibleValue = visibleValue;
        this.textValue = textValue;
    }

    @Override
    public final void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        // Only ON_RESUME triggers work, so each return to the resumed state rechecks the service.
        if (event == Lifecycle.Event.ON_RESUME) {
            final TaskScope scope = this.scope;
            final UpdateService updateService = this.updateService;
            if (updateService.hasPendingInstallAfterPermission() || updateService.hasAwaitingInstall()) {
                // 有等待权限后安装或已下载待安装的更新包时，尝试继续安装
                InstallUpdateAction action = new InstallUpdateAction(updateService, context, pendingFlag, awaiting, progressValue, statusValue, infoValue, retryValue, errorValue, visibleValue, textValue, null);
                // The job is started in the scope given at construction, with null for the two
                // middle arguments and 3 as the last one.
                JobLauncher.launchJob(scope, null, null, action, 3);
            }
        }
    }
}
