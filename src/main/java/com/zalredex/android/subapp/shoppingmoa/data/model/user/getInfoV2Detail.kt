/*
 * Fetches the detailed account record from the commerce service for a given access token. It
 * follows the same build, send, status check, parse and close sequence as the plain account
 * lookup, but against the detail endpoint. Its status mapping differs: 403 is treated as a
 * third-party failure, and 401 has no branch of its own.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ThirdPartyFailException

import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody

import okhttp3.internal.closeQuietly

suspend fun AccountApi.getInfoV2Detail(accessToken: ZalredexAccessToken): Account {
    val request = buildRequest(HttpMethod.GET, ApiUrls.accountDetail).newBuilder()
        .removeHeader("User-Token")
        .header("Authorization", accessToken.bearer)
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)
    // A 401 here falls to the else branch and throws the generic HsmoaApiException, unlike
    // getInfoV2, where it signals an expired token.
    when (response.code) {
        400 -> throw BadRequestException(response, "잘못된 요청")
        403 -> throw ThirdPartyFailException(response)
        404 -> throw NotFoundException(response)
        else -> if (!response.isSuccessful) throw HsmoaApiException(response)
    }
    val account = Account.parse(response.parseBody())!!
    // Closing after the parse releases the response once its content has been consumed.
    response.body?.closeQuietly()
    return account
}
