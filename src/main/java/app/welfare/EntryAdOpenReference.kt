package app.welfare

import android.content.Context
import com.rallerex.movie.data.model.WelfareAd
import di.AppContainer
import scopes.ContextScope
import welfarehome.WelfareHomeKt

// Function reference to the local "open" function of EntryAdHost.
class EntryAdOpenReference(
    @JvmField val host: ContextScope,
    @JvmField val container: AppContainer,
    @JvmField val context: Context,
) : kotlin.jvm.internal.i_2(
    1,
    kotlin.jvm.internal.j_2::class.java,
    "open",
    "EntryAdHost\$open(Lkotlinx/coroutines/CoroutineScope;Lcom/rallerex/movie/di/AppContainer;Landroid/content/Context;Lcom/rallerex/movie/data/model/WelfareAd;)V",
    0
), Function1<WelfareAd, Unit> {
    /**
     * The arguments are forwarded in a different order from the reference signature: container,
     * context and ad come first, and the scope comes last.
     */
    override fun invoke(ad: WelfareAd) {
        WelfareHomeKt.openEntryAdItem(container, context, ad, host)
    }
}
