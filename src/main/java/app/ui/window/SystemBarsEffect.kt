package app.ui.window

import P.G_2
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import compat.WindowAttributesCompat
import insets.BarsController
import k1.d_2
import androidx.media3.exoplayer.source.mediaparser.a_2
import kotlin.jvm.functions.Function1

class SystemBarsEffect(
    val context: Context,
    val statusBarsDark: Boolean,
    val view: View,
    val mapLogo: Boolean,
) : Function1<G_2, Any> {
    public override fun invoke(scope: G_2): Any {
        // A context that is not an Activity gives no window, so every window step below is
        // skipped.
        val activity = context as? Activity
        val window: Window? = activity?.window
        val insetsController = if (window != null) d_2(window, view) else null
        insetsController?.v(false)
        insetsController?.u(false)
        // The attributes are assigned back after configuring, because reassignment is what applies
        // them to the window.
        if (Build.VERSION.SDK_INT >= 28 && window != null) {
            val attributes: WindowManager.LayoutParams = window.attributes
            WindowAttributesCompat.configure(attributes)
            window.attributes = attributes
        }
        if (Build.VERSION.SDK_INT >= 29) {
            if (window != null) a_2.m(window)
            if (window != null) a_2.g(window)
        }
        // The bars are hidden only when statusBarsDark is true.
        if (statusBarsDark) {
            if (insetsController != null) (insetsController.e as BarsController).hideSystemBars()
            insetsController?.q(2)
        }
        // The returned IconResources carries the controller, which is null when no window was
        // found.
        return IconResources(statusBarsDark, mapLogo, insetsController)
    }
}
