/*
 * Fetches the user's visited search products over HTTP on the IO dispatcher and returns each one
 * paired with its update date. The request URL carries the platform, app version and requested
 * count. Each element of the response's "data" array is decoded twice: "update_date" through
 * BirthDay.Serializer, and the whole element as a SearchProduct. The work is bracketed by
 * ErrorReporter.begin and end with the caller's throwable.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.search

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import model.DatedItem
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJsonObject
import report.ErrorReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.internal.closeQuietly

object SearchProductApi {

    @JvmStatic
    suspend fun getVisitedProducts(count: Int, throwable: Throwable): List<DatedItem<SearchProduct>> = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        // The count becomes the num query value, so a count of 20 is sent as num=20.
        val url = ApiUrls.userVisitSearchProduct.appendParams("os" to "android", "version" to AppContextProvider.versionName, "num" to count.toString(), )
        val res = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(createRequest(url))
        val json = res.parseJsonObject()
        // The body is closed once parsing is done, and only the parsed object is used from here
        // on.
        res.body?.closeQuietly()
        // A missing "data" key, or an element without "update_date", throws here through the
        // non-null assertions.
        val productInfos = json["data"]!!.jsonArray.map {
            val json = it.jsonObject
            DatedItem<SearchProduct>(
                    JsonConverter.decode(BirthDay.Serializer, json["update_date"]!!),
                    JsonConverter.decode(SearchProduct.serializer(), json))
        }
        ErrorReporter.end(throwable)
        productInfos
    }
}
