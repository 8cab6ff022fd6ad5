/*
 * Keeps a newest-first set of positive integer IDs as one comma-separated string under a
 * caller-chosen AppPrefs key; each method reparses that string, so instances sharing a key see
 * each other's writes.
 */
package com.rallerex.movie.data.prefs

/** 以逗号分隔保存 id 集合，最新的在前，最多 max 个 */
class IdSetStore(
    private val prefs: AppPrefs,
    private val key: String,
    private val max: Int = 100,
) {
    fun ids(): Set<Int> {
        val raw = prefs.getString(key, "")
        if (raw.isBlank()) return emptySet()
        // Non-numeric pieces are skipped, and toSet keeps the stored order.
        return raw.split(',')
            .mapNotNull { it.toIntOrNull() }
            .toSet()
    }

    fun contains(id: Int): Boolean = ids().contains(id)

    fun add(id: Int) {
        if (id <= 0) return
        val list = ids().toMutableList()
        list.remove(id)
        list.add(0, id)
        // With max 3, stored 5,4,3 plus add(7) gives 7,5,4,3, then 3 is dropped.
        while (list.size > max) list.removeAt(list.lastIndex)
        prefs.putString(key, list.joinToString(","))
    }

    fun remove(id: Int) {
        val list = ids().filter { it != id }
        prefs.putString(key, list.joinToString(","))
    }

    /**
     * Returns whether the ID is in the set after the change.
     */
    fun toggle(id: Int): Boolean {
        return if (contains(id)) {
            remove(id)
            false
        } else {
            add(id)
            true
        }
    }
}
