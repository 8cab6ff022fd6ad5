/*
 * A composable content lambda that renders the home screen from a fixed set of captured callbacks
 * and values. Each call takes the composer and a change mask, but ignores the mask. It calls the
 * home screen function with the captured settings, screen state, callbacks and forced flag, plus
 * change bits derived from the two stored bit fields. It returns Unit and keeps no state between
 * calls.
 */
package app.update;

import auth.AuthManager;
import app.ui2.ScreenState;
import callbacks.ClickCallback;
import callbacks.PlayDialog;
import runtime.Composer;
import runtime.ComposeRuntime;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateScreenInvoker implements Function2 {
    public final AuthManager settings;
    public final ScreenState repository;
    public final ClickCallback onDismiss;
    public final Function2 onConfirm;
    public final Function2 onCancel;
    public final PlayDialog progress;
    public final Function2 onProgress;
    public final ClickCallback onRetry;
    public final ClickCallback onInstall;
    public final ClickCallback onDone;
    public final ClickCallback onError;
    public final boolean forced;
    public final int flagBits;
    public final int modeBits;

    public UpdateScreenInvoker(final AuthManager settings, final ScreenState repository, final ClickCallback onDismiss, final Function2 onConfirm, final Function2 onCancel, final PlayDialog progress, final Function2 onProgress, final ClickCallback onRetry, final ClickCallback onInstall, final ClickCallback onDone, final ClickCallback onError, final boolean forced, final int flagBits, final int modeBits) {
        super();
        this.settings = settings;
        this.repository = repository;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.progress = progress;
        this.onProgress = onProgress;
        this.onRetry = onRetry;
        this.onInstall = onInstall;
        this.onDone = onDone;
        this.onError = onError;
        this.forced = forced;
        this.flagBits = flagBits;
        this.modeBits = modeBits;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object changedArg) {
        final Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The low bit is forced on before conversion; for example, stored flag bits of 0 are
        // passed as the conversion of 1.
        final int flags = ComposeRuntime.changedBits(flagBits | 1);
        // The mode bits go through the same conversion without any extra bit set.
        final int modeBits = ComposeRuntime.changedBits(this.modeBits);
        final AuthManager host = this.settings;
        final ClickCallback onError = this.onError;
        final boolean forced = this.forced;
        // Every captured field passes through unchanged in the home screen's parameter order,
        // followed by the composer and the two converted bit sets.
        HomeScreenKt.HomeScreen(host, repository, onDismiss, onConfirm, onCancel, progress, onProgress, onRetry, onInstall, onDone, onError, forced, composer, flags, modeBits);
        return Unit.INSTANCE;
    }
}
