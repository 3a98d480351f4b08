package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.DuplicateEmailException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenEmailException
import json.JsonConverter
import network.ApiClientProvider
import network.ApiRequest
import network.HttpMethod
import network.ServiceType
import network.execute
import network.readBody
import network.toJsonBody
import okhttp3.internal.closeQuietly

suspend fun verifyEmailCodeForSwitch(authData: AuthDataForSwitch, email: String): OldUser {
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
    return JsonConverter.decode(OldUser.serializer(), response.readBody())
            .also { response.body?.closeQuietly() }
}
