/*
 * Asks TokenRepository to check whether the access token has expired, passing true.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.TokenRepository

suspend fun UserRepository.checkKakaoTokenExpired() {
    TokenRepository.checkAccessTokenExpired(true)
}
