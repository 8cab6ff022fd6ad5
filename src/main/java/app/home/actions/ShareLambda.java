/*
 * Zero-argument action on a context and a string, chosen by extra. It either opens the string as a
 * URL, copies it with a confirmation message, or copies it and then opens a mailto compose screen.
 * Cases 0 and 2 behave the same, as do 1 and 3. Any value other than 0 to 4 only copies, using the
 * same message as case 4.
 */
package app.home.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ui.movie.MovieUiHelpers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareLambda implements Function0 {
    public final int extra;
    public final String param;
    public final Context param2;

    public ShareLambda(Context context, int i, String str) {
        this.extra = i;
        this.param2 = context;
        this.param = str;
    }

    @Override
    public final Object invoke() {
        int i = this.extra;
        String str = this.param;
        Context context = this.param2;
        switch (i) {
            case 0:
                MovieUiHelpers.openUrl(context, str);
                return Unit.INSTANCE;
            case 1:
                // The third argument is the message shown with the copy; cases 1 and 3 share one
                // message, and case 4 and the default share another.
                MovieUiHelpers.copyToClipboard(context, str, "\u94fe\u63a5\u5df2\u590d\u5236");
                return Unit.INSTANCE;
            case 2:
                MovieUiHelpers.openUrl(context, str);
                return Unit.INSTANCE;
            case 3:
                MovieUiHelpers.copyToClipboard(context, str, "\u94fe\u63a5\u5df2\u590d\u5236");
                return Unit.INSTANCE;
            case 4:
                MovieUiHelpers.copyToClipboard(context, str, "\u90ae\u7bb1\u5df2\u590d\u5236");
                try {
                    // SENDTO with a mailto URI asks for an email app, using the string as the
                    // address.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    Uri uri = Uri.parse("mailto:".concat(str));
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Throwable th) {
                    // Any failure, such as no app handling the intent, is wrapped and dropped, so
                    // the earlier copy still stands.
                    ResultKt.createFailure(th);
                }
                return Unit.INSTANCE;
            default:
                MovieUiHelpers.copyToClipboard(context, str, "\u90ae\u7bb1\u5df2\u590d\u5236");
                return Unit.INSTANCE;
        }
    }
}
