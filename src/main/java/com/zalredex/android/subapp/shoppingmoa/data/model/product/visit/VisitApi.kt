/*
 * Fetches visited TV-shop products for a user and decodes them into a VisitShortResponse. The work
 * runs on the IO dispatcher inside withTracedContext, which is passed the caller's Throwable. It
 * then builds the URL, takes the commerce client, sends a GET with the access token and decodes
 * the JSON reply.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.visit

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import coroutine.withTracedContext
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.request
import kotlinx.coroutines.Dispatchers

object VisitApi {

    @JvmStatic
    suspend fun getVisitedProducts(token: ZalredexAccessToken, count: Int, trace: Throwable): VisitShortResponse =
        withTracedContext(Dispatchers.IO, trace) {
            // Paging always starts at the first item and count sets the page size, e.g. count 20
            // sends offset=0 and limit=20.
            val url = ApiUrls.userVisitTvshopProduct.appendParams("offset" to "0", "limit" to "$count")
            val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
            val message = client.request(url, HttpMethod.GET, token)
            // Decoding uses the generated serializer, so the reply body must match the
            // VisitShortResponse shape.
            JsonConverter.decode(VisitShortResponse.serializer(), message)
        }
}
