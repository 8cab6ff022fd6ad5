/*
 * Turns a vertical drag into a brightness or volume change and shows the new level as a
 * percentage. Both modes negate the drag amount and divide it by targetHeightPx, so dragging
 * upward raises the level and a drag across the whole target height changes it by the full range.
 * Mode 0 reads the activity's window brightness, and any other mode reads the music stream volume
 * through the AudioManager held in the activity field. Each call writes a label and percentage
 * into the gesture message state.
 */
package app.player;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.movie.MovieUiHelpers;

public final class GestureAdjuster implements Function2 {
    public final int mode;
    public final Object $activity;
    public final P.Y_2 $gestureMessage$delegate;
    public final float $targetHeightPx;

    public GestureAdjuster(float targetHeightPx, Object activity, P.Y_2 gestureMessage, int mode) {
        this.mode = mode;
        this.$targetHeightPx = targetHeightPx;
        this.$activity = activity;
        this.$gestureMessage$delegate = gestureMessage;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object change, Object dragAmount) {
        switch (this.mode) {
            case 0: {
                // Vertical drag adjusts the window brightness
                u0.r_2 pointerChange = (u0.r_2) change;
                float dragValue = ((Float) dragAmount).floatValue();
                Unit unit = Unit.INSTANCE;
                pointerChange.a();
                // Example: a drag of -100 px over a 1000 px target gives a delta of +0.1.
                float delta = (-dragValue) / this.$targetHeightPx;
                List list = PlayerControls.playbackSpeeds;
                Activity activity = (Activity) this.$activity;
                // With no activity or no window the drag is consumed but nothing changes.
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window == null) {
                        return unit;
                    }
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    float brightness = attributes.screenBrightness;
                    // A negative screenBrightness means no override is set, so the adjustment
                    // starts from the midpoint 0.5.
                    if (brightness < 0.0f) {
                        brightness = 0.5f;
                    }
                    float clamp = X2.E_2.o(brightness + delta, 0.01f, 1.0f);
                    attributes.screenBrightness = clamp;
                    window.setAttributes(attributes);
                    // The label shows the new brightness times 100, rounded to an int.
                    this.$gestureMessage$delegate.setValue("亮度 " + MovieUiHelpers.roundFloatToInt(clamp * 100) + "%");
                }
                return unit;
            }
            default: {
                // Vertical drag adjusts the music stream volume (stream 3)
                u0.r_2 pointerChange = (u0.r_2) change;
                float dragValue = ((Float) dragAmount).floatValue();
                Unit unit = Unit.INSTANCE;
                pointerChange.a();
                float delta = (-dragValue) / this.$targetHeightPx;
                List list = PlayerControls.playbackSpeeds;
                AudioManager audioManager = (AudioManager) this.$activity;
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                // Raising the maximum to at least 1 keeps the division in the percentage label
                // from dividing by zero.
                if (streamMaxVolume < 1) {
                    streamMaxVolume = 1;
                }
                float currentVolume = audioManager.getStreamVolume(3);
                float maxVolume = streamMaxVolume;
                // Example: with a maximum of 15, a current volume of 7 and a delta of 0.1, the sum
                // is 1.5 + 7 = 8.5, which is rounded and then bounded by 0 and the maximum.
                int volume = X2.E_2.p(MovieUiHelpers.roundFloatToInt(delta * maxVolume + currentVolume), 0, streamMaxVolume);
                // Flags value 0 is passed, so no extra behaviour is requested for the change.
                audioManager.setStreamVolume(3, volume, 0);
                // Example: a volume of 9 out of 15 shows as 60 percent.
                this.$gestureMessage$delegate.setValue("音量 " + MovieUiHelpers.roundFloatToInt((volume * 100.0f) / maxVolume) + "%");
                return unit;
            }
        }
    }
}
