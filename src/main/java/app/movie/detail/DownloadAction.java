/*
 * Click action that starts one of two downloads, and the constructor used decides which one: $type
 * 0 caches a movie from a URL, and $type 1 fetches an APK update. The untyped fields $source,
 * $service, $state and $target mean different things in each mode, so each branch casts them back
 * to what its constructor stored. Each mode first checks whether the result is already present and
 * shows a toast when there is no usable address. Otherwise it resets the progress and flag states
 * and launches a background job on $scope.
 */
package app.movie.detail;

import android.content.Context;
import android.widget.Toast;

import com.rallerex.movie.data.model.ApkUpdateInfo;
import com.rallerex.movie.data.model.MovieDetail;
import com.rallerex.movie.data.update.UpdateService;

import auth.AuthManager;
import kotlin.Unit;
import app.update2.ApkDownloadTask;
import app.update2.SplashScreenKt;

public final class DownloadAction implements j3.a_2 {
    public final int $type;
    public final Object $source;
    public final Object $service;
    public final Context $context;
    public final z3.c_2 $scope;
    public final P.Y_2 $cached$delegate;
    public final P.Y_2 $downloading$delegate;
    public final Object $state;
    public final Object $target;

    /**
     * APK mode: $source holds the ApkUpdateInfo, $service the UpdateService, $state a boolean
     * state and $target the progress holder.
     */
    public DownloadAction(P.Y_2 cached, P.Y_2 downloading, P.Y_2 state, P.c0_2 progress, Context context, ApkUpdateInfo info, UpdateService service, z3.c_2 scope) {
        this.$type = 1;
        this.$source = info;
        this.$service = service;
        this.$context = context;
        this.$scope = scope;
        this.$cached$delegate = cached;
        this.$downloading$delegate = downloading;
        this.$state = state;
        this.$target = progress;
    }

    /**
     * Cache mode: $source holds the URL string, $service the progress holder, $state the
     * AuthManager and $target the MovieDetail.
     */
    public DownloadAction(Context context, String url, z3.c_2 scope, P.Y_2 cached, P.Y_2 downloading, P.b0_2 progress, AuthManager manager, MovieDetail detail) {
        this.$type = 0;
        this.$context = context;
        this.$source = url;
        this.$scope = scope;
        this.$cached$delegate = cached;
        this.$downloading$delegate = downloading;
        this.$service = progress;
        this.$state = manager;
        this.$target = detail;
    }

    @Override
    public final Object a() {
        switch (this.$type) {
            case 0: {
                P.Y_2 cached = this.$cached$delegate;
                boolean isCached = (Boolean) cached.getValue();
                Context context = this.$context;
                // An already cached movie only gets a toast, and no download starts.
                if (isCached) {
                    Toast.makeText(context, "\u5df2\u7f13\u5b58", 0).show();
                } else {
                    P.Y_2 downloading = this.$downloading$delegate;
                    // A press while the downloading flag is true does nothing, so repeated taps
                    // cannot launch a second job.
                    if (!(Boolean) downloading.getValue()) {
                        String url = (String) this.$source;
                        // When r3.j_2.u0 returns true for the URL, only a toast is shown and no
                        // state changes.
                        if (r3.j_2.u0(url)) {
                            Toast.makeText(context, "\u65e0\u7f13\u5b58\u5730\u5740", 0).show();
                        } else {
                            // Downloading is set to true and progress to 0 before the launch. This
                            // makes the guard above block repeat presses at once and starts
                            // progress from zero.
                            downloading.setValue(Boolean.TRUE);
                            P.b0_2 progress = (P.b0_2) this.$service;
                            progress.h(0.0F);
                            AuthManager manager = (AuthManager) this.$state;
                            MovieDetail detail = (MovieDetail) this.$target;
                            z3.c_2 scope = this.$scope;
                            // The job receives the auth manager, movie, URL, context, scope,
                            // progress and both flag states. It is launched through u3.z_2.u with
                            // two null arguments and 3.
                            u3.z_2.u(scope, null, null, new CacheDownloadJob(manager, detail, url, context, scope, progress, cached, downloading, null), 3);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ApkUpdateInfo info = (ApkUpdateInfo) this.$source;
                String latestVersion = info.getLatestVersion();
                UpdateService service = (UpdateService) this.$service;
                // A locally stored APK for the latest version is checked before any download is
                // considered.
                boolean hasCachedApk = service.hasCachedApk(latestVersion);
                Context context = this.$context;
                P.Y_2 cached = this.$cached$delegate;
                P.Y_2 downloading = this.$downloading$delegate;
                // When a cached APK exists, the cached flag is set and installation starts at
                // once, skipping the download entirely.
                if (hasCachedApk) {
                    SplashScreenKt.setFlag(cached, true);
                    SplashScreenKt.installApk(service, context, downloading, cached, info);
                } else if (r3.j_2.u0(service.resolvedDownloadUrl(info))) {
                    Toast.makeText(context,
                            "\u6682\u65e0\u4e0b\u8f7d\u5730\u5740\uff0c\u8bf7\u914d\u7f6e\u5165\u53e3 update_urls",
                            0).show();
                } else {
                    // Before ApkDownloadTask starts, the $state flag goes true, progress is set to
                    // 0 and the downloading holder is cleared to null, so each attempt begins from
                    // reset values.
                    P.Y_2 state = (P.Y_2) this.$state;
                    state.setValue(Boolean.TRUE);
                    P.c0_2 progress = (P.c0_2) this.$target;
                    progress.h(0);
                    downloading.setValue(null);
                    ApkDownloadTask task = new ApkDownloadTask(service, info, context, progress, state, cached, downloading, null);
                    u3.z_2.u(this.$scope, null, null, task, 3);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
