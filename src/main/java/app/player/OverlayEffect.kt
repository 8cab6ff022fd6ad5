/*
 * Holds three click and effect handlers. OverlayEffect, when invoked, lays a dark fullscreen
 * overlay over the activity content: a video container with an overlay content view on top. It
 * copies the anchor's lifecycle and saved-state owners onto that content view, keeps the screen on
 * and adjusts the window and insets. It then moves the player view into the container, registers a
 * back callback and returns an ExitFullscreenCallback holding everything it changed.
 * EntryClickHandler and WelfareAdClickHandler set their states at once and then launch a coroutine
 * for the remaining work.
 */
package app.player

import P.Y_2
import app.welfare.EntryAdOpenCoroutine
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.savedstate.R
import auth.AuthManager
import callback.ClickCallback
import com.rallerex.movie.data.model.WelfareAd
import app.ui3.ValueDecoder
import entry.OpenEntryCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.cache.ui.ScreenContent
import app.ui2.ScreenState
import util.openWelfareAd

/**
 * Its argument is ignored; each call builds a new overlay and returns a new
 * ExitFullscreenCallback.
 */
class OverlayEffect(
    private val owner: Activity,
    private val controller: PlayerViewHolder,
    private val context: ExoPlayerHolder,
    private val extra: d.B_2?,
    private val anchor: View,
    private val overlayVisible: Y_2<Boolean>,
    private val readyState: Y_2<Boolean>,
    private val container: FrameLayout?,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        val root = owner
        val content = root.findViewById<ViewGroup>(android.R.id.content)
        val overlay = FrameLayout(root).apply {
            setBackgroundColor(0xFF161618.toInt())
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            // Being clickable and focusable stops touches and focus from reaching the screen
            // beneath, and elevation 64 draws the overlay above its siblings.
            isClickable = true
            isFocusable = true
            elevation = 64f
        }
        val videoContainer = FrameLayout(root).apply {
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }
        val overlayContent = B0.F0_2(root).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            setBackgroundColor(Color.TRANSPARENT)
            setViewCompositionStrategy(B0.T0_2.e)
        }
        // Gives overlayContent the same lifecycle owner and saved-state registry as the anchor, so
        // its content resolves the anchor's owners.
        anchor.let { currentRoot ->
            ViewTreeLifecycleOwner.get(currentRoot)?.let { ViewTreeLifecycleOwner.set(overlayContent, it) }
            X2.p_2.q(currentRoot)?.let { overlayContent.setTag(R.id.view_tree_saved_state_registry_owner, it) }
        }
        // The video container is added first, so overlayContent draws above the video.
        overlay.addView(videoContainer)
        overlay.addView(overlayContent)

        val w = root.window
        // Keeps the screen awake while the overlay is up; the window is passed on as
        // restoreWindow.
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This attribute change runs only on Android P and later, and the attributes are assigned
        // back so the window picks up the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = w.attributes
            K0.r_2.u(lp)
            w.attributes = lp
        }
        X1.e_2.C(w, false)
        val insetsCtrl = k1.d_2(w, w.decorView)
        insetsCtrl.q(7)
        (insetsCtrl.e as X2.c_2).K()
        content.addView(overlay)
        val currentController = controller
        // Fill mode is set before the player view moves into the new container.
        currentController.setFillMode(true)
        currentController.attachTo(videoContainer)
        val currentContext = context
        // Calls play only when playWhenReady is already set, so a paused player stays paused.
        if (currentContext.player.playWhenReady) {
            currentContext.player.play()
        }
        overlayContent.setContent { ScreenContent(overlayVisible) }
        val compatActivity = root as? d.k_2
        val backCallback = BackPressCallback(readyState)
        // The back dispatcher comes from the activity when it is a d.k_2 and from extra otherwise;
        // with neither, no back callback is registered.
        val dispatcher = compatActivity?.a() ?: extra?.a()
        dispatcher?.b(backCallback)

        // The returned callback receives the back callback, both holders, the original container,
        // the content view, the overlay, the window and the insets controller changed above.
        return ExitFullscreenCallback(
            onBackCallback = backCallback,
            viewHolder = currentController,
            holder = currentContext,
            container = container,
            fullscreenClear = content,
            fullscreenAdd = overlay,
            restoreWindow = w,
            restoreInsets = insetsCtrl,
        )
    }
}

class EntryClickHandler(
    private val scope: CoroutineScope,
    private val loadingState: Y_2<Boolean>,
    private val authManager: AuthManager,
    private val context: Context,
    private val screenState: ScreenState,
    private val resultState: Y_2<*>,
    private val messageState: Y_2<*>,
    private val targetState: Y_2<*>,
) : (String) -> Unit {
    override fun invoke(id: String) {
        // Loading is set before the coroutine starts, so the tap shows at once; OpenEntryCoroutine
        // is also given loadingState.
        loadingState.value = true
        scope.launch {
            OpenEntryCoroutine(
                authManager,
                id,
                context,
                screenState,
                resultState,
                messageState,
                targetState,
                loadingState,
            ).run()
        }
    }
}

class WelfareAdClickHandler(
    private val scope: z3.c_2,
    private val authManager: AuthManager,
    private val context: Context,
    private val visibleState: Y_2<Boolean>,
    private val resultState: Y_2<*>,
    private val messageState: Y_2<*>,
    private val callback: ClickCallback,
    private val targetState: Y_2<*>,
) : (WelfareAd) -> Unit {
    override fun invoke(ad: WelfareAd) {
        // The ad is opened, adOpened is flagged and visibleState is hidden before
        // EntryAdOpenCoroutine is launched on the same scope.
        openWelfareAd(authManager, context, ad, scope)
        ValueDecoder.adOpened = true
        visibleState.value = false
        scope.launch {
            EntryAdOpenCoroutine(resultState, authManager, messageState, callback, targetState).run()
        }
    }
}
