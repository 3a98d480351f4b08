/*
 * Asks the commerce service to text a phone number as part of recovering an account email. It
 * sends a PUT whose JSON body holds only the quoted phone. The request strips User-Token and adds
 * no Authorization header, so it goes out without user credentials from this code. Statuses 400,
 * 404 and 409 map to typed exceptions, and other unsuccessful statuses raise HsmoaApiException.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchUserException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.requestBuilder
import okhttp3.internal.closeQuietly
import org.json.JSONObject

suspend fun AccountApi.sendSmsForFindEmail(phoneNumber: String) {
  val request = requestBuilder(
    method = HttpMethod.PUT,
    url = ApiUrls.accountFindEmail,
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

  val client = ApiClientProvider.forService(ServiceType.COMMERCE)
  val response = client.execute(request)

  when {
    response.code == 400 -> throw BadRequestException(response)
    // The token attached to NoSuchUserException is read from UserRepository at throw time. It is
    // not taken from the request, which carried no token.
    response.code == 404 -> throw NoSuchUserException(response, UserRepository.userToken)
    response.code == 409 -> throw ConflictException(response)
    !response.isSuccessful -> throw HsmoaApiException(response)
  }

  // The body is closed only on this success path; each branch above throws before reaching it.
  response.body?.closeQuietly()
}
