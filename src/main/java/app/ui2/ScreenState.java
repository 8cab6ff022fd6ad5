package app.ui2;

import com.rallerex.movie.data.model.SystemInfoData;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

/**
 * The counter starts at 0. The info field stays null until something assigns it.
 */
public final class ScreenState {
    public final MutableIntState counter = SnapshotIntStateKt.mutableIntStateOf(0);
    public SystemInfoData info;

    /** The counter under the name that ActionHandler reads. */
    public MutableIntState getIntState() {
        return counter;
    }

    /** The same info as systemInfo, the name the home and profile screens read. */
    public SystemInfoData getSystemInfo() {
        return info;
    }
}
