/*
 * Models one welfare ad decoded with kotlinx.serialization; SerialName maps snake_case keys and
 * every field has a default, so absent keys decode as 0 or empty.
 */
package com.rallerex.movie.data.model

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WelfareAd(
    val id: Int = 0,
    val title: String = "",
    val cover: String = "",
    val link: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("action_url") val actionUrl: String = "",
    val description: String = "",
    @SerialName("video_url") val videoUrl: String = "",
    @SerialName("action_text") val actionText: String = "",
    val scene: String = "",
    /**
     * 非空时覆盖分类的样式。
     */
    val layout: String = "",
) {
    /**
     * A cover made only of whitespace also counts as blank, so imageUrl is returned instead.
     */
    fun displayCover(): String = cover.ifBlankIsBlank(imageUrl)

    fun displayLink(): String = link.ifBlankIsBlank(actionUrl)

    /**
     * The ad's own layout wins unless blank, then the category's is used; the value is trimmed and
     * lowercased, so " Banner " gives "banner", and blank or unknown values give "grid".
     */
    fun resolvedLayout(categoryLayout: String = ""): String {
        val value = layout.ifBlank { categoryLayout }
        return when (value
            .trim()
            .lowercase(Locale.ROOT)) {
            "list" -> "list"
            "banner" -> "banner"
            "carousel" -> "carousel"
            "icon" -> "icon"
            "card" -> "card"
            "video" -> "video"
            "waterfall" -> "waterfall"
            "grid" -> "grid"
            else -> "grid"
        }
    }
}

private fun String.ifBlankIsBlank(fallback: String): String =
    ifBlank { fallback }
