/*
 * Wraps one of two actions in a single no-argument callback, chosen by variant and kept in three
 * untyped slots that each constructor fills differently. invoke casts the slots back according to
 * variant: 0 and 1 both call OverlaySheet.pop, and any other value reports the welfare ad click
 * and opens the ad's link.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.movie.detail.reportWelfareClick
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 无参回调：variant 0/1 执行浮层 pop，variant 2 上报福利广告点击并打开其外链。 */
class FlightActionRunnable private constructor(private val variant: Int, private val scope: CoroutineScope, private val target: Any?, private val holder: Any?, private val context: Any?) : () -> Unit {
    /**
     * Fixes variant 2 and stores the ad in target, the container in holder and the Android context
     * in context.
     */
    constructor(appContainer: AppContainer, context: Context, ad: WelfareAd, scope: CoroutineScope) : this(2, scope, ad, appContainer, context)
    /**
     * Stores state, animatable and callback in the three slots. variant must be 0 or 1 here,
     * because any other value takes the ad branch and its casts.
     */
    constructor(scope: CoroutineScope, state: MutableState<Any?>, anim: Animatable<Float, AnimationVector1D>, onFinished: () -> Unit, variant: Int) : this(variant, scope, state, anim, onFinished)
    override fun invoke() {
        when (variant) {
            0 -> {
                OverlaySheet.pop(scope, target as MutableState<Any?>, holder as Animatable<Float, AnimationVector1D>, context as () -> Unit)
                return
            }
            1 -> {
                OverlaySheet.pop(scope, target as MutableState<Any?>, holder as Animatable<Float, AnimationVector1D>, context as () -> Unit)
                return
            }
            else -> {
                val ctx: Context = context as Context
                val ad: WelfareAd = target as WelfareAd
                // The report runs in its own coroutine, so the link opens without waiting for the
                // report to finish.
                scope.launch { reportWelfareClick(holder as AppContainer, ad) }
                val s: String = ad.displayLink()
                // A blank link opens nothing, but the click report is still launched.
                if (!s.isBlank()) {
                    // 没有协议头的链接补上 https://，打开失败时忽略
                    runCatching {
                        val s1: String = if (!s.startsWith("http")) "https://".plus(s) else s
                        ctx.startActivity(Intent("android.intent.action.VIEW", Uri.parse(s1)))
                    }
                }
            }
        }
    }
}
