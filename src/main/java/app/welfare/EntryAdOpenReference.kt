/*
 * Wraps openEntryAdItem as a one-argument function reference named open. It holds the scope,
 * container and context, so callers pass only a WelfareAd.
 */
package app.welfare

import android.content.Context
import com.rallerex.movie.data.model.WelfareAd
import di.AppContainer
import kotlinx.coroutines.CoroutineScope
import welfarehome.openEntryAdItem

// Function reference to the local "open" function of EntryAdHost.
class EntryAdOpenReference(
    @JvmField val host: CoroutineScope,
    @JvmField val container: AppContainer,
    @JvmField val context: Context,
) : kotlin.jvm.internal.FunctionReferenceImpl(
    1,
    EntryAdOpenReference::class.java,
    "open",
    "EntryAdHost\$open(Lkotlinx/coroutines/CoroutineScope;Lcom/rallerex/movie/di/AppContainer;Landroid/content/Context;Lcom/rallerex/movie/data/model/WelfareAd;)V",
    0
), Function1<WelfareAd, Any?> {
    /**
     * The arguments are reordered for openEntryAdItem: the ad goes third and the captured scope
     * last. The result is always Unit.
     */
    override fun invoke(ad: WelfareAd): Any? {
        openEntryAdItem(container, context, ad, host)
        return Unit
    }
}
