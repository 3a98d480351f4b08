/*
 * Fetches the current account from the commerce service with a caller-supplied access token and
 * parses it into an Account. The shared request is rewritten to authenticate by Authorization
 * header, sent on the COMMERCE client, mapped from status code to exception, then parsed and
 * closed in that order.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException

import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody

import okhttp3.internal.closeQuietly

suspend fun AccountApi.getInfoV2(accessToken: ZalredexAccessToken): Account {
    // Any User-Token header from buildRequest is dropped, so the bearer token is the only
    // credential sent.
    val request = buildRequest(HttpMethod.GET, ApiUrls.account).newBuilder()
        .removeHeader("User-Token")
        .header("Authorization", accessToken.bearer)
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)
    // A 401 becomes AccessTokenExpiredException; a code with no branch, such as 500 or 302, throws
    // HsmoaApiException because only 200 to 299 count as successful.
    when (response.code) {
        400 -> throw BadRequestException(response)
        401 -> throw AccessTokenExpiredException(response)
        404 -> throw NotFoundException(response, "존재하지 않는 계정입니다.")
        else -> if (!response.isSuccessful) throw HsmoaApiException(response)
    }
    val account = Account.parse(response.parseBody())!!
    response.body?.closeQuietly()
    return account
}
