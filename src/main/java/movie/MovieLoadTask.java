/*
 * A no-argument action that does one of five jobs, chosen by kind, which each constructor fixes.
 * Kinds 0 to 3 build one job from the captured manager, context, movie and states and return
 * without waiting for it: a MovieLoadStep, a MovieFavoriteToggle, a ToggleFavoriteAction or a
 * LogoutJob. Kind 4 runs at once and dismisses an overlay. It drops entries for that overlay's id
 * from two snapshot lists, clears a state if a removed layer held modal content, and resets the
 * holder when the tracker points at that id. The generic fields hold different arguments for each
 * kind.
 */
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

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import android.content.Context;

import com.rallerex.movie.data.model.MovieDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;


public final class MovieLoadTask implements Function0 {
    public final Object cache;
    public final Object scope;
    public final MutableState flow;
    public final Object source;
    public final Object target;
    public final Object extra;
    public final int kind;

    /**
     * Kind 0 layout: extra holds the movie data state, cache the index and target the loading
     * state.
     */
    public MovieLoadTask(CoroutineScope scope, AuthManager manager, MutableState flow, MutableState movieData, MutableIntState index, MutableState loading) {
        this.kind = 0;
        this.scope = scope;
        this.source = manager;
        this.flow = flow;
        this.extra = movieData;
        this.cache = index;
        this.target = loading;
    }

    /**
     * kinds 0 to 3 all launch on the kotlinx CoroutineScope they are given.
     */
    public MovieLoadTask(CoroutineScope scope, MovieDetail extra, VideoItemSource source, AuthManager manager, Context context, MutableState flow) {
        this.kind = 1;
        this.scope = scope;
        this.extra = extra;
        this.target = source;
        this.source = manager;
        this.cache = context;
        this.flow = flow;
    }

    /**
     * Kind 2 layout: target holds the movie and extra the favourite state, the reverse of kind 1's
     * layout.
     */
    public MovieLoadTask(CoroutineScope scope, MovieDetail movie, AuthManager manager, Context context, MutableState toast, MutableState favState) {
        this.kind = 2;
        this.scope = scope;
        this.target = movie;
        this.source = manager;
        this.cache = context;
        this.flow = toast;
        this.extra = favState;
    }

    /**
     * Kind 3 layout: target holds the Context and cache the ScreenState.
     */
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
     * Kind 4 stores an OverlayLayer in scope, so the scope field is a CoroutineScope only for
     * kinds 0 to 3.
     */
    public MovieLoadTask(OverlayLayer layer, SnapshotStateList thisCollection, SnapshotStateList storedCollection, ScreenHolder target, MutableState updateGuard, MutableIntState tracker) {
        this.kind = 4;
        this.scope = layer;
        this.source = thisCollection;
        this.extra = storedCollection;
        this.target = target;
        this.flow = updateGuard;
        this.cache = tracker;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                CoroutineScope scope2Coroutine = (CoroutineScope) this.scope;
                AuthManager authManager = (AuthManager) this.source;
                MutableState state = this.flow;
                MutableState stateToUpdate = (MutableState) this.extra;
                MutableIntState intState = (MutableIntState) this.cache;
                MutableState loadingState = (MutableState) this.target;
                // The argument order differs from the field order: flow first, then extra, cache
                // and target.
                BuildersKt.launch(scope2Coroutine, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MovieLoadStep(authManager, state, stateToUpdate, intState, loadingState));
                return Unit.INSTANCE;
            }
            case 1: {
                MovieDetail movie = (MovieDetail) this.extra;
                VideoItemSource source = (VideoItemSource) this.target;
                AuthManager manager = (AuthManager) this.source;
                MutableState state = this.flow;
                Context context = (Context) this.cache;
                MovieFavoriteToggle action = new MovieFavoriteToggle(movie, source, manager, context, state);
                // The launched block is a reference to toggle, so the toggle runs in the new
                // coroutine and not during this call.
                BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action::toggle);
                return Unit.INSTANCE;
            }
            case 2: {
                AuthManager manager = (AuthManager) this.source;
                MutableState state = this.flow;
                MutableState favState = (MutableState) this.extra;
                MovieDetail movie = (MovieDetail) this.target;
                Context context = (Context) this.cache;
                ToggleFavoriteAction action = new ToggleFavoriteAction(movie, manager, context, state, favState);
                BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
                return Unit.INSTANCE;
            }
            case 3: {
                AuthManager manager = (AuthManager) this.source;
                ScreenState state = (ScreenState) this.cache;
                MutableState state2 = this.flow;
                MutableState state3 = (MutableState) this.extra;
                Context context = (Context) this.target;
                LogoutJob job = new LogoutJob(manager, context, state, state2, state3);
                // The lambda ignores its scope argument and runs the job with the coroutine's
                // continuation.
                BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> job.run(continuation));
                return Unit.INSTANCE;
            }
            default: {
                OverlayLayer layer = (OverlayLayer) this.scope;
                // Matching layers are collected before the removals below, so the modal check can
                // still see them after they leave the list.
                List<OverlayLayer> items = new ArrayList<>();
                SnapshotStateList list = (SnapshotStateList) this.source;
                ListIterator iterator = list.listIterator();
                // The id is read once and used for the scan, both removals and the tracker check.
                int layerId = layer.overlayId;
                while (iterator.hasNext()) {
                    OverlayLayer item = (OverlayLayer) iterator.next();
                    if (item.overlayId == layerId) {
                        items.add(item);
                    }
                }

                // The list is cleaned only after the scan finishes, so iteration never overlaps a
                // removal on the same list.
                CollectionsKt.removeAll(list, new IdMatcher(layerId, 0));
                SnapshotStateList extras = (SnapshotStateList) this.extra;
                CollectionsKt.removeAll(extras, new IdMatcher(layerId, 1));

                if (!items.isEmpty()) {
                    // One layer with ModalContent among the collected layers is enough to clear
                    // flow, and the loop stops at the first one.
                    for (OverlayLayer item : items) {
                        if (item.content instanceof ModalContent) {
                            this.flow.setValue(null);
                            break;
                        }
                    }
                }

                MutableIntState counter = (MutableIntState) this.cache;
                // Resets only when the tracker holds this overlay's id. For example, tracker 3
                // with layerId 3 sets the tracker to -1 and clears the holder, while tracker 5
                // leaves both unchanged.
                if (counter.getIntValue() == layerId) {
                    counter.setIntValue(-1);
                    ScreenHolder holder = (ScreenHolder) this.target;
                    Boolean lockedValue = Boolean.FALSE;
                    // Deactivates the holder and clears its target and cover paint in the same
                    // step as the tracker reset.
                    holder.active.setValue(lockedValue);
                    holder.target.setValue(null);
                    holder.coverPaint.setValue(null);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
