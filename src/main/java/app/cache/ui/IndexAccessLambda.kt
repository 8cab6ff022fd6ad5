/*
 * Converts p1, any Number, to an Int index and reads items there, so a bad index throws; then
 * returns null.
 */
package app.cache.ui

/**
 * 按索引访问列表元素（越界时抛出异常）后返回 null 的 lambda。
 */
class IndexAccessLambda(
    private val kind: Int,
    private val items: List<Any?>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        items.get(index)
        return null
    }
}
