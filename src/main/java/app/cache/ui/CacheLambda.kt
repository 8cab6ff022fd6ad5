/*
 * Provides a two-argument function whose behaviour is fixed by kind. Kind 0 builds a
 * videoId_episodeIndex key from a CacheRecord, and kinds 1 and 2 return the Int argument. The
 * other kinds fold a CoroutineContext.Element into an accumulator. Every branch casts at least one
 * argument with as, even where the result is unused, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.cache.ui

import com.rallerex.movie.data.model.CacheRecord
import com.rallerex.movie.data.model.Episode
import kotlin.coroutines.CoroutineContext
import u3.o0_2
import z3.v_2

/**
 * 按 kind 分派的二元 lambda。
 */
class CacheLambda(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // (页序号, 缓存记录) -> "videoId_episodeIndex"
        0 -> { val cache = p2 as CacheRecord; "${cache.videoId}_${cache.episodeIndex}" }
        // (序号, 剧集) -> 序号
        1, 2 -> { p2 as Episode; p1 as Int }
        // 原样返回布尔累计值
        3 -> { p2 as CoroutineContext.Element; p1 as Boolean }
        // 把元素并入上下文
        4, 5 -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
        // 计数 +1
        6 -> { p2 as CoroutineContext.Element; (p1 as Int) + 1 }
        // 对 o0_2 元素计数：累计值不是 Int 时按 1 起算，为 0 时返回该元素；其他元素原样返回累计值
        7 -> {
            val element = p2 as CoroutineContext.Element
            if (element is o0_2) {
                // With an o0_2 element, an accumulator of null or of a type other than Int counts
                // as 1. So p1 = null gives 2, p1 = 3 gives 4, and p1 = 0 returns the element
                // itself.
                val acc = p1 as? Int ?: 1
                if (acc == 0) element else acc + 1
            } else {
                // An element that is not o0_2 passes the accumulator through untouched, whatever
                // its type.
                p1
            }
        }
        // 已有结果则保留，否则取当前的 o0_2 元素
        8 -> { val over = p1 as o0_2?; val element = p2 as CoroutineContext.Element; over ?: (element as? o0_2) }
        // 原样返回状态
        else -> { p2 as CoroutineContext.Element; p1 as v_2 }
    }
}
