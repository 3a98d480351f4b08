/*
 * Holds a user's commerce authorization state as an immutable serializable record: grade, status,
 * user token, and access and refresh tokens, each paired with an expiration. Every field has a
 * default, so decoding still succeeds when a key is missing, and the snake_case @SerialName keys
 * set the serialized field names.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexRefreshToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

@Serializable
data class UserAuth(
    @SerialName("auth_level")
    val authLevel: UserGrade = UserGrade.UNSIGNED,
    val status: UserStatus = UserStatus.TYPE_UNSIGNED,
    @SerialName("user_token")
    val userToken: UserToken = UserToken.Empty,
    @SerialName("access_token")
    val accessToken: ZalredexAccessToken = ZalredexAccessToken.Empty,
    @SerialName("access_token_exp")
    val accessTokenExp: BirthDay = BirthDay.of(0L),
    @SerialName("refresh_token")
    val refreshToken: ZalredexRefreshToken = ZalredexRefreshToken.Empty,
    @SerialName("refresh_token_exp")
    val refreshTokenExp: BirthDay = BirthDay.of(0L)
)
