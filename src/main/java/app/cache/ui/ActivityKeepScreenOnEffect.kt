/*
 * Keeps the activity window awake while the effect is active when kind is 3, and clears the flag
 * on dispose. Any other kind calls lockLandscape and returns an ActivityCallback as the dispose
 * result.
 */
package app.cache.ui

import android.app.Activity
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import ui.movie.lockLandscape

class ActivityKeepScreenOnEffect(
    val activity: Activity?,
    val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        if(kind == 3){
            // With a null activity the window is null, so both flag calls are skipped.
            val window: Window? = activity?.getWindow()
            // FLAG_KEEP_SCREEN_ON
            window?.addFlags(128)

            return p1.onDispose { window?.clearFlags(128) }
        }else{
            lockLandscape(activity)
            // Any kind past 3 uses the last callback variant
            val variant = when (kind) {
                0, 1, 2 -> kind
                else -> 4
            }
            return ActivityCallback(
                activity,
                variant
            )
        }
        
    }
}
