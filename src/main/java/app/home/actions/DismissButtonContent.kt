package app.home.actions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// The label of the confirm dialog's dismiss button, shared as one composable lambda through
// ComposableSingletons.
object DismissButtonContent : (Composer, Int) -> Unit {
    private val label: @Composable () -> Unit = { Text(text = "取消") }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (label as (Composer, Int) -> Unit)(composer, changed)
}
