package app.player2;

import P.d0_2;
import P.f0_2;

import actions.ClickCallbackImpl;

import app.crossfade.DispatchFunction;

import kotlin.jvm.functions.Function1;

public final class PlaybackSessionState {
    /**
     * Goes up by one on every reset, so a caller holding an older value cannot reset newer state.
     */
    public int generation;
    public final d0_2 bufferedPosition;
    public final f0_2 controlsVisible;
    public j3.a_2 pendingDismiss;
    public j3.a_2 pendingHide;
    public Function1 onSeek;
    public Function1 onVolumeChange;
    public final d0_2 position;
    public final d0_2 duration;
    public final f0_2 isSeeking;

    public PlaybackSessionState() {
        f0_2 local = P.d_2.O(Boolean.FALSE, P.S_2.i);
        controlsVisible = local;
        position = P.d_2.N(0L);
        bufferedPosition = P.d_2.N(0L);
        duration = P.d_2.N(0L);
        isSeeking = P.d_2.O(Boolean.FALSE, P.S_2.i);
        pendingHide = new ClickCallbackImpl(15);
        pendingDismiss = new ClickCallbackImpl(5);
        onSeek = new DispatchFunction(14);
        onVolumeChange = new DispatchFunction(15);
    }

    // Resets all state when no generation is given or the given one is still current.
    public final void resetIfCurrent(Integer intent) {
        // Null always resets. Example: with generation 3, resetIfCurrent(2) does nothing, while
        // resetIfCurrent(3) resets and leaves generation at 4.
        if (intent == null || intent.intValue() == generation) {
                int value = generation + 1;
                generation = value;
                Boolean initial = Boolean.FALSE;
                controlsVisible.setValue(initial);
                position.h(0L);
                bufferedPosition.h(0L);
                duration.h(0L);
                isSeeking.setValue(initial);
                // The callbacks get the same defaults the constructor installs, so a reset state
                // matches a new one.
                pendingHide = new ClickCallbackImpl(15);
                pendingDismiss = new ClickCallbackImpl(5);
                onSeek = new DispatchFunction(14);
                onVolumeChange = new DispatchFunction(15);
            }
        }


}
