/*
 * Holds a width and height pair. UNSPECIFIED sets both to UndefinedDimension.UNDEFINED, and
 * toString prints the pair under the name Size.
 */
package app.layout

import units.Dimension

data class SizeValue(
    val width: Dimension,
    val height: Dimension
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val UNSPECIFIED = SizeValue(
            UndefinedDimension.UNDEFINED,
            UndefinedDimension.UNDEFINED
        )
    }
}
