/*
 * Composable content lambda with two variants fixed by the constructor used: kind 0 passes a title
 * read from state to MovieUiHelpers.VideoPlayerScreen, and kind 1 passes a plain label string to
 * CacheUi.drawPlayerScreen. Each variant first decides whether to run its body or call
 * composer.P() instead. It then fetches or creates one callback object per composition slot, so
 * recompositions keep handing the same instance to the screen.
 */
package app.cache.ui;

import I2.CoverLoader;

import J2.ExoPlayerHolder;

import P.Y_2;
import P.p_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.movie.MovieUiHelpers;

import T3.CacheUi;

public final class CacheScreenContent implements Function2 {
    public final int kind;
    public final ExoPlayerHolder controller;
    public final Y_2 title;
    public final Object label;

    /**
     * Kind 0: label is a state object that is later wrapped in a remembered FlagSetter and passed
     * as the screen's callback.
     */
    public CacheScreenContent(ExoPlayerHolder controller, Y_2 title, Y_2 label) {
        this.kind = 0;
        this.controller = controller;
        this.title = title;
        this.label = label;
    }

    /**
     * Kind 1: label is shown as given, and title is the state wrapped in a remembered CoverLoader.
     */
    public CacheScreenContent(ExoPlayerHolder controller, String label, Y_2 title) {
        this.kind = 1;
        this.controller = controller;
        this.label = label;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerRaw, Object changed) {
        int mode = this.kind;
        Y_2 titleState = this.title;
        ExoPlayerHolder exoPlayerHolder = this.controller;
        Object labelValue = this.label;
        Object unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                p_2 composer = (p_2) composerRaw;
                // The body runs unless the low two bits of changed equal 2 and composer.B()
                // returns true; in that case only composer.P() is called.
                if ((((Number) changed).intValue() & 3) != 2 || !composer.B()) {
                    String str = (String) titleState.getValue();
                    // A title for which r3.j_2.u0 returns true is replaced with the fixed text 缓存
                    // before it is shown.
                    if (r3.j_2.u0(str)) {
                        str = "缓存";
                    }
                    composer.U(-321323255);
                    // When K() yields the P.l_2.a marker, a new FlagSetter is built and handed to
                    // e0; any other value is reused as is, so the object is created only once per
                    // slot.
                    Object remembered = composer.K();
                    if (remembered == P.l_2.a) {
                        remembered = new FlagSetter((Y_2) labelValue, 8);
                        composer.e0(remembered);
                    }
                    j3.a_2 lambda = (j3.a_2) remembered;
                    composer.p(false);
                    MovieUiHelpers.VideoPlayerScreen(exoPlayerHolder, str, lambda, composer, 392);
                } else {
                    composer.P();
                }
                break;
            default:
                p_2 composer2 = (p_2) composerRaw;
                if ((((Number) changed).intValue() & 3) != 2 || !composer2.B()) {
                    composer2.U(-1629283963);
                    Object remembered2 = composer2.K();
                    if (remembered2 == P.l_2.a) {
                        // Same once-per-slot pattern as kind 0, but the object is a CoverLoader
                        // built from the title state with argument 3.
                        remembered2 = new CoverLoader(titleState, 3);
                        composer2.e0(remembered2);
                    }
                    j3.a_2 lambda2 = (j3.a_2) remembered2;
                    composer2.p(false);
                    CacheUi.drawPlayerScreen(exoPlayerHolder, (String) labelValue, lambda2, 0, 0, composer2, 392, 24);
                } else {
                    composer2.P();
                }
                break;
        }
        // Both branches return Unit, because Function2 must return an object.
        return unit;
    }
}
