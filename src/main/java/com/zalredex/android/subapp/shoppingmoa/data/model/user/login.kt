/*
 * Logs in with email and password against the commerce service and decodes the reply into a
 * UserAuth. The JSON body is assembled as a text template carrying the escaped email, the
 * encrypted password and the current UserToken, which is also sent as the User-Token header.
 * Status codes 400, 404 and 409 map to their own exceptions before the body is decoded.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException

import crypto.encrypt

import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText

import okhttp3.internal.closeQuietly

import org.json.JSONObject

suspend fun AccountApi.login(email: String, password: String, token: UserToken): UserAuth {
    // The email goes through JSONObject.quote, which supplies its own quotes and escaping, while
    // the password is encrypted before it is placed in the body.
    val request = buildRequest(
        HttpMethod.POST,
        ApiUrls.login,
        body = """
        {
            "email": ${JSONObject.quote(email)},
            "password": "${encrypt(password)}",
            "from_token": "$token"
        }
        """.jsonBody
    ).newBuilder()
        .header("User-Token", token.toString())
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).execute(request)
    when (response.code) {
        // The 400 message includes the email, identifying which login was rejected.
        400 -> throw BadRequestException(response, "잘못된 요청(email = $email)")
        404 -> throw NotFoundException(response)
        409 -> throw ConflictException(response)
        else -> if (!response.isSuccessful) throw HsmoaApiException(response)
    }
    val auth = JsonConverter.decode(UserAuth.serializer(), response.bodyText())
    response.body?.closeQuietly()
    return auth
}
