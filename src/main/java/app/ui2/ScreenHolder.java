package app.ui2;

import runtime.ComposeRuntime;
import runtime.ObservableState;
import runtime.StateMarker;

/**
 * Every state starts empty: target and coverPaint are null, and active is false.
 */
public final class ScreenHolder {
    public final ObservableState target = ComposeRuntime.mutableStateOf(null, StateMarker.POLICY);
    public final ObservableState active = ComposeRuntime.mutableStateOf(Boolean.FALSE, StateMarker.POLICY);
    public final ObservableState coverPaint = ComposeRuntime.mutableStateOf(null, StateMarker.POLICY);
}
