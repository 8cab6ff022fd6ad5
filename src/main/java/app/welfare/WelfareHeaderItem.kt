package app.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import widgets.HeaderBlock

/**
 * Lazy-list item content that shows a [HeaderBlock].
 */
object WelfareHeaderItem {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The LazyItemScope receiver is brought into scope, but the header does not use it.
        with(item) {
        HeaderBlock(kind = 4)
        }
    }
}
