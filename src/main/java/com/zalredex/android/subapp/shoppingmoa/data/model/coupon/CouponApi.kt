/*
 * Fetches the available-coupon count and submits coupon orders to the commerce service, running
 * both calls on the IO dispatcher. Each call hands its optional throwable to ErrorReporter before
 * and again after the request. The count call reads the total field of a GET reply. The order call
 * builds its request by hand so it can replace the User-Token header with a bearer Authorization
 * header from UserRepository.userAuth. It then decodes the body into a CouponSuccessResponse.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException

import com.zalredex.android.subapp.shoppingmoa.util.json.asInt
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.apiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.bearer
import com.zalredex.android.subapp.shoppingmoa.util.http.bodyText
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.newRequest

import okhttp3.internal.closeQuietly

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CouponApi {
    /**
     * Both offset and limit are sent as 0 and only the total field of the reply is read, so a
     * reply without total yields null.
     */
    suspend fun getCouponAvailable(token: ZalredexAccessToken, throwable: Throwable? = null): Int? {
        return withContext(Dispatchers.IO) {
            ErrorReporter.report(throwable)
            val url = ApiUrls.couponAvailable.appendParams("offset" to "0", "limit" to "0")
            val response = ApiClientProvider.client(ServiceType.COMMERCE).apiRequest(
                url,
                HttpMethod.GET,
                token
            )
            // apiRequest throws if the response is not a JSON object.
            val couponCount = response["total"]?.asInt
            ErrorReporter.report(throwable)
            couponCount
        }
    }

    /**
     * jsonString goes out unchanged as the request body, so callers must serialize the order
     * themselves.
     */
    suspend fun postCouponsOrder(jsonString: String, throwable: Throwable? = null): CouponSuccessResponse {
        return withContext(Dispatchers.IO) {
            ErrorReporter.report(throwable)
            val requestBody = jsonString.jsonBody
            // The order endpoint authenticates with a bearer token instead of the User-Token header
            val request = newRequest(HttpMethod.POST, ApiUrls.couponsOrder, body = requestBody)
                .newBuilder()
                .removeHeader("User-Token")
                .header("Authorization", bearer(UserRepository.userAuth.accessToken))
                .build()
            val response = ApiClientProvider.client(ServiceType.COMMERCE).executeRequest(request)
            // Only a 200 is decoded. A 403 throws ForbiddenException, and any other status throws
            // HsmoaApiException, both built from the response, so the steps below run only after a
            // 200.
            val res = when (response.code) {
                200 -> JsonConverter.decode(CouponSuccessResponse.serializer(), response.bodyText())
                403 -> throw ForbiddenException(response)
                else -> throw HsmoaApiException(response)
            }
            response.body?.closeQuietly()
            ErrorReporter.report(throwable)
            res
        }
    }
}
