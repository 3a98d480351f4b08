/*
 * Logs in through a linked third-party account, by default kakao, and decodes the commerce
 * service's reply into a UserAuth. Email, sns id, code, link type and originating token are sent
 * in a body built by ParamBuilder, and no User-Token header is kept. Five status codes map to
 * distinct exceptions, so callers can tell a missing email, a missing linked user, a third-party
 * failure and a conflict apart.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchKakaoUserException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ThirdPartyFailException

import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText

import okhttp3.internal.closeQuietly

import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder

/**
 * kakaoId is sent as sns_id. The parsed UserAuth is returned wrapped in
 * AccountApi.KakaoResultResponse.
 */
suspend fun AccountApi.loginWithThirdParty(
    email: String,
    kakaoId: String,
    code: String,
    linkedWith: String = "kakao",
    fromToken: String,
): AccountApi.KakaoResultResponse {
    val request = buildRequest(
        HttpMethod.POST,
        ApiUrls.loginThirdParty,
        body = ParamBuilder()
            .put("email", email)
            .put("sns_id", kakaoId)
            .put("code", code)
            .put("linked_with", linkedWith)
            .put("from_token", fromToken)
            .build()
    ).newBuilder()
        .removeHeader("User-Token")
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)
    // For example, a 401 throws NoSuchEmailException carrying the email that was sent, and a 404
    // throws NoSuchKakaoUserException; other non-2xx codes throw HsmoaApiException.
    when (response.code) {
        400 -> throw BadRequestException(response, "잘못된 요청")
        401 -> throw NoSuchEmailException(response, email)
        403 -> throw ThirdPartyFailException(response)
        404 -> throw NoSuchKakaoUserException(response)
        409 -> throw ConflictException(response)
        else -> if (!response.isSuccessful) throw HsmoaApiException(response)
    }
    // Decoding reads the whole body text before the close below.
    val auth = JsonConverter.decode(UserAuth.serializer(), response.bodyText())
    response.body?.closeQuietly()
    return AccountApi.KakaoResultResponse(auth)
}
