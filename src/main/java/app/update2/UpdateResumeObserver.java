/*
 * Retries a deferred APK install when its lifecycle owner resumes: on each ON_RESUME with update
 * info present, it checks whether an install was waiting for permission and the APK for the latest
 * version is cached, then either installs or explains that the install permission is still off.
 */
package app.update2;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.rallerex.movie.data.model.ApkUpdateInfo;
import com.rallerex.movie.data.update.UpdateService;

public final class UpdateResumeObserver implements LifecycleEventObserver {
    public final Context context;
    public final MutableState message;
    public final MutableState pendingInstall;
    public final UpdateService updateService;
    public final MutableState apkInfo;

    public UpdateResumeObserver(UpdateService updateService, MutableState apkInfo, MutableState pendingInstall, Context context, MutableState message) {
        this.updateService = updateService;
        this.apkInfo = apkInfo;
        this.pendingInstall = pendingInstall;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ApkUpdateInfo info;
        // Other lifecycle events, and a resume with no ApkUpdateInfo, end here with no state
        // change.
        if (event != Lifecycle.Event.ON_RESUME || (info = (ApkUpdateInfo) this.apkInfo.getValue()) == null) {
            return;
        }
        UpdateService updateService = this.updateService;
        if (updateService.hasPendingInstallAfterPermission()) {
            if (updateService.hasCachedApk(info.getLatestVersion())) {
                // pendingInstall is set true before the permission check, so it is true in both
                // outcomes below.
                StateSettersKt.setFlagValue(this.pendingInstall, true);
                if (updateService.canInstallPackages()) {
                    // The waiting-for-permission mark is cleared only on this path, so it stays
                    // set when the message is shown instead.
                    updateService.clearPendingInstallAfterPermission();
                    SplashScreenKt.installApkWithFeedback(updateService, this.context, this.message, this.pendingInstall, info);
                } else {
                    MutableState mutableState = this.message;
                    mutableState.setValue("尚未开启安装权限。" + updateService.installPermissionGuide());
                }
            }
        }
    }
}
