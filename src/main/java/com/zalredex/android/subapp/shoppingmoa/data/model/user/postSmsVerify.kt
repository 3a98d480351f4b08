/*
 * Submits a phone number and verification token to the commerce service's SMS verify endpoint. It
 * authenticates with the access token currently held in UserRepository rather than one passed in,
 * so a stored UserAuth must exist before calling. Nothing is parsed; the call only reports success
 * or throws.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException

import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.execute

import okhttp3.internal.closeQuietly

import org.json.JSONObject

suspend fun AccountApi.postSmsVerify(phone: String, token: String): Unit? {
    val request = buildRequest(
        HttpMethod.POST,
        ApiUrls.accountSmsVerify,
        body = """
        {
            "phone": ${JSONObject.quote(phone)},
            "token": ${JSONObject.quote(token)}
        }
        """.jsonBody
    ).newBuilder()
        .removeHeader("User-Token")
        .header(
            "Authorization",
            UserRepository.userAuth.accessToken.bearer
        )
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)
    when (response.code) {
        // A 409 throws ConflictException and a 422 throws HsmoaApiException with a validation
        // message; other non-2xx codes throw the plain HsmoaApiException.
        409 -> throw ConflictException(response)
        422 -> throw HsmoaApiException(response, "Validate Error")
        else -> if (!response.isSuccessful) throw HsmoaApiException(response)
    }
    // The result is Unit when a body was present and closed, and null when the response had no
    // body.
    return response.body?.closeQuietly()
}
