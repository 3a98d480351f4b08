/*
 * Fetches an old-style account by ID from the default service, authenticating with the User-Token
 * header. If a previous account is given, the response is layered over it before parsing. A 401 or
 * 404 raises HsmoaApiException with a message naming the token or the ID, and any other failure
 * raises it without one.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import kotlinx.serialization.json.JsonObject
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.await
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJson
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import okhttp3.internal.closeQuietly

suspend fun AccountApi.getInfo(
    id: OldAccountId,
    token: UserToken,
    previousValue: Account? = null
): Account {
    val httpRequest = request(HttpMethod.GET, ApiUrls.account(id))
        .newBuilder()
        .header("User-Token", token.toString())
        .build()
    val response = ApiClientProvider.getClient(ServiceType.DEFAULT).await(httpRequest)
    when (response.code) {
        401 -> throw HsmoaApiException(response, "사용자 토큰($token)이 계정 ID($id)와 일치하지 않습니다.")
        404 -> throw HsmoaApiException(response, "계정 ID($id)는 존재하지 않는 계정입니다.")
    }
    if (!response.isSuccessful) {
        throw HsmoaApiException(response)
    }
    // Fields from the response override those of the previously known account.
    val json = response.parseJson()
        .run { previousValue?.let { JsonObject(it.asJson + this) } ?: this }
    response.body?.closeQuietly()
    // Throws if Account.oldParse returns null for the merged JSON.
    return Account.oldParse(json)!!
}
