/*
 * Looks up the email address registered to a phone number on the commerce service, using an SMS
 * verification code. The POST body carries the phone number and the code, and the User-Token
 * header is stripped from the request. The userToken parameter never reaches the request; it is
 * only attached to NoSuchUserException when the server answers 404. On success, the "email" field
 * is read as a string and returned.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchUserException
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.serialization.json.JsonPrimitive
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.await
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJson
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import okhttp3.internal.closeQuietly

/**
 * The code is sent quoted, so 1234 goes out as the string "1234", unlike the numeric code in
 * editPhoneNumber.
 */
suspend fun AccountApi.findEmail(
    phoneNumber: String,
    code: Int,
    userToken: UserToken
): String {
    // The phone number is written as an escaped JSON string literal.
    val httpRequest = request(
        HttpMethod.POST,
        ApiUrls.accountFindEmail,
        body = jsonBody(
            """
        {
            "phone": ${JsonPrimitive(phoneNumber)},
            "token": "$code"
        }
        """
        )
    )
        .newBuilder()
        .removeHeader("User-Token")
        .build()
    val response = ApiClientProvider.getClient(ServiceType.COMMERCE).await(httpRequest)
    when (response.code) {
        400 -> throw BadRequestException(response)
        404 -> throw NoSuchUserException(response, userToken)
        409 -> throw ConflictException(response)
    }
    if (!response.isSuccessful) {
        throw HsmoaApiException(response)
    }
    // Throws if the body has no "email" key or if JsonConverter.getString yields null, because the
    // final non-null assertion covers the whole chain.
    val email = response.parseJson()["email"]
        ?.let { JsonConverter.getString(it) }!!
    response.body?.closeQuietly()
    return email
}
