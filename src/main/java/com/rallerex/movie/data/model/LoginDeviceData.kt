package com.rallerex.movie.data.model

import kotlinx.serialization.Serializable

/**
 * login-device 响应的 data 字段
 */
@Serializable
data class LoginDeviceData(
    val auth: AuthPayload? = null,
    val user: UserInfo? = null
)
