/*
 * Starts the update check-and-download flow for the update info currently held in state. It
 * carries the service, context, task scope and every state holder the flow uses. It passes them
 * all to the home screen's shared helper, together with the current info and a force flag. The
 * kind field only decides that flag: kind 0 forces the download and every other kind does not.
 * When no update info is present, a click does nothing.
 */
package app.update;

import runtime.IntState;
import runtime.MutableState;
import scopes.TaskScope;

import android.content.Context;

import com.rallerex.movie.data.model.ApkUpdateInfo;
import com.rallerex.movie.data.update.UpdateService;

import callbacks.ClickCallback;

import kotlin.Unit;

public final class UpdateCheckAction implements ClickCallback {
    /**
     * 0 selects the forced download; every other value runs the non-forced path.
     */
    public final int kind;
    public final MutableState updateInfo;
    public final UpdateService updateService;
    public final MutableState pendingInstall;
    public final MutableState awaitingInstall;
    public final Context context;
    public final MutableState permission;
    public final MutableState download;
    public final MutableState progress;
    public final MutableState progressText;
    public final MutableState errorText;
    public final MutableState visible;
    public final TaskScope scope;
    public final MutableState loading;
    public final IntState dispatcher;
    public final MutableState status;
    public final IntState onComplete;
    public final MutableState toast;

    public UpdateCheckAction(final MutableState updateInfo, final UpdateService updateService, final MutableState pendingInstall, final MutableState awaitingInstall, final Context context, final MutableState permission, final MutableState download, final MutableState progress, final MutableState progressText, final MutableState errorText, final MutableState visible, final TaskScope scope, final MutableState loading, final IntState dispatcher, final MutableState status, final IntState onComplete, final MutableState toast, int kind) {
        super();
        this.kind = kind;
        this.updateInfo = updateInfo;
        this.updateService = updateService;
        this.pendingInstall = pendingInstall;
        this.awaitingInstall = awaitingInstall;
        this.context = context;
        this.permission = permission;
        this.download = download;
        this.progress = progress;
        this.progressText = progressText;
        this.errorText = errorText;
        this.visible = visible;
        this.scope = scope;
        this.loading = loading;
        this.dispatcher = dispatcher;
        this.status = status;
        this.onComplete = onComplete;
        this.toast = toast;
    }

    @Override
    public final Object click() {
        if (this.kind != 0) {
            // The state is read at click time rather than at construction, so the latest info is
            // used; an absent value ends the click with no side effects.
            final ApkUpdateInfo currentInfo = (ApkUpdateInfo) this.updateInfo.getValue();
            if (currentInfo == null) return Unit.INSTANCE;

            final MutableState updateInfo = this.updateInfo;
            final ApkUpdateInfo info = currentInfo;
            // This false flag is the only difference from the kind 0 path below.
            final boolean forceDownload = false;
            // The argument order must match the helper's parameters exactly; many arguments share
            // the MutableState type, so a swap would still compile but wire the wrong state.
            HomeScreenKt.checkAndDownloadUpdate(this.updateService, this.pendingInstall, this.awaitingInstall, this.context, this.permission, this.download, updateInfo, this.progress, this.progressText, this.errorText, this.visible, this.scope, this.loading, this.dispatcher, this.status, this.onComplete, this.toast, info, forceDownload);
            return Unit.INSTANCE;
        }
        // Kind 0 reads the same state and likewise does nothing when it is null.
        final ApkUpdateInfo currentInfo = (ApkUpdateInfo) this.updateInfo.getValue();
        if (currentInfo != null) {
            final MutableState updateInfo = this.updateInfo;
            final ApkUpdateInfo info = currentInfo;
            // True asks the helper to force the download for this info.
            final boolean forceDownload = true;
            HomeScreenKt.checkAndDownloadUpdate(this.updateService, this.pendingInstall, this.awaitingInstall, this.context, this.permission, this.download, updateInfo, this.progress, this.progressText, this.errorText, this.visible, this.scope, this.loading, this.dispatcher, this.status, this.onComplete, this.toast, info, forceDownload);
        }
        return Unit.INSTANCE;
    }
}
