/*
 * Wraps the commerce service's payment endpoints as suspend calls that run on the IO dispatcher.
 * Each method takes a URL from ApiUrls, optionally builds a JSON body with ParamBuilder, and sends
 * it through the COMMERCE client with the caller's access token. The reply is decoded with
 * JsonConverter into a typed response. An optional Throwable tr is passed to ErrorReporter.begin
 * before the request and, in the GET and removal calls, to ErrorReporter.end after decoding. The
 * object keeps no state between calls.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.payment

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponOrderInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderFailureResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderPaymentSuccessResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderSuccessResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod.GET
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod.POST
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType.COMMERCE
import com.zalredex.android.subapp.shoppingmoa.util.http.getJson
import com.zalredex.android.subapp.shoppingmoa.util.http.postJson
import com.zalredex.android.subapp.shoppingmoa.util.http.postJsonWithBody

object PaymentApi {

    /**
     * Posts order_id, plus a nested coupon_info object when coupons are given, to the points
     * payment URL, then picks the decode type by status code; either result is returned as an
     * OrderResponse.
     */
    internal suspend fun orderPointAll(token: ZalredexAccessToken, couponInfoList: List<CouponOrderInfo>, orderId: Int, tr: Throwable? = null): OrderResponse = withContext(Dispatchers.IO) {

        // Error Report - START
        ErrorReporter.begin(tr)

        val url = ApiUrls.paymentsPoint

        val params = ParamBuilder().put("order_id", orderId)

        if (couponInfoList.isNotEmpty()) {
            // Example: two coupons give a body shaped like {order_id, coupon_info: {product: [two
            // entries]}}, while an empty list leaves the coupon_info key out entirely.
            params.put("coupon_info", ParamBuilder().put("product", couponInfoList).build())
        }

        val paramsJson = params.build()

        // postJsonWithBody is used here instead of postJson because the branch below needs the
        // HTTP status as well as the parsed body.
        val (statusCode, parsedResponse) = ApiClientProvider.get(COMMERCE).postJsonWithBody(url, POST, token, paramsJson)

        // 201 (Created) carries a success body, anything else a failure body
        return@withContext if (statusCode == 201) {
            JsonConverter.decode(
                OrderPaymentSuccessResponse.serializer(),
                parsedResponse
            )
        } else {
            // Any status other than 201, including other 2xx codes such as 200, is decoded as a
            // failure body.
            JsonConverter.decode(
                OrderFailureResponse.serializer(),
                parsedResponse
            )
        }
    }

    /**
     * Fetches payment-related information with an authenticated GET that has no query parameters
     * and no body.
     */
    internal suspend fun getRelateInfo(token: ZalredexAccessToken, tr: Throwable? = null): PaymentRelateInfoResponse = withContext(Dispatchers.IO) {

        // Error Report - START
        ErrorReporter.begin(tr)

        val url = ApiUrls.paymentsRelateInformation
        val response = ApiClientProvider.get(COMMERCE).getJson(url, GET, token)

        // Error Report - END
        return@withContext JsonConverter.decode(PaymentRelateInfoResponse.serializer(), response).also { ErrorReporter.end(tr) }
    }

    internal suspend fun getPaymentsInfo(token: ZalredexAccessToken, lookupKey: String, tr: Throwable? = null): OrderSuccessResponse = withContext(Dispatchers.IO) {

        // Error Report - START
        ErrorReporter.begin(tr)

        // The lookup key goes into the query string, not a body, because this is a GET;
        // appendParams attaches it to the paymentsInfo URL.
        val param = mapOf ("lookup_key" to "$lookupKey")

        val url = ApiUrls.paymentsInfo.appendParams(param)
        val response = ApiClientProvider.get(COMMERCE).getJson(url, GET, token)
        // Error Report - END
        return@withContext JsonConverter.decode(OrderSuccessResponse.serializer(), response).also { ErrorReporter.end(tr) }
    }

    /**
     * Lists Moapay payment methods, decoded into the same MoapayInfoResponse type that
     * removeMoapayMethod returns.
     */
    internal suspend fun getMoapayMethods(token: ZalredexAccessToken, tr: Throwable? = null): MoapayInfoResponse = withContext(Dispatchers.IO) {

        // Error Report - START
        ErrorReporter.begin(tr)

        val url = ApiUrls.paymentsMoapayMethods
        val response = ApiClientProvider.get(COMMERCE).getJson(url, GET, token)

        // Error Report - END
        return@withContext JsonConverter.decode(MoapayInfoResponse.serializer(), response).also { ErrorReporter.end(tr) }
    }

    internal suspend fun removeMoapayMethod(token: ZalredexAccessToken, userKey: String, payKey: String, tr: Throwable? = null): MoapayInfoResponse = withContext(
        Dispatchers.IO) {

        // Error Report - START
        ErrorReporter.begin(tr)

        val url = ApiUrls.paymentsRemoveMoapayMethod

        // The body keys are the capitalised PayKey and UserKey, unlike the snake_case order_id
        // used above, so renaming them changes the JSON that is sent.
        val body = ParamBuilder().put("PayKey", payKey).put("UserKey", userKey).build()

        // The result of postJson is decoded directly, so no status code is checked here and every
        // reply is read as a MoapayInfoResponse.
        val response = ApiClientProvider.get(COMMERCE).postJson(url, POST, token, body)

        // Error Report - END
        return@withContext JsonConverter.decode(MoapayInfoResponse.serializer(), response).also { ErrorReporter.end(tr) }
    }
}
