package app.cache.ui

import z.G_2
import z.d_2

/**
 * 以 listState 与 index 调用 G_2.t 的协程。
 */
class EpisodeLoadCoroutine(
    private val listState: d_2,
    private val index: Int
) {
    suspend fun run() {
        // index is forwarded as given, with no range check here.
        G_2.t(listState, index)
    }
}
