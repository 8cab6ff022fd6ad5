/*
 * Takes a percent, the bytes downloaded and the total bytes, and pushes them into UI state. In
 * ranged mode it only updates the ranged percent state. Otherwise it updates the linear state and
 * writes a status label whose form depends on three cases: the percent is valid, the total is
 * known, or only the downloaded byte count is available.
 */
package app.update;

import node.ComposeRememberHelper;
import runtime.IntState;
import runtime.MutableState;
import text.Strings;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DownloadProgressHandler implements Function3 {
    public final boolean useRange;
    public final IntState rangedState;
    public final IntState linearState;
    public final MutableState label;

    public DownloadProgressHandler(final boolean useRange, final IntState rangedState, final IntState linearState, final MutableState label) {
        super();
        this.useRange = useRange;
        this.rangedState = rangedState;
        this.linearState = linearState;
        this.label = label;
    }

    @Override
    public final Object invoke(final Object percentArg, final Object downloadedArg, final Object totalArg) {
        final int percent = (Integer) percentArg;
        final long downloaded = (Long) downloadedArg;
        final long total = (Long) totalArg;

        if (this.useRange) {
            final IntState rangedState = this.rangedState;
            // A negative percent is treated as unknown, so the ranged state keeps its current
            // value instead of taking, for example, -1.
            int value = percent >= 0 ? percent : this.rangedState.getIntValue();
            rangedState.setIntValue(value);
        } else {
            // The linear state receives the raw percent, including a negative one.
            this.linearState.setIntValue(percent);

            String status;
            // A percent from 0 to 100 inclusive is formatted with the downloading prefix and a
            // percent suffix.
            if (percent >= 0 && percent < 101) {
                status = Strings.formatPercent(percent, "正在下载 ", "%");
            } else if (total > 0L) {
                status = "正在下载…";
            } else {
                // Otherwise the byte count is shown in megabytes to one decimal; for example,
                // 5242880 bytes gives 5.0.
                final double mb = downloaded / 1024.0 / 1024.0;
                status = ComposeRememberHelper.concat("正在下载 ", String.format("%.1f", mb), " MB…");
            }
            this.label.setValue(status);
        }
        return Unit.INSTANCE;
    }
}
