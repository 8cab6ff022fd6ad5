package app.ui2;

import com.rallerex.movie.data.model.SystemInfoData;

import runtime.ComposeRuntime;
import runtime.IntState;

/**
 * The counter starts at 0. The info field stays null until something assigns it.
 */
public final class ScreenState {
    public final IntState counter = ComposeRuntime.mutableIntStateOf(0);
    public SystemInfoData info;
}
