/*
 * Composable body for one overlay layer in a stack. It derives a title and a system bar style from
 * the layer's route and decides whether the layer is topmost. It remembers three callbacks across
 * recompositions: a drag handler, a load task and an action handler. All of this goes, together
 * with a content lambda, to OverlaySheet.drawOverlay. Each remembered callback is rebuilt only
 * when its key changes, so any newly captured input has to be considered for the key.
 */
package app.ui2;

import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.FloatAnimatable;
import runtime.IntState;
import runtime.MutableState;
import runtime.StateMarker;

import composition.ComposableLambda;
import composition.ComposableLambdaFactory;

import util.ArrayUtils;

import repository.CacheRepository;

import auth.AuthManager;

import app.home.actions.ActionHandler;

import errors.UnknownItemException;

import gestures.OverlayDragHandler;

import movie.MovieLoadTask;

import callbacks.ClickCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenBuilder implements Function2 {
    public final OverlayLayer overlayLayer;
    public final int index;
    public final CacheRepository layers;
    public final boolean inTransition;
    public final float offset;
    public final CoverFlightPaint coverPaint;
    public final MutableState multiTitle;
    public final MutableState detailTitle;
    public final FloatAnimatable dragOffset;
    public final CacheRepository pendingLayers;
    public final ScreenHolder screenHolder;
    public final MutableState query;
    public final IntState selection;
    public final AuthManager authManager;
    public final ScreenState screenState;
    public final boolean enabled;
    public final ClickCallback onClose;
    public final IntState tabIndex;
    public final Function2 onNavigate;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String title;
        SystemBarStyle systemBarStyle;
        Composer composer = (Composer) composerArg;
        // When the low two bits of the changed flags equal 2 and the composer allows skipping, the
        // previous output is kept and nothing below runs.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.isSkipping()) {
            composer.skipCurrentGroup();
        } else {
            OverlayLayer overlayLayer = this.overlayLayer;
            OverlayRoute overlayRoute = overlayLayer.route;
            FadeInSpec fadeInSpec = FadeInSpec.INSTANCE;
            // Routes are matched in order, by equality for singletons and by instanceof for
            // id-carrying routes. FadeInSpec, SliderComposable, MovieId and PlaybackControls get
            // an empty title; the other four singletons get fixed labels.
            if (overlayRoute.equals(fadeInSpec)) {
                title = "";
            } else if (overlayRoute.equals(FavoriteRoute.INSTANCE)) {
                title = "收藏";
            } else if (overlayRoute.equals(ColorScheme.INSTANCE)) {
                title = "缓存";
            } else if (overlayRoute.equals(SlideSpec.INSTANCE)) {
                title = "设置";
            } else if (overlayRoute.equals(BindAccountRoute.INSTANCE)) {
                title = "绑定账号";
            } else if (overlayRoute instanceof SliderComposable) {
                title = "";
            } else if (overlayRoute instanceof MovieId) {
                title = "";
            } else if (overlayRoute instanceof MultiId) {
                // MultiId and TitleRoute titles are read from state during composition, so a later
                // change to multiTitle or detailTitle updates the title shown.
                title = (String) this.multiTitle.getValue();
            } else if (overlayRoute.equals(TitleRoute.INSTANCE)) {
                title = (String) this.detailTitle.getValue();
            } else {
                // Any route type not listed above reaches this point and throws
                // UnknownItemException, so each new route must be added to this chain.
                if (!(overlayRoute instanceof PlaybackControls)) {
                    throw new UnknownItemException();
                }
                title = "";
            }
            // PlaybackControls and SliderComposable get None; MovieId, MultiId and TitleRoute get
            // Immersive; every other route, BindAccountRoute included, gets Opaque.
            if (!(overlayRoute instanceof PlaybackControls)) {
                if (overlayRoute instanceof SliderComposable) {
                    systemBarStyle = SystemBarStyle.None;
                } else {
                    systemBarStyle = overlayRoute instanceof MovieId ? SystemBarStyle.Immersive : overlayRoute instanceof MultiId ? SystemBarStyle.Immersive : overlayRoute.equals(TitleRoute.INSTANCE) ? SystemBarStyle.Immersive : overlayRoute.equals(BindAccountRoute.INSTANCE) ? SystemBarStyle.Opaque : SystemBarStyle.Opaque;
                }
            } else {
                systemBarStyle = SystemBarStyle.None;
            }
            CacheRepository cacheRepository = this.layers;
            // The layer is top only when its index equals the stack length and no transition is
            // running; for example, with length 3, index 3 is top unless inTransition is set.
            boolean isTop = this.index == ArrayUtils.length(cacheRepository) && !this.inTransition;
            // Each remember block is a keyed group closed before the next one opens, which keeps
            // the remembered slots in a fixed order across recompositions.
            composer.startReplaceableGroup(1320363482);
            boolean indexChanged = composer.changed(this.index);
            Object dragValue = composer.rememberedValue();
            StateMarker empty = ComposerEmpty.INSTANCE;
            // The drag handler is rebuilt when the index changes or nothing is remembered yet, so
            // it always targets the current index.
            if (indexChanged || dragValue == empty) {
                dragValue = new OverlayDragHandler(this.index, cacheRepository, this.dragOffset);
                composer.updateRememberedValue(dragValue);
            }
            Function1 function1 = (Function1) dragValue;
            composer.endToggleGroup(false);
            composer.startReplaceableGroup(1320365982);
            boolean layerChanged = composer.changed(overlayLayer);
            Object loadValue = composer.rememberedValue();
            // Only a change of overlayLayer rebuilds the load task; changes to the other values it
            // captures reuse the earlier instance.
            if (layerChanged || loadValue == empty) {
                loadValue = new MovieLoadTask(overlayLayer, cacheRepository, this.pendingLayers, this.screenHolder, this.query, this.selection);
                composer.updateRememberedValue(loadValue);
            }
            ClickCallback primaryAction = (ClickCallback) loadValue;
            composer.endToggleGroup(false);
            composer.startReplaceableGroup(1320367820);
            boolean layerChangedAgain = composer.changed(overlayLayer);
            Object actionValue = composer.rememberedValue();
            if (layerChangedAgain || actionValue == empty) {
                // Keyed on overlayLayer alone, like the load task.
                actionValue = new ActionHandler(overlayLayer, 10, this.pendingLayers);
                composer.updateRememberedValue(actionValue);
            }
            ClickCallback clickCallback = (ClickCallback) actionValue;
            composer.endToggleGroup(false);
            // Fully opaque outside transitions. During a transition, alpha follows the cover
            // paint's playerAlpha, or 0 when no paint is set.
            float alpha = 1.0f;
            if (this.inTransition) {
                CoverFlightPaint coverFlightPaint = this.coverPaint;
                alpha = coverFlightPaint != null ? coverFlightPaint.playerAlpha : 0.0f;
            }
            // The content lambda captures the layer, auth manager, screen state and navigation
            // inputs; drawOverlay composes it inside the sheet.
            ComposableLambda content = ComposableLambdaFactory.composableLambda(-968872094, new ComposableContent(overlayLayer, this.authManager, this.screenState, this.enabled, this.onClose, this.screenHolder, cacheRepository, this.tabIndex, this.selection, this.onNavigate, this.multiTitle, this.query, this.detailTitle), composer);
            OverlaySheet.drawOverlay(title, systemBarStyle, isTop, this.offset, function1, primaryAction, clickCallback, overlayLayer.skipEnter, overlayLayer.deferSettled, alpha, content, composer, 0, 6);
        }
        return Unit.INSTANCE;
    }

    public ScreenBuilder(OverlayLayer overlayLayer, int index, CacheRepository layers, boolean inTransition, float offset, CoverFlightPaint coverPaint, MutableState multiTitle, MutableState detailTitle, FloatAnimatable dragOffset, CacheRepository pendingLayers, ScreenHolder screenHolder, MutableState query, IntState selection, AuthManager authManager, ScreenState screenState, boolean enabled, ClickCallback onClose, IntState tabIndex, Function2 onNavigate) {
        this.overlayLayer = overlayLayer;
        this.index = index;
        this.layers = layers;
        this.inTransition = inTransition;
        this.offset = offset;
        this.coverPaint = coverPaint;
        this.multiTitle = multiTitle;
        this.detailTitle = detailTitle;
        this.dragOffset = dragOffset;
        this.pendingLayers = pendingLayers;
        this.screenHolder = screenHolder;
        this.query = query;
        this.selection = selection;
        this.authManager = authManager;
        this.screenState = screenState;
        this.enabled = enabled;
        this.onClose = onClose;
        this.tabIndex = tabIndex;
        this.onNavigate = onNavigate;
    }
}
