package app.vector.cache

import o0.g_2

/**
 * Pairs a cached vector with the configuration flags stored beside it.
 */
internal data class ImageVectorEntry(
    val imageVector: g_2,
    val configFlags: Int
)
