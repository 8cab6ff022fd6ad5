package com.rallerex.movie

import B0.F0_2
import B0.P0_2
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.G_2
import app.CacheRecordHolder
import d.C_2
import d.k_2
import d.m_2
import d.n_2
import d.o_2
import d.p_2
import d.q_2
import e.f_2
import i1.b_2
import app.cache.ui2.CacheUi

class MainActivity : k_2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val sdk = Build.VERSION.SDK_INT
        (if (sdk >= 31) b_2(this) else P0_2(this)).r()
        super.onCreate(savedInstanceState)

        val statusBarStyle = C_2()
        val navigationBarStyle = C_2()
        m_2.a
        val decorView = window.decorView
        // Implementation chosen by API level
        val edgeToEdge: n_2 = when {
            sdk >= 30 -> q_2()
            sdk >= 29 -> p_2()
            sdk >= 28 -> o_2()
            else -> n_2()
        }
        edgeToEdge.b(statusBarStyle, navigationBarStyle, window, decorView, true, true)
        edgeToEdge.a(window)

        // Applied again in onResume and on regaining focus, so the system UI settings are restored
        // whenever the window returns.
        CacheUi.applySystemUi(this.window)

        val container = (application as YouziApp).container
        val content = X.b_2(809654553, CacheRecordHolder(container, 1), true)
        f_2.a
        // If the content root already is an F0_2, only its content is replaced, so no second view
        // is added.
        val existing = window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? F0_2
        if (existing != null) {
            existing.setParentCompositionContext(null)
            existing.setContent(content)
        } else {
            val composeView = F0_2(this)
            composeView.setParentCompositionContext(null)
            composeView.setContent(content)
            val decor = window.decorView
            // Attach this activity as owner on the decor view where none is set yet
            if (G_2.c(decor) == null) {
                G_2.g(decor, this)
            }
            if (G_2.d(decor) == null) {
                // Tags are set only where missing, so an owner set elsewhere is never overwritten.
                decor.setTag(2131165362, this)
            }
            if (X2.p_2.q(decor) == null) {
                decor.setTag(2131165361, this)
            }
            setContentView(composeView, f_2.a)
        }
    }

    override fun onResume() {
        super.onResume()
        CacheUi.applySystemUi(this.window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Only on gaining focus; losing focus leaves the system UI as it is.
            CacheUi.applySystemUi(this.window)
        }
    }
}
