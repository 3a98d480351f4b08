/*
 * Updates the account's display name with a PUT to the default service, using the same header swap
 * as the verification call: User-Token is removed and the access token is sent as a bearer
 * Authorization header. A 400 response raises BadRequestException and other failures raise
 * HsmoaApiException. A successful response is closed without being read.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bearerToken
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.requestBuilder
import okhttp3.internal.closeQuietly
import org.json.JSONObject

suspend fun AccountApi.saveName(name: String) {
  // Quoting the name through JSONObject.quote escapes characters such as quotes or newlines that
  // would otherwise break the hand-written JSON template.
  val request = requestBuilder(
    method = HttpMethod.PUT,
    url = ApiUrls.accountName,
    body = jsonBody(
      """
        {
            "name": ${JSONObject.quote(name)}
        }
        """
    )
  ).newBuilder()
   .removeHeader("User-Token")
   .addHeader("Authorization", bearerToken(UserRepository.userAuth.accessToken))
   .build()

  val client = ApiClientProvider.forService(ServiceType.DEFAULT)
  val response = client.execute(request)

  when {
    response.code == 400 -> throw BadRequestException(response)
    // A 422 response ends in the same exception type as the generic failure branch below.
    response.code == 422 -> throw HsmoaApiException(response)
    !response.isSuccessful     -> throw HsmoaApiException(response)
  }

  response.body?.closeQuietly()
}
