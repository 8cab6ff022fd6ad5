/*
 * Immutable value pairing of an ImageVector with an int of configuration flags.
 */
package app.vector.cache

import androidx.compose.ui.graphics.vector.ImageVector

internal data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int
)
