/*
 * Submits the emailed switch code and the email address to the account switch endpoint, and
 * returns the OldUser that the server sends back. Its AuthDataForSwitch argument is the type that
 * verifySmsCodeForSwitch returns, and it supplies the account id, the email code and the token
 * used here. Statuses 400, 403 and 409 map to their own exceptions, and any other non-2xx status
 * maps to HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.DuplicateEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenEmailException
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.readBody
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonBody
import okhttp3.internal.closeQuietly

suspend fun AccountApi.verifyEmailCodeForSwitch(authData: AuthDataForSwitch, email: String): OldUser {
    // The JSON is built by string templating, so email and emailCode go between the quotes exactly
    // as they are. The token is sent in the User-Token header, not in a bearer Authorization
    // header.
    val request = ApiRequest(
        HttpMethod.PUT,
        ApiUrls.accountSwitchEmail(authData.id),
        body = """
        {
            "email": "$email",
            "switch_email_code": "${authData.emailCode}"
        }
        """.toJsonBody()
    ).newBuilder()
            .header("User-Token", authData.token.toString())
            .build()

    val response = ApiClientProvider.client(ServiceType.DEFAULT).execute(request)
    when (response.code) {
        400 -> throw HsmoaApiException(response, "\uc798\ubabb\ub41c \uc694\uccad(email = $email)")
        403 -> throw ForbiddenEmailException(response, email)
        409 -> throw DuplicateEmailException(response, email)
    }
    if (!response.isSuccessful) throw HsmoaApiException(response)
    // readBody runs before decode, and the body is closed in also only after the OldUser has been
    // decoded.
    return JsonConverter.decode(OldUser.serializer(), response.readBody())
            .also { response.body?.closeQuietly() }
}
