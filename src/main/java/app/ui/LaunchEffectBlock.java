/*
 * Runs ComposeHelpers.LaunchEffectBody with captured states in one of three variants fixed by
 * kind. Kind 0 runs only while the int state is 0, kind 1 always runs, and kind 2 runs only while
 * stateA holds false. The three constructors fill the shared fields in different orders, so which
 * state ends up in which body slot depends on the constructor used.
 */
package app.ui;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import auth.AuthManager;

import screens.ComposeHelpers;

public final class LaunchEffectBlock implements Function0<Unit> {
    public final /* synthetic */ MutableState stateA;
    /**
     * Holds the FocusManager despite its name; the Context is kept in scope and the CoroutineScope
     * in extra.
     */
    public final /* synthetic */ Object context;
    public final /* synthetic */ MutableState stateC;
    public final /* synthetic */ MutableState stateD;
    public final /* synthetic */ AuthManager model;
    public final /* synthetic */ Object action;
    public final /* synthetic */ int kind;
    /**
     * The MutableIntState; every kind passes it in the body's mode slot, taken from a different
     * constructor position.
     */
    public final /* synthetic */ MutableIntState state;
    public final /* synthetic */ Object extra;
    public final /* synthetic */ MutableState stateB;
    public final /* synthetic */ Object scope;

    /**
     * Each constructor fixes kind and fills the fields in its own order. invoke() reads the fields by
     * kind, so a constructor's parameter order must stay matched to its case. LaunchEffectBody takes
     * (account, context, focus, scope, password, confirm, mode, loading, auth, onSuccess).
     */
    public LaunchEffectBlock(MutableIntState purchaseState, Context context, FocusManager wakelock, CoroutineScope activity, MutableState loadFailedState, MutableState fold, MutableState onToggleFold, MutableState doubleSize, AuthManager authModel, Function0 updateSupplier) {
        // Kind 0 takes the int state first; loadFailedState becomes the body's account argument
        // and doubleSize its loading argument.
        this.kind = 0;
        this.state = purchaseState;
        this.scope = context;
        this.context = wakelock;
        this.extra = activity;
        this.stateA = loadFailedState;
        this.stateB = fold;
        this.stateC = onToggleFold;
        this.stateD = doubleSize;
        this.model = authModel;
        this.action = updateSupplier;
    }

    public LaunchEffectBlock(Context context, FocusManager wakelock, CoroutineScope activity, MutableState loadFailedState, MutableState fold, MutableIntState toggleFold, MutableState onActiveState, MutableState doubleSize, AuthManager authModel, Function0 updateSupplier) {
        // Kind 1 takes the Context first. The int state, sixth here, fills mode, and
        // onActiveState, seventh, fills confirm.
        this.kind = 1;
        this.scope = context;
        this.context = wakelock;
        this.extra = activity;
        this.stateA = loadFailedState;
        this.stateB = fold;
        this.state = toggleFold;
        this.stateC = onActiveState;
        this.stateD = doubleSize;
        this.model = authModel;
        this.action = updateSupplier;
    }

    public LaunchEffectBlock(MutableState revealedState, Context context, FocusManager wakelock, CoroutineScope activity, MutableState fold, MutableState onToggleFold, MutableIntState doubleSize, MutableState onActiveState, AuthManager authModel, Function0 updateSupplier) {
        // Kind 2 takes the guard state first; it ends up in the body's loading slot, while the int
        // state, seventh here, fills mode.
        this.kind = 2;
        this.stateA = revealedState;
        this.scope = context;
        this.context = wakelock;
        this.extra = activity;
        this.stateB = fold;
        this.stateC = onToggleFold;
        this.state = doubleSize;
        this.stateD = onActiveState;
        this.model = authModel;
        this.action = updateSupplier;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 calls the body only when the int state is 0; with a value of 1, invoke
                // just returns Unit.
                if (this.state.getIntValue() == 0) {
                    MutableState refreshTrigger = this.stateA;
                    MutableState expandedState = this.stateB;
                    AuthManager therapyModel = this.model;
                    Function0 moodSupplier = (Function0) this.action;
                    ComposeHelpers.LaunchEffectBody(refreshTrigger, (Context) this.scope, (FocusManager) this.context, (CoroutineScope) this.extra, expandedState, this.stateC, this.state, this.stateD, therapyModel, moodSupplier);
                }
                break;
            case 1:
                // Kind 1 has no guard and uses the same slot order as kind 0.
                MutableState sessionsState = this.stateB;
                Function0 therapiesSupplier = (Function0) this.action;
                ComposeHelpers.LaunchEffectBody(this.stateA, (Context) this.scope, (FocusManager) this.context, (CoroutineScope) this.extra, sessionsState, this.stateC, this.state, this.stateD, this.model, therapiesSupplier);
                break;
            case 2:
                // Kind 2 passes the guard state stateA as the loading argument, so the body always
                // starts with it false here. A null value throws NullPointerException on unboxing.
                if (!((Boolean) this.stateA.getValue())) {
                    MutableState visibleState = this.stateB;
                    MutableState userState = this.stateC;
                    MutableState authState = this.stateD;
                    AuthManager videoModel = this.model;
                    Function0 listSupplier = (Function0) this.action;
                    ComposeHelpers.LaunchEffectBody(visibleState, (Context) this.scope, (FocusManager) this.context, (CoroutineScope) this.extra, userState, authState, this.state, this.stateA, videoModel, listSupplier);
                }
                break;

            default:
                break;
        }

        return Unit.INSTANCE;
    }
}
