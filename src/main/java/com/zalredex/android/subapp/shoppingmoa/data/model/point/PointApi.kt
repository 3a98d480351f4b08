package com.zalredex.android.subapp.shoppingmoa.data.model.point

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.auth.ZalredexAccessToken

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker

import kotlinx.coroutines.v0_2
import kotlinx.coroutines.withContext

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

import coroutine.CoroutineScopeFactory
import report.ErrorReporter

import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.requestJson

object PointApi {

    /**
     * A response body that is not a JSON object fails the cast with ClassCastException.
     */
    suspend fun getEarnablePointSummary(token: ZalredexAccessToken, throwable: Throwable? = null): EarnablePointSummary = CoroutineScopeFactory.withContextTraced(v0_2.b(), throwable) {
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val url = ApiUrls.pointSummary
        JsonConverter.fromJson(EarnablePointSummary.serializer(), client.requestJson(url, HttpMethod.GET, token) as JsonObject)
    }

    suspend fun getPointBalanceAvailable(token: ZalredexAccessToken, throwable: Throwable? = null): PointBalance = withContext(v0_2.b()) {
        // onRequestEnd below runs only if the request and decoding succeed; any exception skips
        // it.
        ErrorReporter.instance.onRequestStart(throwable)
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val url = ApiUrls.pointBalanceAvailable
        val balance = JsonConverter.fromJson(PointBalance.serializer(), client.requestJson(url, HttpMethod.GET, token) as JsonObject)
        ErrorReporter.instance.onRequestEnd(throwable)
        balance
    }

    suspend fun getPointBalanceExpire(token: ZalredexAccessToken, throwable: Throwable? = null): PointBalance = withContext(v0_2.b()) {
        ErrorReporter.instance.onRequestStart(throwable)
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val url = ApiUrls.pointBalanceExpire
        val balance = JsonConverter.fromJson(PointBalance.serializer(), client.requestJson(url, HttpMethod.GET, token) as JsonObject)
        ErrorReporter.instance.onRequestEnd(throwable)
        balance
    }

    /**
     * offset and limit are sent as given, with no range check.
     */
    suspend fun getPointList(token: ZalredexAccessToken, offset: Int, limit: Int, displayStatus: String? = null, throwable: Throwable? = null): List<PointInfo> = withContext(v0_2.b()) {
        ErrorReporter.instance.onRequestStart(throwable)
        // A null displayStatus is passed as an empty string rather than left out.
        val url = TextChecker.addQueryParameters(ApiUrls.pointTransfer, "offset" to offset.toString(), "limit" to limit.toString(), "display_status" to (displayStatus ?: ""))
        val client = ApiClientProvider.getClient(ServiceType.COMMERCE)
        val res = client.requestJson(url, HttpMethod.GET, token) as JsonObject
        // Throws if "results" is absent or not a JSON array, so onRequestEnd is skipped.
        val points = res.get("results")!!.jsonArray.map { JsonConverter.fromJson(PointInfo.serializer(), it) }
        ErrorReporter.instance.onRequestEnd(throwable)
        return@withContext points
    }

}
