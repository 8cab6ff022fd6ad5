/*
 * Composable button labels: kind 0 shows the delete text, and any other kind shows the cancel
 * text.
 */
package app.cache.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class DialogButtonLambda(val kind: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        when (kind) {
            0 -> Text("删除")
            else -> Text("取消")
        }
    }

    /**
     * Callers can reuse these two shared instances instead of creating new labels.
     */
    companion object {
        @JvmField
        val deleteLabel = DialogButtonLambda(0)

        @JvmField
        val cancelLabel = DialogButtonLambda(1)
    }
}
