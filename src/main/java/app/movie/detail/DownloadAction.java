package app.movie.detail;

import android.content.Context;
import android.widget.Toast;

import com.rallerex.movie.data.model.ApkUpdateInfo;
import com.rallerex.movie.data.model.MovieDetail;
import com.rallerex.movie.data.update.UpdateService;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import auth.AuthManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.update2.ApkDownloadTask;
import app.update2.SplashScreenKt;

/**
 * Two actions share this class: type 0 starts cacheMovie and type 1 starts an
 * ApkDownloadTask. The shared fields hold different types under each constructor, and a() casts
 * them according to type.
 */
public final class DownloadAction implements Function0<Unit> {
    public final int $type;
    public final Object $source;
    public final Object $service;
    public final Context $context;
    public final CoroutineScope $scope;
    public final MutableState $cached$delegate;
    public final MutableState $downloading$delegate;
    public final Object $state;
    public final Object $target;

    /**
     * Type 1 layout: source is the ApkUpdateInfo, service is the UpdateService, state is a flag
     * holder and target is the progress holder.
     */
    public DownloadAction(MutableState cached, MutableState downloading, MutableState state, MutableIntState progress, Context context, ApkUpdateInfo info, UpdateService service, CoroutineScope scope) {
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
     * Type 0 layout: source is the URL, service is the progress holder, state is the AuthManager
     * and target is the MovieDetail.
     */
    public DownloadAction(Context context, String url, CoroutineScope scope, MutableState cached, MutableState downloading, MutableFloatState progress, AuthManager manager, MovieDetail detail) {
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
    public final Unit invoke() {
        switch (this.$type) {
            case 0: {
                MutableState cached = this.$cached$delegate;
                // Both flags are unboxed directly, so their values must be non-null here.
                boolean isCached = (Boolean) cached.getValue();
                Context context = this.$context;
                if (isCached) {
                    Toast.makeText(context, "\u5df2\u7f13\u5b58", 0).show();
                } else {
                    MutableState downloading = this.$downloading$delegate;
                    // While downloading is set, the call does nothing.
                    if (!(Boolean) downloading.getValue()) {
                        String url = (String) this.$source;
                        // A blank URL only shows a toast and starts no job.
                        if (StringsKt.isBlank(url)) {
                            Toast.makeText(context, "\u65e0\u7f13\u5b58\u5730\u5740", 0).show();
                        } else {
                            // The flag is set and progress is reset to 0 before launch, so a
                            // repeated call while the job runs takes the branch above and is
                            // ignored.
                            downloading.setValue(Boolean.TRUE);
                            MutableFloatState progress = (MutableFloatState) this.$service;
                            progress.setFloatValue(0.0F);
                            AuthManager manager = (AuthManager) this.$state;
                            MovieDetail detail = (MovieDetail) this.$target;
                            CoroutineScope scope = this.$scope;
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> CacheMovieJobKt.cacheMovie(manager, detail, url, context, scope, progress, cached, downloading, continuation));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ApkUpdateInfo info = (ApkUpdateInfo) this.$source;
                String latestVersion = info.getLatestVersion();
                UpdateService service = (UpdateService) this.$service;
                boolean hasCachedApk = service.hasCachedApk(latestVersion);
                Context context = this.$context;
                MutableState cached = this.$cached$delegate;
                MutableState downloading = this.$downloading$delegate;
                // A cached APK for the latest version is installed directly, with no new download.
                if (hasCachedApk) {
                    SplashScreenKt.setFlag(cached, true);
                    SplashScreenKt.installApk(service, context, downloading, cached, info);
                } else if (StringsKt.isBlank(service.resolvedDownloadUrl(info))) {
                    Toast.makeText(context,
                            "\u6682\u65e0\u4e0b\u8f7d\u5730\u5740\uff0c\u8bf7\u914d\u7f6e\u5165\u53e3 update_urls",
                            0).show();
                } else {
                    // state is set and progress is reset to 0 before the task is launched.
                    MutableState state = (MutableState) this.$state;
                    state.setValue(Boolean.TRUE);
                    MutableIntState progress = (MutableIntState) this.$target;
                    progress.setIntValue(0);
                    downloading.setValue(null);
                    ApkDownloadTask task = new ApkDownloadTask(service, info, context, progress, state, cached, downloading, null);
                    BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
