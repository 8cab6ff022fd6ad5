/*
 * Renders one pager page. It looks up the CacheRecord for pageIndex, then resolves its play URI
 * through streamResolver.videoCache. It also derives two flags that need the page to equal
 * pagerState.j() and builds a position label. Next it builds or reuses three callbacks before
 * handing everything to CacheRecordPage. Each callback block has the same shape: open with U, test
 * the keys, reuse K()'s value unless a key changed or it is identical to l_2.a, store a new object
 * with e0, then close with p(false).
 */
package app.cache.ui

import P.Y_2
import P.l_2
import P.p_2
import auth.AuthManager
import com.rallerex.movie.data.model.CacheRecord
import z.d_2
import z.z_2

/**
 * VerticalPager 单页内容渲染。
 *
 * 根据 pageIndex 从 records 列表取出对应缓存记录，
 * 计算播放 URI、页面可见性与激活条件，并调用 [CacheRecordPage] 渲染单页。
 */
@Suppress("UNCHECKED_CAST")
class CacheRecordPageContent(
    private val records: List<CacheRecord>,
    private val streamResolver: AuthManager,
    private val allowPreview: Boolean,
    private val pagerState: d_2,
    private val keepAlive: Boolean,
    private val aspectRatio: Float,
    private val playingState: Y_2<Any?>,
    private val mutedState: Y_2<Any?>,
    private val fullscreenState: Y_2<Any?>,
    private val progressState: Y_2<Any?>,
    private val bufferState: Y_2<Any?>,
    private val errorState: Y_2<Any?>,
    private val subtitleState: Y_2<Any?>,
    private val speedState: Y_2<Any?>
) : (z_2, Int, p_2, Int) -> Unit {
    override fun invoke(pagerScope: z_2, pageIndex: Int, composer: p_2, changed: Int) {
        // getOrNull turns an out-of-range pageIndex into a no-op instead of an exception.
        val record = records.getOrNull(pageIndex)
        if (record != null) {
            val playUri = streamResolver.videoCache.playUri(record)
            val isPageVisible = allowPreview && pagerState.j() == pageIndex
            val shouldKeepAlive = keepAlive && pagerState.j() == pageIndex
            // One-based label, e.g. pageIndex 2 with 10 records gives "3/10".
            val progressText = "${pageIndex + 1}/${records.size}"
            // 以下三段各为一个 remember 分组：键变化或尚无缓存值时重新创建回调并写回 composer。
            val pageFlags = (changed and 0x70) xor 0x30

            composer.U(-595893300)
            // `or` does not short-circuit, so f(pagerState) always runs, while d(pageIndex) runs
            // only when pageFlags exceeds 32.
            val binderChanged = composer.f(pagerState) or
                (pageFlags > 32 && composer.d(pageIndex) || (changed and 0x30) == 32)
            var binder = composer.K()
            if (binderChanged || binder === l_2.a) {
                binder = PlayerBinder(pagerState, pageIndex, playingState, 0)
                composer.e0(binder)
            }
            val playerCallback = binder as (Any?) -> Any?
            composer.p(false)

            composer.U(-595885298)
            val transitionKeysChanged = composer.f(pagerState) or
                (pageFlags > 32 && composer.d(pageIndex) || (changed and 0x30) == 32)
            // Only this block also keys on keepAlive, which TransitionHandler captures, so
            // flipping keepAlive rebuilds the handler.
            val transitionChanged = composer.g(keepAlive) or transitionKeysChanged
            var transition = composer.K()
            if (transitionChanged || transition === l_2.a) {
                val handler = TransitionHandler(pagerState, pageIndex, keepAlive, mutedState, fullscreenState, progressState)
                composer.e0(handler)
                transition = handler
            }
            val transitionCallback = transition as (Any?, Any?, Any?) -> Any?
            composer.p(false)

            composer.U(-595863704)
            val surfaceChanged = composer.f(pagerState) or
                (pageFlags > 32 && composer.d(pageIndex) || (changed and 0x30) == 32)
            var surfaceUpdater = composer.K()
            if (surfaceChanged || surfaceUpdater === l_2.a) {
                // Argument order decides the mapping onto SurfaceStateUpdater's parameters:
                // bufferState receives the view holder, errorState the FrameLayout, subtitleState
                // the title and speedState the player.
                val updater = SurfaceStateUpdater(pagerState, pageIndex, bufferState, errorState, subtitleState, speedState)
                composer.e0(updater)
                surfaceUpdater = updater
            }
            val surfaceCallback = surfaceUpdater as (Any?, Any?, Any?, Any?) -> Any?
            composer.p(false)

            CacheRecordPage(
                record,
                playUri,
                isPageVisible,
                shouldKeepAlive,
                aspectRatio,
                progressText,
                playerCallback,
                transitionCallback,
                surfaceCallback,
                composer,
                0
            )
        }
    }
}
