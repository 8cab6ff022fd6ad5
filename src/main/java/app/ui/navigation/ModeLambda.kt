/*
 * Provides a loading spinner for a grid cell and a modifier that pads content below the status
 * bar.
 */
package app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.window.AppTheme

/**
 * Fills the item slot of a lazy grid with a 22dp spinner, centred in a full-width cell with 16dp
 * padding.
 */
@Composable
fun LazyGridItemScope.ItemContent() {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            color = AppTheme.SurfaceColor,
            strokeWidth = 2.dp
        )
    }
}

// 按状态栏高度加顶部内边距；取不到时退回 statusBarsPadding
fun Modifier.composedTopInset(): Modifier = composed {
    val view = LocalView.current
    val d = LocalDensity.current
    // getRootWindowInsets gives null while the view has no window, and that becomes 0 here;
    // negative values are clamped to 0 as well.
    val topPx = (ViewCompat.getRootWindowInsets(view)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())
        ?.top ?: 0).coerceAtLeast(0)
    // Converts pixels with the current density; for example, 72px at density 3 gives 24dp.
    val top = with(d) { topPx.toDp() }
    if (top.value > 0f) padding(top = top, bottom = 0.dp) else statusBarsPadding()
}
