/*
 * Sets up the single activity: it installs the splash screen, enables edge-to-edge drawing,
 * applies CacheUi system-UI styling to the window, and then shows a Compose tree built through
 * CacheRecordHolder from the application's shared AuthManager container. The same styling is
 * applied again on every resume and each time the window regains focus.
 */
package com.rallerex.movie

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import app.CacheRecordHolder
import app.cache.ui2.CacheUi

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to be called before super.onCreate so the splash screen is
        // handled before the activity draws anything.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        CacheUi.applySystemUi(this.window)

        // The cast requires that the manifest's application class is YouziApp. Its container is
        // assigned in YouziApp.onCreate, which runs before any activity is created.
        val container = (application as YouziApp).container
        val root = CacheRecordHolder(container, 1)
        val content: @Composable () -> Unit = { root.Content() }
        // If the content root already is a ComposeView, only its content is replaced, so no second view
        // is added.
        val existing = window.decorView.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ComposeView
        if (existing != null) {
            // With a null parent, the view creates its composition from the window's own
            // recomposer.
            existing.setParentCompositionContext(null)
            existing.setContent(content)
        } else {
            val composeView = ComposeView(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decor = window.decorView
            // Attach this activity as owner on the decor view where none is set yet
            if (decor.findViewTreeLifecycleOwner() == null) {
                decor.setViewTreeLifecycleOwner(this)
            }
            if (decor.findViewTreeViewModelStoreOwner() == null) {
                // The activity is stored as a tag on the decor view under a fixed id, and only
                // when no owner is found.
                decor.setTag(2131165362, this)
            }
            if (decor.findViewTreeSavedStateRegistryOwner() == null) {
                decor.setTag(2131165361, this)
            }
            // setContentView replaces whatever the content frame held with this ComposeView.
            setContentView(composeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onResume() {
        super.onResume()
        CacheUi.applySystemUi(this.window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Nothing is done when the window loses focus.
        if (hasFocus) {
            CacheUi.applySystemUi(this.window)
        }
    }
}
