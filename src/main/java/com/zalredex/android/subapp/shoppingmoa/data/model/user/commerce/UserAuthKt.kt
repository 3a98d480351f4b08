/*
 * Builds an updated UserAuth that may change the grade and tokens but always carries over status
 * and user token unchanged; the JvmName exposes it to Java as UserAuthKt.
 */
@file:JvmName("UserAuthKt")

package com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexRefreshToken
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay

/**
 * Each omitted argument falls back to the receiver's current value, so changeInfo(newAccessToken =
 * t) returns a record that differs only in accessToken.
 */
fun UserAuth.changeInfo(
    newAuthLevel: UserGrade = this.authLevel,
    newAccessToken: ZalredexAccessToken = this.accessToken,
    newAccessTokenExp: BirthDay = this.accessTokenExp,
    newRefreshToken: ZalredexRefreshToken = this.refreshToken,
    newRefreshTokenExp: BirthDay = this.refreshTokenExp,
): UserAuth = UserAuth(
    authLevel = newAuthLevel,
    status = this.status,
    userToken = this.userToken,
    accessToken = newAccessToken,
    accessTokenExp = newAccessTokenExp,
    refreshToken = newRefreshToken,
    refreshTokenExp = newRefreshTokenExp
)
