/*
 * Posts the SMS code for an OldUserId to the account switch endpoint and decodes the
 * AuthDataForSwitch reply. That reply carries the id, emailCode and token that
 * verifyEmailCodeForSwitch reads.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.AuthTimeoutException
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.IncorrectAuthCodeException
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.readBody
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonBody
import okhttp3.internal.closeQuietly

suspend fun AccountApi.verifySmsCodeForSwitch(id: OldUserId, code: Int): AuthDataForSwitch {
    // The Int code goes in without quotes, so 123456 becomes {"switch_sms_code": 123456}.
    // User-Token is removed and no other credential is added, so the request carries no user
    // token.
    val request = ApiRequest(
        HttpMethod.POST,
        ApiUrls.accountSwitch(id),
        body = """
        {
            "switch_sms_code": $code
        }
        """.toJsonBody()
    ).newBuilder().removeHeader("User-Token").build()

    val response = ApiClientProvider.client(ServiceType.DEFAULT).execute(request)
    // 410 and 424 raise exceptions that carry the submitted code. Any other non-2xx status, such
    // as 500, falls through to HsmoaApiException.
    when (response.code) {
        410 -> throw AuthTimeoutException(response, code)
        424 -> throw IncorrectAuthCodeException(response, code)
    }
    if (!response.isSuccessful) throw HsmoaApiException(response)
    return JsonConverter.decode(AuthDataForSwitch.serializer(), response.readBody())
            .also { response.body?.closeQuietly() }
}
