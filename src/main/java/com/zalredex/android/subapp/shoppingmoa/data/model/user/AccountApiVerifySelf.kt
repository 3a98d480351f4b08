/*
 * Sends the result of an identity verification to the commerce service and returns the updated
 * Account. The encoded verification data and a failure flag go in a PUT body, and a bearer token
 * replaces User-Token as the credential. Statuses 400, 404 and 409 map to their own exception
 * types, and any other non-2xx status maps to HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.readBody
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonBody
import okhttp3.internal.closeQuietly

suspend fun AccountApi.verifySelf(accessToken: ZalredexAccessToken, encodeData: String, isFail: Boolean, tag: Throwable? = null): Account {
    val role = "User-Token"
    // is_fail is templated without quotes, so isFail = false produces the JSON boolean "is_fail":
    // false. encodeData goes between the quotes exactly as it is.
    val request = ApiRequest(
        HttpMethod.PUT,
        ApiUrls.verifyAccount,
        body = """
        {
	        "verify_encode_data": "$encodeData",
	        "is_fail": $isFail
        }
        """.toJsonBody()
    ).newBuilder().removeHeader(role).header("Authorization", accessToken.bearer).build()

    val response = ApiClientProvider.client(ServiceType.COMMERCE).execute(request)
    when (response.code) {
        400 -> throw BadRequestException(response, "\uc798\ubabb\ub41c \uc694\uccad")
        404 -> throw NotFoundException(response, "\ud574\ub2f9 \uc720\uc800\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc74c")
        409 -> throw ConflictException(response)
    }
    if (!response.isSuccessful) throw HsmoaApiException(response)
    // The !! makes a null result from Account.parse throw a NullPointerException instead of
    // returning. The body is closed only after parsing succeeds.
    return Account.parse(response.readBody())!!.also { response.body?.closeQuietly() }
}
