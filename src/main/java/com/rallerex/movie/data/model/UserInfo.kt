/*
 * Serializable user profile whose fields all default, so keys missing from decoded data become
 * zero or empty.
 */
package com.rallerex.movie.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val id: Int = 0,
    val account: String = "",
    val nick: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val coins: Int = 0,
    val points: Int = 0,
    @SerialName("vip_level") val vipLevel: Int = 0,
    @SerialName("vip_end_time") val vipEndTime: Long = 0,
    @SerialName("vip_expire") val vipExpire: String = "",
    val gold: Int = 0,
) {
    /**
     * First non-blank of nick, nickname, account, else a fixed label; a blank nick with nickname
     * "Ann" gives "Ann".
     */
    fun displayName(): String = nick.ifBlank { nickname }.ifBlank { account }.ifBlank { "红豆用户" }
}
