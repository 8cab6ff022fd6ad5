package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

/**
 * 启动封面：标题、封面图、点击链接和跳过倒计时（秒）。
 */
@Serializable
data class StartupInfo(
    val title: String = "",
    val cover: String = "",
    val link: String = "",
    val skip: Int = 0,
)
