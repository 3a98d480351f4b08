/*
 * Holds a JSON token payload: a UserGrade auth level, access and refresh tokens, and the expiry of
 * each token as a BirthDay.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserGrade
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * Every field defaults to null, so a response missing any of these keys still decodes, and callers
 * must null-check each value.
 */
@Serializable
data class TokenResponse(
    @SerialName("auth_level") val authLevel: UserGrade? = null,
    @SerialName("access_token") val accessToken: ZalredexAccessToken? = null,
    @SerialName("access_token_exp") val accessTokenExpireDate: BirthDay? = null,
    @SerialName("refresh_token") val refreshToken: ZalredexRefreshToken? = null,
    @SerialName("refresh_token_exp") val refreshTokenExpireDate: BirthDay? = null
)
