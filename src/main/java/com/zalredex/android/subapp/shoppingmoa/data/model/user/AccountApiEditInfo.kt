/*
 * Sends a PUT to the account endpoint of the commerce service to update profile fields, then
 * parses the account the server returns. The caller fills an AccountBuilder, and its content map
 * becomes the JSON body. The request is rebuilt to drop the User-Token header and authenticate
 * with a bearer access token instead. Status codes 400, 401 and 404 map to their own exceptions,
 * and any other non-success status maps to HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import kotlinx.serialization.json.JsonObject
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.await
import com.zalredex.android.subapp.shoppingmoa.util.http.bearerToken
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJson
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import okhttp3.internal.closeQuietly

suspend fun AccountApi.editInfo(
    accessToken: ZalredexAccessToken,
    setup: AccountApi.AccountBuilder.() -> Unit
): Account {
    // init() runs first and the caller's setup block second, so setup acts on the builder after
    // init has run.
    val httpRequest = AccountApi.AccountBuilder()
        .apply { init() }
        .apply(setup)
        .content
        .run(::JsonObject)
        .run { request(HttpMethod.PUT, ApiUrls.account, body = jsonBody(toString())) }
        .newBuilder()
        .removeHeader("User-Token")
        .header("Authorization", accessToken.bearerToken)
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).await(httpRequest)
    // Only these three codes get dedicated exceptions; a 500, for example, skips the when and is
    // caught by the isSuccessful check below.
    when (response.code) {
        400 -> throw BadRequestException(response, "잘못된 요청")
        401 -> throw AccessTokenExpiredException(response)
        404 -> throw NotFoundException(response)
    }
    if (!response.isSuccessful) {
        throw HsmoaApiException(response)
    }
    // Throws if Account.parse returns null for the body, so a success response must always hold a
    // parseable account.
    val account = Account.parse(response.parseJson())!!
    response.body?.closeQuietly()
    return account
}
