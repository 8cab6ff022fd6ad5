package auth

import app.welfare.WelfareDefaults
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.model.WelfareCategory

/**
 * The server's welfare categories; a failure gives an empty list, so the built-in categories stay.
 */
suspend fun AuthManager.loadWelfareCategories(): List<WelfareCategory> =
    runCatching { apis.welfareCategories() }.getOrDefault(emptyList())

/**
 * The server's ads of a category; when the server has none (or fails) the built-in ads of that
 * category are shown.
 */
suspend fun AuthManager.loadWelfareAds(categoryId: Int): List<WelfareAd> =
    runCatching { apis.welfareAds(categoryId) }.getOrDefault(emptyList())
        .ifEmpty { WelfareDefaults.adsFor(categoryId) }
