/*
 * Posts to the account switch accept URL for the given OldAccountId, authenticated by the
 * User-Token header, and decodes an OldUser from the reply.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException

import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText

import okhttp3.internal.closeQuietly

suspend fun AccountApi.makeUserTypeSigned(id: OldAccountId, token: UserToken): OldUser {
    val request = buildRequest(HttpMethod.POST, ApiUrls.accountSwitchAccept(id)).newBuilder()
        .header("User-Token", token.toString())
        .build()
    // Unlike the other calls here, this one uses the DEFAULT client, not COMMERCE.
    val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request)
    // There is no per-code mapping: any status outside 200 to 299 throws HsmoaApiException.
    if (!response.isSuccessful) throw HsmoaApiException(response)
    val user = JsonConverter.decode(OldUser.serializer(), response.bodyText())
    response.body?.closeQuietly()
    return user
}
