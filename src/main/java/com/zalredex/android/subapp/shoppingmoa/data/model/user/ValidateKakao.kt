/*
 * Asks AccountApi to validate the Kakao user's email and id, plus a token read after the refresh;
 * a missing user or email throws through !!.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import kakao.KakaoAuth

suspend fun UserRepository.validateKakao(): Boolean {
    val user = KakaoAuth.getUser()!!
    KakaoAuth.refreshToken()
    val sub = user.kakaoAccount?.email!!
    return AccountApi.validateThirdParty(
        this.userAuth.accessToken,
        sub,
        user.id.toString(),
        KakaoAuth.getAccessToken()
    )
}
