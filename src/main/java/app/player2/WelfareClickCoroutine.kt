/*
 * Reports a click on a welfare ad by its id and swallows any exception, including cancellation.
 */
package app.player2

import auth.AuthManager
import com.rallerex.movie.data.model.WelfareAd

suspend fun clickWelfare(
    role: AuthManager,
    item: WelfareAd,
) {
    runCatching {
        role.apis.welfareClick(item.id)
    }
}
