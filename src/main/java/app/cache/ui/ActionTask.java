/*
 * Packs several click actions into one ClickCallback. Each constructor stores up to four objects
 * in the untyped slots scope, context, state and extra and sets kind. run then casts the slots
 * back to the types that kind expects before acting. The typed constructors fix kinds 1, 4, 6 and
 * 7, while kinds 0, 2, 3 and 5 come through the five-argument constructor, whose caller must place
 * objects where run will cast them. A slot holding the wrong type fails with a ClassCastException
 * only when run executes, not at construction.
 */
package app.cache.ui;

import app.player.ExoPlayerHolder;
import app.player.PlayerViewHolder;

import app.home.actions.GuestLogoutTask;
import app.home.actions.SaveBitmapTask;

import app.ui2.OverlaySheet;
import app.ui2.ScreenState;

import app.welfare.WelfareClickRunner;

import app.cache.ui2.ComposeUtilsKt;

import auth.AuthManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rallerex.movie.data.model.CacheRecord;
import com.rallerex.movie.data.model.WelfareAd;

import permissions.PermissionRequester;

import functions.ClickCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

import animation.FloatAnimatable;

import runtime.MutableState;

import text.StringUtils;

import coroutines.BuildersKt;

import results.ResultUtils;

import compat.ListsKt;

import scopes.ContextScope;

public final class ActionTask implements ClickCallback {
    /**
     * Selects the branch in run; any value outside 0 to 6 falls to the overlay branch.
     */
    public final int kind;
    /**
     * The four slots have no fixed type: kind 6 keeps the WelfareAd in context and the Context in
     * extra, while kind 1 keeps the CoroutineScope in context.
     */
    public final Object scope;
    public final Object context;
    public final Object state;
    public final Object extra;

    public ActionTask(AuthManager authManager, Context context, WelfareAd welfareAd, ContextScope contextScope) {
        this.kind = 6;
        this.context = welfareAd;
        this.state = contextScope;
        this.scope = authManager;
        this.extra = context;
    }

    public ActionTask(MutableState mutableState, MutableState valueState, MutableState targetState, MutableState flagState) {
        this.kind = 4;
        this.state = mutableState;
        this.extra = valueState;
        this.scope = targetState;
        this.context = flagState;
    }

    /**
     * Assigns the arguments to scope, context, state and extra in that order with no type check,
     * so the caller alone decides whether the casts in run will match the kind.
     */
    public ActionTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.scope = first;
        this.context = second;
        this.state = third;
        this.extra = fourth;
    }

    public ActionTask(CoroutineScope coroutineScope, AuthManager authManager, ScreenState screenState, Context context) {
        this.kind = 1;
        this.context = coroutineScope;
        this.scope = authManager;
        this.state = screenState;
        this.extra = context;
    }

    public ActionTask(ContextScope contextScope, MutableState mutableState, FloatAnimatable floatAnimatable, ClickCallback clickCallback) {
        this.kind = 7;
        this.scope = contextScope;
        this.state = mutableState;
        this.context = floatAnimatable;
        this.extra = clickCallback;
    }

    @Override
    public final Object run() {
        Unit unit = Unit.INSTANCE;
        Object state = this.state;
        Object scope = this.scope;
        Object context = this.context;
        Object extra = this.extra;
        switch (this.kind) {
            case 0:
                AuthManager authManager = (AuthManager)scope;
                // The record is removed first, so the list read next already lacks it, and that
                // list is what the state publishes; extra is then cleared to null.
                authManager.videoCache.remove(((CacheRecord)context));
                List list = authManager.videoCache.list();
                ((MutableState)state).setValue(list);
                ((MutableState)extra).setValue(null);
                return unit;
            case 1:
                CoroutineScope coroutineScope = (CoroutineScope)context;
                GuestLogoutTask logoutTask = new GuestLogoutTask((AuthManager)scope, (ScreenState)state, (Context)extra, null);
                // Launches the logout coroutine and returns at once, so run finishes before the
                // logout does.
                BuildersKt.launch(coroutineScope, null, null, logoutTask, 3);
                return unit;
            case 2:
                // Before Android 10 saving to shared storage needs the write permission.
                if (Build.VERSION.SDK_INT <= 28) {
                    // A result of 0 means granted; otherwise the requester is asked for the
                    // permission and this call saves nothing.
                    if (ListsKt.checkSelfPermission(((Context)scope), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        CoroutineScope coroutineScope2 = (CoroutineScope)state;
                        SaveBitmapTask saveTask = new SaveBitmapTask(((Context)scope), ((Bitmap)extra), null);
                        BuildersKt.launch(coroutineScope2, null, null, saveTask, 3);
                    } else {
                        ((PermissionRequester)context).launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                } else {
                    // On newer releases the save is launched with no permission check.
                    CoroutineScope coroutineScope3 = (CoroutineScope)state;
                    SaveBitmapTask saveTask2 = new SaveBitmapTask(((Context)scope), ((Bitmap)extra), null);
                    BuildersKt.launch(coroutineScope3, null, null, saveTask2, 3);
                }
                return unit;
            case 3:
                ((AuthManager)scope).settings.clearAppLock();
                MutableState lockState = (MutableState)state;
                Boolean disabled = Boolean.FALSE;
                lockState.setValue(disabled);
                ((MutableState)extra).setValue(disabled);
                Toast.makeText((Context)context, "\u5df2\u5173\u95ed\u9501\u5c4f\u5bc6\u7801", 0).show();
                return unit;
            case 4:
                // The state must hold a non-null Boolean or unboxing throws; when it is true the
                // click does nothing, and when false the string in extra is copied into scope and
                // the flag in context is set true.
                if (!((Boolean)((MutableState)state).getValue()).booleanValue()) {
                    String string = (String)((MutableState)extra).getValue();
                    ((MutableState)scope).setValue(string);
                    ComposeUtilsKt.setBoolean(((MutableState)context), true);
                }
                return unit;
            case 5:
                ((Function3)scope).invoke(((ExoPlayerHolder)context), ((PlayerViewHolder)state), ((FrameLayout)extra));
                return unit;
            case 6:
                Context context2 = (Context)extra;
                WelfareAd welfareAd = (WelfareAd)context;
                WelfareClickRunner welfareClickRunner = new WelfareClickRunner((AuthManager)scope, welfareAd, null);
                // The runner is launched before the link is checked, so a blank link still
                // launches it.
                BuildersKt.launch((ContextScope)state, null, null, welfareClickRunner, 3);
                String link = welfareAd.displayLink();
                if (!StringUtils.isBlank(link)) {
                    // A failed startActivity, such as no activity to handle the link, is caught,
                    // so run still returns normally.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                        context2.startActivity(intent);
                    }
                    catch (Throwable throwable) {
                        ResultUtils.createFailure(throwable);
                    }
                }
                return unit;
            default:
                // Reached by kind 7 and by any kind outside 0 to 6.
                ContextScope contextScope = (ContextScope)scope;
                FloatAnimatable floatAnimatable = (FloatAnimatable)context;
                ClickCallback runnable = (ClickCallback)extra;
                OverlaySheet.showOnce(contextScope, (MutableState)state, floatAnimatable, runnable);
                return unit;
        }
    }
}
