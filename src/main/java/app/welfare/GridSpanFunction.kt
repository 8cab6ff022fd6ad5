/*
 * Maps each ad's resolved layout name, found with headerKey, to a grid column span.
 */
package app.welfare

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.rallerex.movie.data.model.WelfareAd

internal class GridSpanFunction(
    private val headerKey: String,
) : (LazyGridItemSpanScope, WelfareAd) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, ad: WelfareAd): GridItemSpan {
        // Unlisted names fall back to 3, e.g. any layout other than the six named ones.
        val span = when (ad.resolvedLayout(headerKey)) {
            "icon" -> 2
            "banner",
            "video",
            "carousel",
            "list",
            -> 6
            else -> 3
        }
        return GridItemSpan(span)
    }
}
