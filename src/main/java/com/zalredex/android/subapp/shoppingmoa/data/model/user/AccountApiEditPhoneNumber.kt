/*
 * Confirms a phone-number change for an old-style account by sending the SMS code in a PUT to that
 * account's phone endpoint on the default service. It authenticates with the User-Token header,
 * not with a bearer token. A 410 becomes AuthTimeoutException and a 424 becomes
 * IncorrectAuthCodeException, and both carry the submitted code. A 400 or any other failure
 * becomes HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.AuthTimeoutException
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.IncorrectAuthCodeException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.await
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import okhttp3.internal.closeQuietly

suspend fun AccountApi.editPhoneNumber(
    id: OldAccountId,
    token: UserToken,
    code: Int,
) {
    // The code is written unquoted, as a JSON number, so code 123456 produces "phone_sms_code":
    // 123456.
    val httpRequest = request(
        HttpMethod.PUT,
        ApiUrls.accountPhone(id),
        body = jsonBody(
            """
        {
            "phone_sms_code": $code
        }
        """
        )
    )
        .newBuilder()
        .header("User-Token", token.toString())
        .build()
    val response = ApiClientProvider.getClient(ServiceType.DEFAULT).await(httpRequest)
    when (response.code) {
        400 -> throw HsmoaApiException(response, "잘못된 요청")
        410 -> throw AuthTimeoutException(response, code)
        424 -> throw IncorrectAuthCodeException(response, code)
    }
    if (!response.isSuccessful) {
        throw HsmoaApiException(response)
    }
    response.body?.closeQuietly()
}
