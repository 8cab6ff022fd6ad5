package app.ui;

import P.Y_2;
import P.c0_2;

import android.content.Context;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import auth.AuthManager;

import screens.ComposeHelpers;

import app.cache.ui2.SearchUiKt;

public final class LaunchEffectBlock implements j3.a_2 {
    public final /* synthetic */ Y_2 stateA;
    public final /* synthetic */ Object context;
    public final /* synthetic */ Y_2 stateC;
    public final /* synthetic */ Y_2 stateD;
    public final /* synthetic */ AuthManager model;
    public final /* synthetic */ Object action;
    public final /* synthetic */ int kind;
    public final /* synthetic */ c0_2 state;
    public final /* synthetic */ Object extra;
    public final /* synthetic */ Y_2 stateB;
    public final /* synthetic */ Object scope;

    /**
     * Each constructor fixes kind and fills the fields in its own order. a() reads the fields by
     * kind, so a constructor's parameter order must stay matched to its case.
     */
    public LaunchEffectBlock(c0_2 purchaseState, Context context, g0.g_2 wakelock, z3.c_2 activity, Y_2 loadFailedState, Y_2 fold, Y_2 onToggleFold, Y_2 doubleSize, AuthManager authModel, j3.a_2 updateSupplier) {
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

    public LaunchEffectBlock(Context context, g0.g_2 wakelock, z3.c_2 activity, Y_2 loadFailedState, Y_2 fold, c0_2 toggleFold, Y_2 onActiveState, Y_2 doubleSize, AuthManager authModel, j3.a_2 updateSupplier) {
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

    public LaunchEffectBlock(Y_2 revealedState, Context context, g0.g_2 wakelock, z3.c_2 activity, Y_2 fold, Y_2 onToggleFold, c0_2 doubleSize, Y_2 onActiveState, AuthManager authModel, j3.a_2 updateSupplier) {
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

    /**
     * Kind 3 stores Y_2 values in context, extra and action; a() casts them back to Y_2 only for
     * this kind.
     */
    public LaunchEffectBlock(Y_2 isDark, CoroutineScope backgroundScope, AuthManager videos, Y_2 galleryLauncher, Y_2 searchQuery, c0_2 filter, Y_2 activeState, Y_2 updateSupplier, Y_2 authModel, Y_2 activeFolderUri) {
        this.kind = 3;

        this.stateA = isDark;
        this.scope = backgroundScope;
        this.model = videos;
        this.stateB = galleryLauncher;
        this.stateC = searchQuery;
        this.state = filter;
        this.stateD = activeState;
        this.context = updateSupplier;
        this.extra = authModel;

        this.action = activeFolderUri;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                // Kind 0 runs only while state holds 0; otherwise nothing happens and Unit is
                // still returned.
                if (this.state.g() == 0) {
                    Y_2 refreshTrigger = this.stateA;
                    Y_2 expandedState = this.stateB;
                    AuthManager therapyModel = this.model;
                    j3.a_2 moodSupplier = (j3.a_2) this.action;
                    ComposeHelpers.LaunchEffectBody(refreshTrigger, (Context) this.scope, (g0.g_2) this.context, (z3.c_2) this.extra, expandedState, this.stateC, this.state, this.stateD, therapyModel, moodSupplier);
                }
                break;
            case 1:
                // Kind 1 runs with no guard and passes the same argument order as kind 0.
                Y_2 sessionsState = this.stateB;
                j3.a_2 therapiesSupplier = (j3.a_2) this.action;
                ComposeHelpers.LaunchEffectBody(this.stateA, (Context) this.scope, (g0.g_2) this.context, (z3.c_2) this.extra, sessionsState, this.stateC, this.state, this.stateD, this.model, therapiesSupplier);
                break;
            case 2:
                // Kind 2 runs only while stateA is false.
                if (!((Boolean) this.stateA.getValue())) {
                    Y_2 visibleState = this.stateB;
                    Y_2 userState = this.stateC;
                    Y_2 authState = this.stateD;
                    AuthManager videoModel = this.model;
                    j3.a_2 listSupplier = (j3.a_2) this.action;
                    // In this case stateB goes first and stateA moves to the eighth position,
                    // unlike kinds 0 and 1.
                    ComposeHelpers.LaunchEffectBody(visibleState, (Context) this.scope, (g0.g_2) this.context, (z3.c_2) this.extra, userState, authState, this.state, this.stateA, videoModel, listSupplier);
                }
                break;

            default:
                // stateA must hold a String for kind 3. It is read once here and the same state
                // object is also passed on as selectedTab.
                String text = (String) this.stateA.getValue();
                AuthManager videos = this.model;
                Y_2 galleryLauncher = this.stateB;
                Y_2 debounceTimer = (Y_2) this.context;
                Y_2 searchQuery = (Y_2) this.extra;
                Y_2 isMenuOpen = this.stateC;
                Y_2 selectedTab = this.stateA;
                c0_2 syncTrigger = this.state;
                Y_2 syncResult = this.stateD;
                Y_2 activeState = (Y_2) this.action;
                CoroutineScope scope = (CoroutineScope) this.scope;
                // The last argument is always false from this call site.
                SearchUiKt.observeSearch(scope, videos, galleryLauncher, isMenuOpen, selectedTab, syncTrigger, syncResult, debounceTimer, searchQuery, activeState, text, false);
                break;
        }

        // Every kind returns Unit, including when a guard skipped the call.
        return Unit.INSTANCE;
    }
}
