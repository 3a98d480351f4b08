/*
 * Sends an SMS to a phone number for the account-switch flow, POSTing the quoted phone to a URL
 * built from an OldUserId. The request removes the User-Token header and adds no bearer token. 403
 * and 404 responses become ForbiddenPhoneNumberException and NoSuchPhoneNumberException so callers
 * can react to each by type. Any other unsuccessful status becomes HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenPhoneNumberException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchPhoneNumberException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.requestBuilder
import okhttp3.internal.closeQuietly
import org.json.JSONObject

suspend fun AccountApi.sendSmsForSwitch(id: OldUserId, phoneNumber: String) {
  val request = requestBuilder(
    method = HttpMethod.POST,
    url = ApiUrls.accountSwitchSendSms(id),
    body = jsonBody(
      """
        {
            "phone": ${JSONObject.quote(phoneNumber)}
        }
        """
    )
  ).newBuilder()
   .removeHeader("User-Token")
   .build()

  val client = ApiClientProvider.forService(ServiceType.DEFAULT)
  val response = client.execute(request)

  // The 403 and 404 branches must stay above the isSuccessful check, or both statuses would
  // surface only as HsmoaApiException.
  when {
    response.code == 403 -> throw ForbiddenPhoneNumberException(response)
    response.code == 404 -> throw NoSuchPhoneNumberException(response)
    !response.isSuccessful -> throw HsmoaApiException(response)
  }

  response.body?.closeQuietly()
}
