/*
 * Supplies the body of a DisposableEffect that sets up the Activity window's system bars for a
 * dark, edge-to-edge look. invoke turns off light bar appearance, lets the window extend into
 * short-edge cutouts on API 28+, and turns off enforced bar contrast on API 29+. When
 * statusBarsDark is true, it also hides the system bars with swipe-to-reveal behaviour. It returns
 * an IconResources, whose dispose shows the bars again only if they were hidden.
 */
package app.ui.window

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.functions.Function1

class SystemBarsEffect(
    val context: Context,
    val statusBarsDark: Boolean,
    val view: View,
    val mapLogo: Boolean,
) : Function1<DisposableEffectScope, Any> {
    public override fun invoke(scope: DisposableEffectScope): Any {
        // A context that is not an Activity leaves window and controller null, so every window
        // step below does nothing and dispose has nothing to show.
        val activity = context as? Activity
        val window: Window? = activity?.window
        val insetsController = if (window != null) WindowInsetsControllerCompat(window, view) else null
        // False asks for light bar icons, which suit dark backgrounds.
        insetsController?.isAppearanceLightStatusBars = false
        insetsController?.isAppearanceLightNavigationBars = false
        if (Build.VERSION.SDK_INT >= 28 && window != null) {
            // The attributes are changed and then assigned back; the assignment is what makes the
            // window apply the new cutout mode.
            val attributes: WindowManager.LayoutParams = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        if (Build.VERSION.SDK_INT >= 29) {
            if (window != null) window.isNavigationBarContrastEnforced = false
            if (window != null) window.isStatusBarContrastEnforced = false
        }
        if (statusBarsDark) {
            if (insetsController != null) insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // A swipe from the edge shows the bars briefly as an overlay, and they then hide again
            // on their own.
            insetsController?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        return IconResources(statusBarsDark, mapLogo, insetsController)
    }
}

// What SystemBarsEffect hands back to DisposableEffect: when the screen leaves, the bars that the effect
// hid are shown again.
class IconResources(private val statusBarsDark: Boolean, mapLogo: Boolean, private val controller: WindowInsetsControllerCompat?) : DisposableEffectResult {
    override fun dispose() {
        if (statusBarsDark) controller?.show(WindowInsetsCompat.Type.systemBars())
    }
}
