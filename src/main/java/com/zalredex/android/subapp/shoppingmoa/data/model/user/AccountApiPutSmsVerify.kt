/*
 * Registers a phone number for SMS verification by sending a PUT with a JSON body to the commerce
 * service. The request carries a bearer access token in place of the user-token header. Statuses
 * 409 and 422 become their own exceptions, and the call returns normally only on a successful
 * status.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bearerToken
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.requestBuilder
import okhttp3.internal.closeQuietly
import org.json.JSONObject

suspend fun AccountApi.putSmsVerify(phone: String) {
  // JSONObject.quote adds the surrounding double quotes and escapes embedded quotes or
  // backslashes, so any phone string gives valid JSON. The rebuilt request drops any User-Token
  // header from the shared builder and adds the stored access token as Authorization.
  val request = requestBuilder(
    method = HttpMethod.PUT,
    url = ApiUrls.accountSmsVerify,
    body = jsonBody(
      """
        {
            "phone": ${JSONObject.quote(phone)}
        }
        """
    )
  ).newBuilder()
   .removeHeader("User-Token")
   .addHeader("Authorization", bearerToken(UserRepository.userAuth.accessToken))
   .build()

  val client = ApiClientProvider.forService(ServiceType.COMMERCE)
  val response = client.execute(request)

  // Checking the specific codes before isSuccessful keeps 409 and 422 from falling into the
  // generic HsmoaApiException branch.
  when {
    response.code == 409 -> throw ConflictException(response)
    response.code == 422 -> throw HsmoaApiException(response, "Validate Error")
    !response.isSuccessful -> throw HsmoaApiException(response)
  }

  response.body?.closeQuietly()
}
