/*
 * Changes the signed-in account's password on the commerce service with a PUT that carries both
 * the current and the new password. Each password is passed through PasswordCipher.encrypt before
 * it goes into the JSON body. As in the other commerce calls, the User-Token header is swapped for
 * an Authorization bearer token. Status codes 400, 401, 404 and 409 map to dedicated exceptions,
 * and any other non-success status maps to HsmoaApiException. Nothing is returned, and success
 * means the call returns normally.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import crypto.PasswordCipher
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.await
import com.zalredex.android.subapp.shoppingmoa.util.http.bearerToken
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import okhttp3.internal.closeQuietly

suspend fun AccountApi.editPassword(
    accessToken: ZalredexAccessToken,
    currentPassword: String,
    newPassword: String,
) {
    // The two fields are encrypted separately, so the server receives two independent cipher
    // strings rather than plaintext.
    val httpRequest = request(
        HttpMethod.PUT, ApiUrls.accountPassword,
        body = jsonBody(
            """
        {
            "password": "${PasswordCipher.encrypt(currentPassword)}",
            "new_password": "${PasswordCipher.encrypt(newPassword)}"
        }
        """
        )
    )
        .newBuilder()
        .removeHeader("User-Token")
        .header("Authorization", accessToken.bearerToken)
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).await(httpRequest)
    // Unlike editInfo, this call gives 409 its own ConflictException, so callers can tell that
    // case apart from a generic failure.
    when (response.code) {
        400 -> throw BadRequestException(response)
        401 -> throw AccessTokenExpiredException(response)
        404 -> throw NotFoundException(response)
        409 -> throw ConflictException(response)
    }
    if (!response.isSuccessful) {
        throw HsmoaApiException(response)
    }
    response.body?.closeQuietly()
}
