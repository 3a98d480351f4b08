/*
 * Wraps the commerce order endpoints as suspend functions that run on the IO dispatcher. Each one
 * builds a URL from ApiUrls, sends it through the COMMERCE client and turns the reply into a
 * model, a Boolean or nothing. orderProducts builds its request by hand and maps status codes
 * itself. The others rely on requestJson. Several accept an optional error, which they pass to
 * ErrorReporter around the request. The only outside state read is CartRepository.jsonBody, taken
 * when an order is placed.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponOrderInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.AccessTokenExpiredException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.bearerToken
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.newRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.requestJson
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonObject
import okhttp3.internal.closeQuietly
import com.zalredex.android.subapp.shoppingmoa.util.json.ParamBuilder
import com.zalredex.android.subapp.shoppingmoa.util.json.asBoolean
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import report.ErrorReporter
object OrderApi {
    suspend fun orderProducts(
        token: ZalredexAccessToken,
        couponInfoList: List<CouponOrderInfo>,
        productsIds: List<Int>,
        shippingId: Int,
        point: Long,
        error: Throwable? = null
    ): OrderResponse = withContext(Dispatchers.IO) {
        // The optional error is handed to ErrorReporter before anything is sent, and again once a
        // result has been decoded.
        ErrorReporter.report(error)

        // request_info is whatever CartRepository.jsonBody holds at call time, so the cart state
        // must already be set before ordering.
        val body = ParamBuilder()
            .put("cart_product_ids", productsIds)
            .put("shipping_address_id", shippingId)
            .put("point_amount", point)
            .put("request_info", CartRepository.jsonBody)
            .apply {
                // With an empty coupon list the coupon_info key is left out entirely. Otherwise it
                // is nested as coupon_info → product → the list.
                if(couponInfoList.isNotEmpty()) {
                    put(
                        "coupon_info",
                        ParamBuilder()
                            .put("product", couponInfoList)
                            .build()
                    )
                }
            }
            .toRequestBody()

        // The request from newRequest is rebuilt so that any User-Token header it carried is
        // dropped and the access token goes in as a Bearer Authorization header.
        val request = newRequest(HttpMethod.POST, ApiUrls.orderProducts, body = body)
            .newBuilder()
            .removeHeader("User-Token")
            .addHeader("Authorization", token.bearerToken())
            .build()

        // The raw response is used here instead of requestJson, so that both 200 and 201 can be
        // turned into different response types below.
        val response = ApiClientProvider.getClient(ServiceType.COMMERCE).executeRequest(request)

        // 200 carries a failure result, 201 a payment result; the body is only read on these two
        val result: OrderResponse = when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                JsonConverter.decode(OrderFailureResponse.serializer(), response.toJsonObject())
            }
            HttpURLConnection.HTTP_CREATED -> {
                JsonConverter.decode(OrderPaymentResponse.serializer(), response.toJsonObject())
            }
            // Each listed error status maps to its own exception that carries the response; for
            // example, 401 becomes AccessTokenExpiredException. Any other code, including a 2xx
            // such as 204, falls to HsmoaApiException.
            HttpURLConnection.HTTP_BAD_REQUEST -> throw BadRequestException(response)
            HttpURLConnection.HTTP_UNAUTHORIZED -> throw AccessTokenExpiredException(response)
            HttpURLConnection.HTTP_FORBIDDEN -> throw ForbiddenException(response)
            HttpURLConnection.HTTP_NOT_FOUND -> throw NotFoundException(response)
            HttpURLConnection.HTTP_CONFLICT -> throw ConflictException(response)
            else -> throw HsmoaApiException(response)
        }

        // This point is reached only after a successful decode, so the body is closed once its
        // JSON has been read.
        response.body?.closeQuietly()
        ErrorReporter.report(error)

        result
    }

    /**
     * Reads the V2 detail endpoint. A decoding failure propagates to the caller here, unlike in
     * getOrderList.
     */
    suspend fun getOrderDetail(token: ZalredexAccessToken, orderId: Int) = withContext(Dispatchers.IO) {
        val url = ApiUrls.orderDetailV2(orderId)
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.GET, token)
        JsonConverter.decode(OrderDetail.serializer(), json)
    }

    /**
     * Sends a DELETE to the non-V2 detail URL and returns nothing. The error is reported first,
     * and again only if the reply JSON has any content.
     */
    suspend fun deleteOrderDetail(token: ZalredexAccessToken, orderId: Int, error: Throwable? = null) = withContext(Dispatchers.IO) {
        ErrorReporter.report(error)

        val url = ApiUrls.orderDetail(orderId)
        val deleteResult = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.DELETE, token)

        if (deleteResult.isNotEmpty()) {
            ErrorReporter.report(error)
        }
    }

    suspend fun checkDeleteOrder(token: ZalredexAccessToken, orderId: Int) = withContext(Dispatchers.IO) {
        val url = ApiUrls.orderCheckDelete(orderId)
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.GET, token)

        // Yields true only when the reply has content and success is the boolean true. A missing
        // key or false gives false.
        json.isNotEmpty() && json["success"]?.asBoolean == true
    }

    suspend fun getSellerState(token: ZalredexAccessToken, productId: String) = withContext(Dispatchers.IO) {
        val url = ApiUrls.getSellerState(productId)
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.GET, token)

        val state = json["registration_state"].asString
        // Only the exact state seller_approved counts. Every other value gives false.
        state == "seller_approved"
    }

    suspend fun checkWriteReviewOrder(token: ZalredexAccessToken, orderId: Int) = withContext(Dispatchers.IO) {
        val url = ApiUrls.orderCheckWriteReview(orderId)
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.GET, token)

        // A missing result key counts as false.
        json["result"]?.asBoolean == true
    }

    suspend fun cancelDepositOrder(token: ZalredexAccessToken, orderId: Int) = withContext(Dispatchers.IO) {
        val url = ApiUrls.orderCancelDeposit(orderId)
        // The POST carries no body. Success is judged only by whether the reply JSON is non-empty.
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.POST, token)

        json.isNotEmpty()
    }

    suspend fun setOrderDecision(token: ZalredexAccessToken, orderProductId: Int) = withContext(Dispatchers.IO) {
        val url = ApiUrls.orderDecision
        // The body holds just order_product_id. As with cancellation, any non-empty reply counts
        // as success.
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.POST, token, ParamBuilder()
                .put("order_product_id", orderProductId)
                .toRequestBody())

        json.isNotEmpty()
    }

    suspend fun editOrderProductShipping(
        token: ZalredexAccessToken, orderId: Int,
        shippingMessage: String?,
        recipient: String?,
        recipientPhone1: String?,
        recipientPhone2: String?,
        shippingAddress: String?,
        shippingAddressDetail: String?,
        zipCode: String?,
    ) = withContext(Dispatchers.IO) {
        val url = ApiUrls.orderDetail(orderId)
        // A null argument leaves its key out of the PATCH body, while an empty string is still
        // sent. For example, passing only zipCode sends a body with zip_code alone. The reply is
        // decoded as the updated OrderDetail.
        val body = ParamBuilder()
            .apply {
                if (shippingMessage != null) add("shipping_message", shippingMessage)
                if (recipient != null) add("recipient", recipient)
                if (recipientPhone1 != null) add("recipient_phone1", recipientPhone1)
                if (recipientPhone2 != null) add("recipient_phone2", recipientPhone2)
                if (shippingAddress != null) add("shipping_address", shippingAddress)
                if (shippingAddressDetail != null) add("shipping_address_detail", shippingAddressDetail)
                if (zipCode != null) add("zip_code", zipCode)
            }
            .toRequestBody()

        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.PATCH, token, body)

        JsonConverter.decode(OrderDetail.serializer(), json)
    }

    suspend fun getOrderList(
        token: ZalredexAccessToken,
        offset: Int = 0,
        limit: Int = 0,
        error: Throwable? = null
    ): OrderListResponse? = withContext(Dispatchers.IO) {
        ErrorReporter.report(error)

        // Both values are sent as query strings. With the defaults the URL gets offset=0 and
        // limit=0.
        val params = mapOf(
            "offset" to "$offset",
            "limit" to "$limit"
        )
        val url = ApiUrls.orderProductsV2.appendParams(params)
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.GET, token)
        // A decoding failure is reported and turned into null. Failures inside requestJson are not
        // caught here and reach the caller.
        val result = try {
            JsonConverter.decode(OrderListResponse.serializer(), json)
        } catch (exception: Exception) {
            ErrorReporter.report(exception)
            null
        }

        // The error is reported again after the request, whether or not decoding succeeded.
        ErrorReporter.report(error)

        result
    }

    suspend fun getOrderListProductGroup(
        token: ZalredexAccessToken,
        orderId: Int,
    ): OrderListProductGroup? = withContext(Dispatchers.IO) {
        // Reuses the V2 order list endpoint filtered by order_id and keeps only the first group.
        val params = mapOf(
            "order_id" to "$orderId"
        )
        val url = ApiUrls.orderProductsV2.appendParams(params)
        val json = ApiClientProvider.getClient(ServiceType.COMMERCE).requestJson(url, HttpMethod.GET, token)
        val result = try {
            // An empty results list makes first() throw NoSuchElementException. It is caught
            // below, so the caller gets null, the same as for a decoding failure.
            JsonConverter.decode(OrderListResponse.serializer(), json).results.first()
        } catch (exception: Exception) {
            ErrorReporter.report(exception)
            null
        }

        result
    }
}
