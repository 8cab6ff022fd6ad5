/*
 * A Function2 over a Composer and an Integer that calls one of three composables with captured
 * arguments, chosen by type: 0 ActionRow, 1 attachSharedSurface, and any other value TaskItem. The
 * four Object fields and two callbacks are reused with different types per branch. Each
 * constructor must therefore place values where the matching casts in invoke expect them.
 */
package app.home.actions;

import app.player.ExoPlayerHolder;
import app.player.PlayerViewHolder;

import app.welfare.WelfareUi;

import app.ui.window.Palette;

import base.Action;

import callbacks.ClickCallback;

import ui.movie.MovieUiHelpers;

import graphics.ImageVector;

import runtime.Composer;
import runtime.ComposeRuntime;

import android.app.Activity;
import android.widget.FrameLayout;

import com.rallerex.movie.data.prefs.TaskStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskLambda implements Function2 {
    public final Object task;
    public final Object status;
    public final Object listener;
    public final Object data;
    public final ClickCallback content;
    public final Action callback;
    public final int flags;
    public final int type;

    /**
     * Fixes type 2. shareCallback goes into callback and configCallback into data, which TaskItem
     * receives in that order after completeCallback.
     */
    public TaskLambda(TaskStore.TaskDef taskDef, TaskStore.TaskStatus taskStatus,
                      Palette palette, ClickCallback completeCallback,
                      ClickCallback shareCallback, ClickCallback configCallback, int i) {
        this.type = 2;
        this.task = taskDef;
        this.status = taskStatus;
        this.listener = palette;
        this.content = completeCallback;
        this.callback = shareCallback;
        this.data = configCallback;
        this.flags = i;
    }

    /**
     * The last argument picks the branch; obj3 goes to data and obj4 to listener.
     */
    public TaskLambda(Object obj, Object obj2, Object obj3, Object obj4, ClickCallback clickCallback, Action action, int i, int i2) {
        this.type = i2;
        this.task = obj;
        this.status = obj2;
        this.data = obj3;
        this.listener = obj4;
        this.content = clickCallback;
        this.callback = action;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.type) {
            case 0:
                ((Integer) obj2).intValue();
                int updateChangedFlags = ComposeRuntime.updateChangedFlags(this.flags | 1);
                // ActionRow takes two strings, an icon from data and a palette from listener.
                MovieUiHelpers.ActionRow((String) this.task, (String) this.status, (ImageVector) this.data, (Palette) this.listener, (ClickCallback) this.content, (ClickCallback) this.callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = ComposeRuntime.updateChangedFlags(this.flags | 1);
                // This branch reads callback as a Function2, so the Action stored must also
                // implement it.
                MovieUiHelpers.attachSharedSurface((Activity) this.task, (ExoPlayerHolder) this.status, (PlayerViewHolder) this.data, (FrameLayout) this.listener, (ClickCallback) this.content, (Function2) this.callback, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            // Type 2 and any unlisted value render TaskItem.
            default:
                ((Integer) obj2).intValue();
                // The lowest bit of flags is forced on; for example, 2 becomes 3.
                int updateChangedFlags3 = ComposeRuntime.updateChangedFlags(this.flags | 1);
                WelfareUi.TaskItem((TaskStore.TaskDef) this.task, (TaskStore.TaskStatus) this.status, (Palette) this.listener, (ClickCallback) this.content, (ClickCallback) this.callback, (ClickCallback) this.data, composer, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
