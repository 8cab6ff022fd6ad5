/*
 * A function object with one untyped argument whose meaning depends on a fixed mode: mode 0 treats
 * it as a ready ExoPlayer, other modes as a lazy grid scope filled from CategoryCatalog.
 */
package app.movie.detail

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.media3.exoplayer.ExoPlayer
import app.catalog.CategoryCatalog
import app.crossfade.DispatchFunction
import app.security.BottomSheetItemsContent

// Mode 0 publishes the ready player; any other mode fills the category grid.
class HomeGridLambda(
	private val onReady: (ExoPlayer) -> Unit,
	private val playerState: MutableState<ExoPlayer?>,
	private val mode: Int,
) : (Any?) -> kotlin.Unit {
	override fun invoke(p1: Any?) {
		when (mode) {
			0 -> {
				// A mismatched argument type for the mode throws ClassCastException.
				val player = p1 as ExoPlayer
				// The state is written before onReady runs, so the callback already sees the
				// player in playerState.
				playerState.value = player
				onReady(player)
			}
			else -> {
				val scope = p1 as LazyGridScope
				val categories = CategoryCatalog.categories
				// Each item's key comes from this selector applied to its category.
				val keySelector = DispatchFunction(13)
				@Suppress("UNCHECKED_CAST")
				scope.items(
					categories.size,
					{ index: Int -> keySelector.invoke(categories[index]) },
					null,
					{ _: Int -> null },
					composableLambdaInstance(699646206, true, BottomSheetItemsContent(categories, onReady, playerState)) as @Composable LazyGridItemScope.(Int) -> Unit,
				)
			}
		}
	}
}
