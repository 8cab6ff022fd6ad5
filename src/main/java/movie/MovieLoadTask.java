package movie;

import auth.AuthManager;

import app.movie.detail.ToggleFavoriteAction;
import app.movie.detail.VideoItemSource;
import app.movie.detail.MovieFavoriteToggle;

import app.security.LogoutJob;

import app.ui2.ModalContent;
import app.ui2.OverlayLayer;
import app.ui2.IdMatcher;
import app.ui2.ScreenState;
import app.ui2.ScreenHolder;

import runtime.MutableState;
import runtime.IntState;

import common.CollectionUtils;

import snapshot.StateList;

import android.content.Context;

import com.rallerex.movie.data.model.MovieDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import actions.ClickCallback;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import tasks.BuildersKt;

import scopes.CoroutineScope2;

/**
 * One click handler for five actions. The constructor chosen sets kind, and kind decides how
 * onClick casts the shared Object fields. Each constructor's field assignments must therefore
 * match its switch case.
 */
public final class MovieLoadTask implements ClickCallback {
    public final Object cache;
    public final Object scope;
    public final MutableState flow;
    public final Object source;
    public final Object target;
    public final Object extra;
    public final int kind;

    public MovieLoadTask(CoroutineScope2 scope, AuthManager manager, MutableState flow, MutableState movieData, IntState index, MutableState loading) {
        this.kind = 0;
        this.scope = scope;
        this.source = manager;
        this.flow = flow;
        this.extra = movieData;
        this.cache = index;
        this.target = loading;
    }

    /**
     * kind 1 expects a CoroutineScope2, while kinds 2 and 3 expect a kotlinx CoroutineScope;
     * onClick casts to match.
     */
    public MovieLoadTask(CoroutineScope2 scope, MovieDetail extra, VideoItemSource source, AuthManager manager, Context context, MutableState flow) {
        this.kind = 1;
        this.scope = scope;
        this.extra = extra;
        this.target = source;
        this.source = manager;
        this.cache = context;
        this.flow = flow;
    }

    public MovieLoadTask(CoroutineScope scope, MovieDetail movie, AuthManager manager, Context context, MutableState toast, MutableState favState) {
        this.kind = 2;
        this.scope = scope;
        this.target = movie;
        this.source = manager;
        this.cache = context;
        this.flow = toast;
        this.extra = favState;
    }

    public MovieLoadTask(CoroutineScope scope, AuthManager manager, Context context, ScreenState cache, MutableState window, MutableState flag) {
        this.kind = 3;
        this.scope = scope;
        this.source = manager;
        this.target = context;
        this.cache = cache;
        this.flow = window;
        this.extra = flag;
    }

    /**
     * For kind 4, scope holds the layer whose id is removed from both lists.
     */
    public MovieLoadTask(OverlayLayer layer, StateList thisCollection, StateList storedCollection, ScreenHolder target, MutableState updateGuard, IntState tracker) {
        this.kind = 4;
        this.scope = layer;
        this.source = thisCollection;
        this.extra = storedCollection;
        this.target = target;
        this.flow = updateGuard;
        this.cache = tracker;
    }

    @Override
    public final Object onClick() {
        switch (kind) {
            case 0: {
                CoroutineScope2 scope2Coroutine = (CoroutineScope2) this.scope;
                AuthManager authManager = (AuthManager) this.source;
                MutableState state = this.flow;
                MutableState stateToUpdate = (MutableState) this.extra;
                IntState intState = (IntState) this.cache;
                MutableState loadingState = (MutableState) this.target;
                // The states are passed as flow, extra, cache and target, matching the
                // constructor's flow, movieData, index and loading order.
                BuildersKt.launch(scope2Coroutine, null, null, new MovieLoadStep(authManager, state, stateToUpdate, intState, loadingState, null), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                MovieDetail movie = (MovieDetail) this.extra;
                VideoItemSource source = (VideoItemSource) this.target;
                AuthManager manager = (AuthManager) this.source;
                MutableState state = this.flow;
                Context context = (Context) this.cache;
                MovieFavoriteToggle action = new MovieFavoriteToggle(movie, source, manager, context, state, null);
                BuildersKt.launch((CoroutineScope2) this.scope, null, null, action, 3);
                return Unit.INSTANCE;
            }
            case 2: {
                AuthManager manager = (AuthManager) this.source;
                MutableState state = this.flow;
                MutableState favState = (MutableState) this.extra;
                MovieDetail movie = (MovieDetail) this.target;
                Context context = (Context) this.cache;
                ToggleFavoriteAction action = new ToggleFavoriteAction(movie, manager, context, state, favState, null);
                BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, null, null, action, 3);
                return Unit.INSTANCE;
            }
            case 3: {
                AuthManager manager = (AuthManager) this.source;
                ScreenState state = (ScreenState) this.cache;
                MutableState state2 = this.flow;
                MutableState state3 = (MutableState) this.extra;
                Context context = (Context) this.target;
                LogoutJob job = new LogoutJob(manager, context, state, state2, state3, null);
                BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, null, null, job, 3);
                return Unit.INSTANCE;
            }
            // Any kind other than 0 to 3 lands here, and only the kind 4 constructor stores the
            // types this branch casts to.
            default: {
                OverlayLayer layer = (OverlayLayer) this.scope;
                List<OverlayLayer> items = new ArrayList<>();
                StateList list = (StateList) this.source;
                ListIterator iterator = list.listIterator();
                int layerId = layer.overlayId;
                // Matching layers are copied out first because removeAll below drops them from the
                // list.
                while (iterator.hasNext()) {
                    OverlayLayer item = (OverlayLayer) iterator.next();
                    if (item.overlayId == layerId) {
                        items.add(item);
                    }
                }

                CollectionUtils.removeAll(list, new IdMatcher(layerId, 0));
                StateList extras = (StateList) this.extra;
                CollectionUtils.removeAll(extras, new IdMatcher(layerId, 1));

                // A single ModalContent among the removed layers is enough to clear flow, and flow
                // is cleared at most once.
                if (!items.isEmpty()) {
                    for (OverlayLayer item : items) {
                        if (item.content instanceof ModalContent) {
                            this.flow.setValue(null);
                            break;
                        }
                    }
                }

                IntState counter = (IntState) this.cache;
                // This runs only when the tracked id is this layer: the counter resets to -1, the
                // holder is unlocked, and its title and bitmap are cleared. For layerId 5 and
                // counter 5, the counter becomes -1; with counter 3, nothing changes.
                if (counter.getIntValue() == layerId) {
                    counter.setIntValue(-1);
                    ScreenHolder holder = (ScreenHolder) this.target;
                    Boolean lockedValue = Boolean.FALSE;
                    holder.lockedState.setValue(lockedValue);
                    holder.titleState.setValue(null);
                    holder.bitmapState.setValue(null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
