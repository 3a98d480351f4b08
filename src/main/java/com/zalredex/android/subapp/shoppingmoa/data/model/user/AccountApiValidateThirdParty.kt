/*
 * Checks a third-party sign-in code against the commerce service by posting the email, SNS id,
 * code and link type, with a bearer token as the credential. The status code is matched against
 * the typed exceptions before the generic success check, so callers can tell a bad request, a
 * third-party refusal and a conflict apart.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ThirdPartyFailException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import okhttp3.internal.closeQuietly
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder

suspend fun AccountApi.validateThirdParty(accessToken: ZalredexAccessToken, email: String?, kakaoId: String?, code: String, linkedWith: String = "kakao"): Boolean {
    // The User-Token header is removed so that the bearer Authorization header is the only user
    // credential on this commerce request.
    val role = "User-Token"
    val request = ApiRequest(HttpMethod.POST, ApiUrls.passwordcheckThirdparty, body = ParamBuilder()
            .put("email", email)
            .put("sns_id", kakaoId)
            .put("code", code)
            .put("linked_with", linkedWith)
            .build()
    ).newBuilder().removeHeader(role).header("Authorization", accessToken.bearer).build()

    val response = ApiClientProvider.client(ServiceType.COMMERCE).execute(request)
    when (response.code) {
        400 -> throw BadRequestException(response, "\uc798\ubabb\ub41c \uc694\uccad")
        403 -> throw ThirdPartyFailException(response)
        409 -> throw ConflictException(response)
    }
    // Codes not listed above fall through to this check, so a 500 becomes HsmoaApiException while
    // any 2xx status passes.
    if (!response.isSuccessful) throw HsmoaApiException(response)
    // Every path that returns yields true, and failure is reported only through exceptions.
    // Nothing is read from the body, so it is closed here once the call has succeeded.
    return true.also { response.body?.closeQuietly() }
}
