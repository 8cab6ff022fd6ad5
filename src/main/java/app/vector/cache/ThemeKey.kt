/*
 * Value key made of a Resources.Theme and an int id, printed as Key.
 */
package app.vector.cache

import android.content.res.Resources

internal data class ThemeKey(
    val theme: Resources.Theme,
    val id: Int
) {
    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
