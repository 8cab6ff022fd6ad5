/*
 * Returns the same prebuilt layout for any Context, so one view instance is reused.
 */
package app.cache.ui

import android.content.Context
import android.widget.FrameLayout

class FrameLayoutFactory(
    val layout: FrameLayout,
    val kind: Int,
) : (Context) -> FrameLayout {

    override fun invoke(context: Context): FrameLayout {
        return layout
    }

}
