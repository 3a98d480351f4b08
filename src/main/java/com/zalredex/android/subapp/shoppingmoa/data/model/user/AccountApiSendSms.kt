/*
 * Requests an SMS code for an existing account by POSTing the phone number to a URL built from the
 * account id. The caller's user token goes in the User-Token header, with no bearer header added.
 * Each expected failure status (400, 401, 404, 409) maps to an exception whose message includes
 * context; any other unsuccessful status becomes a plain HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.SameInputException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.requestBuilder
import okhttp3.internal.closeQuietly
import org.json.JSONObject

suspend fun AccountApi.sendSms(id: OldAccountId, token: UserToken, phoneNumber: String) {
  // sms_type is fixed to "phone_auth", so this call only covers the phone-authentication SMS
  // flavour; the phone value is escaped and quoted by JSONObject.quote.
  val request = requestBuilder(
    method = HttpMethod.POST,
    url = ApiUrls.accountSendSms(id),
    body = jsonBody(
      """
        {
            "phone": ${JSONObject.quote(phoneNumber)},
            "sms_type": "phone_auth"
        }
        """
    )
  ).newBuilder()
   .addHeader("User-Token", token.toString())
   .build()

  val client = ApiClientProvider.forService(ServiceType.DEFAULT)
  val response = client.execute(request)

  when {
    response.code == 400 -> throw HsmoaApiException(response, "잘못된 요청")
    // The 401 and 404 messages interpolate the token and id through their toString results.
    response.code == 401 -> throw HsmoaApiException(response, "사용자 토큰($token)이 계정 ID($id)와 일치하지 않습니다.")
    response.code == 404 -> throw HsmoaApiException(response, "계정 ID($id)는 존재하지 않는 계정입니다.")
    // A 409 becomes SameInputException rather than a generic error, so callers can tell this case
    // apart by type.
    response.code == 409 -> throw SameInputException(response, "현재 핸드폰 번호와 동일합니다.")
    !response.isSuccessful     -> throw HsmoaApiException(response)
  }

  response.body?.closeQuietly()
}
