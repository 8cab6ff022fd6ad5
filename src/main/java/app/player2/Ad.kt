package app.player2

import com.rallerex.movie.data.model.WelfareAd

/**
 * Equality covers both ad and slot, so remember keys on an Ad change if either does.
 */
internal data class Ad(
    val ad: WelfareAd,
    val slot: Int,
) : FeedEntry()

// The feed ad entry under the name that ActionHandler reads.
internal typealias AdEntry = Ad
