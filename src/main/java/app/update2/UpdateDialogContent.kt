/*
 * Composable body of an update dialog that emits one layout node, then a message, an optional hint
 * and, while installedState is true, a progress row. The message depends on readyState and
 * installedState, the hint on hintState, and the progress row on progress.g(), which is read again
 * for the percentage text. Every composer.U call is closed by a p(false) on every path, and the
 * node opened after Y() is closed by the final p(true).
 */
package app.update2

import M.Z0_2
import M.z1_2
import P.Y_2
import P.c0_2
import P.p_2
import app.ui.SliderValueSupplier
import app.ui.window.AppTheme
import app.ui.window.Palette
import com.rallerex.movie.data.model.ApkUpdateInfo
import v.t_2

class UpdateDialogContent(
    @JvmField val updateInfo: ApkUpdateInfo,
    @JvmField val palette: Palette,
    @JvmField val readyState: Y_2<Boolean>,
    @JvmField val installedState: Y_2<Boolean>,
    @JvmField val hintState: Y_2<String?>,
    @JvmField val progress: c0_2,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        // With changed equal to 2 and composer.B() true, nothing is emitted: P() is called and the
        // function returns.
        if ((changed and 3) == 2 && composer.B()) {
            composer.P()
            return
        }
        val modifier = b0.l_2.a
        val measurePolicy = t_2.a(v.j_2.c, b0.b_2.o, composer, 0)
        val compositeKeyHash = composer.P_3
        val localMap = composer.m()
        val materialized = b0.a_2.d(composer, modifier)
        // 创建布局节点，并写入测量策略、局部变量、键哈希与修饰符
        val factory = A0.k_2.b
        composer.Y()
        if (composer.O) {
            composer.l(factory)
        } else {
            composer.h0()
        }
        P.d_2.W(composer, measurePolicy, A0.k_2.f)
        P.d_2.W(composer, localMap, A0.k_2.e)
        val setCompositeKeyHash = A0.k_2.g
        // The key hash is written when composer.O is true or when K() returns a value different
        // from compositeKeyHash.
        if (composer.O || composer.K() != compositeKeyHash) {
            o.d_2.k(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        P.d_2.W(composer, materialized, A0.k_2.d)

        // The install prompt shows only when the package is ready and not installed; every other
        // combination uses the update message.
        val body = if (readyState.value && !installedState.value) {
            "安装包已就绪，点击下方按钮安装。"
        } else {
            // A message that is empty or only whitespace falls back to the fixed text.
            updateInfo.updateMessage.ifBlank { "请更新后继续使用" }
        }
        z1_2.b(
            body, null, palette.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 0, 0, 131066,
        )
        composer.U(-1432023730)
        val hint = hintState.value
        // A null or blank hint adds neither the 8-unit spacer nor the hint text.
        if (!hint.isNullOrBlank()) {
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 8f))
            z1_2.b(
                hintState.value!!, null, AppTheme.SurfaceColor, s0.c_2.u0(12), null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 3072, 0, 131058,
            )
        }
        composer.p(false)
        composer.U(-1432016211)
        if (installedState.value) {
            v.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifier, 12f))
            val progVal = progress.g()
            // Values outside 0..100, such as -1, switch to the indeterminate indicator and the
            // downloading label instead of a percentage.
            if (progVal in 0..100) {
                composer.U(-1442722722)
                composer.U(-1432009985)
                var loadProgress = composer.K()
                // A SliderValueSupplier is created only when K() returns the P.l_2.a sentinel, and
                // is then stored with e0; otherwise the object returned by K() is passed on.
                if (loadProgress === P.l_2.a) {
                    loadProgress = SliderValueSupplier(progress, 9)
                    composer.e0(loadProgress)
                }
                composer.p(false)
                Z0_2.b(
                    loadProgress as j3.a_2<Float>, null, AppTheme.SurfaceColor, palette.trackColor, 0, 0.0f, null,
                    composer, 6, 114,
                )
                z1_2.b(
                    "${progress.g()}%", null, palette.textColor, s0.c_2.u0(12), null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 3072, 0, 131058,
                )
                composer.p(false)
            } else {
                composer.U(-1442345917)
                Z0_2.c(0.0f, 0, 0, 25, AppTheme.SurfaceColor, palette.trackColor, composer, null)
                z1_2.b(
                    "正在下载…", null, palette.textColor, s0.c_2.u0(12), null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3078, 0, 131058,
                )
                composer.p(false)
            }
        }
        composer.p(false)
        composer.p(true)
    }
}
