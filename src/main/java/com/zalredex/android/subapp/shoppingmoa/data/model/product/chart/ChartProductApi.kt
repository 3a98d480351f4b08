/*
 * Fetches one page of chart products for a category on the IO dispatcher. It builds a query URL
 * with paging and the ranking group, sends a GET, rejects HTTP 400, and parses the body's "list"
 * array into ChartProduct objects. The caller's throwable is passed to ErrorReporter.begin before
 * the request and to ErrorReporter.end after parsing.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product.chart

import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart.MoaChartPreference
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.serialization.parse
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.apiRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.getJsonBody
import com.zalredex.android.subapp.shoppingmoa.util.http.httpClient
import com.zalredex.android.subapp.shoppingmoa.util.http.send
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonArray

object ChartProductApi {
    suspend fun getChart(category1: String, page: Int = 1, size: Int = 10, throwable: Throwable): List<ChartProduct> =
        withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            // Every parameter is sent as a string, so page 2 and size 10 go out as "2" and "10";
            // version is fixed at "11".
            val url = ApiUrls.chart.appendParams(
                "category1" to category1,
                "version" to "11",
                "page" to page.toString(),
                "size" to size.toString(),
                "abtest" to MoaChartPreference.rankingGroup
            )
            val res = httpClient.send(apiRequest(HttpMethod.GET, url))
            // Only status 400 raises HsmoaApiException here; any other status goes on to body
            // parsing.
            if (res.code == 400) {
                throw HsmoaApiException(res, "잘못된 요청")
            }
            // A body without a "list" key throws from !!, and a non-array value throws in
            // jsonArray.
            val jsonArray = getJsonBody(res)["list"]!!.jsonArray

            jsonArray.map {
                // ErrorReporter.end is reached only after every element parses, so any earlier
                // exception skips it.
                parse(ChartProduct.serializer(), it)
            }.also { ErrorReporter.end(throwable) }
        }

}
