/*
 * Makes the review calls against the commerce service: liking a review, fetching a short review
 * summary and reporting a review. Each method runs on the IO dispatcher through withTracedContext,
 * builds a request for an ApiUrls endpoint and executes it. Any status other than 200 is thrown as
 * an exception before the body is read, and a 200 body is parsed and then closed. Only the like
 * call maps 404 and 500 to their own exception types.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.reviews

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import coroutine.withTracedContext
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.InternalServerErrorException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody
import com.zalredex.android.subapp.shoppingmoa.util.json.toPlainValue
import kotlinx.coroutines.Dispatchers
import okhttp3.internal.closeQuietly
object ReviewsSummaryApi {

    /**
     * Sends a PUT rather than a GET to the review's like endpoint and decodes the reply into a
     * ReviewLikeResponse.
     */
    @JvmStatic
    suspend fun getReviewsLike(
            reviewId: String,
            errorHandler: Throwable? = null
    ): ReviewLikeResponse {

        return withTracedContext(Dispatchers.IO, errorHandler) {

            val method = HttpMethod.PUT
            val endPoint = ApiUrls.tvshopReviewLike(reviewId)
            val client = ApiClientProvider.client(ServiceType.COMMERCE)

            val request = createRequest(method, endPoint)
            val response = executeRequest(client, request)

            // The empty 200 branch falls through to decoding, and every other status throws before
            // the body is touched.
            when (response.code) {
                200 -> {
                }
                404 -> throw NotFoundException(response)
                500 -> throw InternalServerErrorException(response)
                else -> throw HsmoaApiException(response)
            }

            val result = JsonConverter.decode(ReviewLikeResponse.serializer(), parseBody(response))
            // The body is closed only after parseBody has read it, so the decode never sees a
            // closed stream.
            response.body?.closeQuietly()
            result
        }
    }

    @JvmStatic
    suspend fun getReviewsSummary(
            productId: String,
            sort: ReviewsSortType,
            category: String,
            errorHandler: Throwable? = null
    ): ReviewsSummaryResponse {

        return withTracedContext(Dispatchers.IO, errorHandler) {

            val method = HttpMethod.GET
            // With DESC_SATISFACTION and category "x", the query carries sort=desc_satisfaction,
            // offset=0, category1=x and limit=3, which asks for just the first three reviews.
            val endPoint = ApiUrls.reviewsSummary(productId).appendParams("sort" to sort.rawName, "offset" to "0", "category1" to category, "limit" to "3")

            val client = ApiClientProvider.client(ServiceType.COMMERCE)

            val request = createRequest(method, endPoint)
            val response = executeRequest(client, request)

            // Any status other than 200, including 404 and 500, raises the generic
            // HsmoaApiException.
            when (response.code) {
                200 -> {
                }
                else -> throw HsmoaApiException(response)
            }

            val result = JsonConverter.decode(ReviewsSummaryResponse.serializer(), parseBody(response))
            response.body?.closeQuietly()
            result
        }
    }

    suspend fun putReviewsReport(
            reviewId: String,
            errorHandler: Throwable? = null
    ): String {

        return withTracedContext(Dispatchers.IO, errorHandler) {

            val method = HttpMethod.PUT
            val endPoint = ApiUrls.tvshopReviewsReport(reviewId)
            val client = ApiClientProvider.client(ServiceType.COMMERCE)

            val request = createRequest(method, endPoint)
            val response = executeRequest(client, request)

            when (response.code) {
                200 -> {
                }
                else -> throw HsmoaApiException(response)
            }

            // The body must be a JSON object, or parseBody throws. A missing or null "report_count"
            // makes reportCount the string "null", not an empty value.
            val element = parseBody(response)["report_count"]
            val reportCount = element?.toPlainValue().toString()
            response.body?.closeQuietly()
            // The count is returned as text, and ReviewRepository.sendReviewReport discards it.
            reportCount
        }
    }
}
