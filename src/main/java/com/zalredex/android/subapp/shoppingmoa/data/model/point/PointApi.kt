/*
 * Fetches point data from the commerce service on the IO dispatcher. Each call gets the commerce
 * client, sends a token-authenticated GET to a URL from ApiUrls, and decodes the JSON reply into a
 * serializable model. The summary call wraps its work in withTracedContext. The balance and list
 * calls bracket the request between ErrorReporter.begin and end, passing the caller's throwable.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.point

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import kotlinx.coroutines.Dispatchers
import coroutine.withTracedContext
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker

import kotlinx.coroutines.withContext

import kotlinx.serialization.json.jsonArray

import report.ErrorReporter

import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.requestJson

object PointApi {

    /**
     * A response body that is not a JSON object throws when it is parsed.
     */
    suspend fun getEarnablePointSummary(token: ZalredexAccessToken, throwable: Throwable? = null): EarnablePointSummary = withTracedContext(Dispatchers.IO, throwable) {
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val url = ApiUrls.pointSummary
        // None of the summary fields has a default, so decoding needs every key to be present.
        JsonConverter.decode(EarnablePointSummary.serializer(), client.requestJson(url, HttpMethod.GET, token))
    }

    suspend fun getPointBalanceAvailable(token: ZalredexAccessToken, throwable: Throwable? = null): PointBalance = withContext(Dispatchers.IO) {
        // Pairs with the end call after decoding; both receive the same throwable, null by
        // default.
        ErrorReporter.begin(throwable)
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val url = ApiUrls.pointBalanceAvailable
        val balance = JsonConverter.decode(PointBalance.serializer(), client.requestJson(url, HttpMethod.GET, token))
        ErrorReporter.end(throwable)
        balance
    }

    /**
     * Same flow as getPointBalanceAvailable; only the URL differs.
     */
    suspend fun getPointBalanceExpire(token: ZalredexAccessToken, throwable: Throwable? = null): PointBalance = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val url = ApiUrls.pointBalanceExpire
        val balance = JsonConverter.decode(PointBalance.serializer(), client.requestJson(url, HttpMethod.GET, token))
        ErrorReporter.end(throwable)
        balance
    }

    suspend fun getPointList(token: ZalredexAccessToken, offset: Int, limit: Int, displayStatus: String? = null, throwable: Throwable? = null): List<PointInfo> = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        // A null displayStatus is still sent, as an empty display_status value. For example,
        // offset 20 and limit 10 are passed as the strings "20" and "10".
        val url = ApiUrls.pointTransfer.appendParams("offset" to offset.toString(), "limit" to limit.toString(), "display_status" to (displayStatus ?: ""))
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val res = client.requestJson(url, HttpMethod.GET, token)
        // The list sits under "results". A missing key throws from the !! check, and each array
        // element is decoded on its own as a PointInfo.
        val points = res.get("results")!!.jsonArray.map { JsonConverter.decode(PointInfo.serializer(), it) }
        ErrorReporter.end(throwable)
        return@withContext points
    }

}
