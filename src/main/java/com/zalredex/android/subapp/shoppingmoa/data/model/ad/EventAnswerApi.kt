/*
 * Wraps two network calls for answer-type event ad groups: checking whether the user has already
 * joined, and joining with a phone number. Both switch to the IO dispatcher and run between
 * ErrorReporter.begin and ErrorReporter.end with the caller's throwable. Each builds the URL from
 * ApiUrls plus event_id and type=answer, executes it on the DEFAULT client, and reads the JSON
 * body. The body is closed before any field is read.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.ad

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.text.encode
import com.zalredex.android.subapp.shoppingmoa.util.json.asInt
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.internal.closeQuietly
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.executeRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.readJsonBody

object EventAnswerApi {

    /**
     * 광고그룹 참여여부 확인 API
     */
    @JvmStatic
    suspend fun checkJoinedIn(id: MoaAdId, throwable: Throwable): Boolean {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            val url =
                ApiUrls.getEventAnswerInfo.appendParams("event_id" to id.toString(), "type" to "answer", )
            val client = ApiClientProvider.getClient(ServiceType.DEFAULT)
            val request = createRequest(url)
            val response = client.executeRequest(request)
            val json = response.readJsonBody()
            response.body?.closeQuietly()
            // The result is true when count is positive, so 0 gives false and 3 gives true. A
            // missing count field throws from the !! instead of returning false.
            val count = json["count"]!!.asInt
            (count > 0).also { ErrorReporter.end(throwable) }
        }
    }

    /**
     * 광고그룹 참여 API (이벤트 응모)
     */
    @JvmStatic
    suspend fun joinIn(
        ad: ProductDetailEventAlarmAd,
        phoneNumber: String,
        throwable: Throwable,
    ): Int {
        return withContext(Dispatchers.IO) {
            ErrorReporter.begin(throwable)
            // The value parameter holds a JSON object whose phone is written through
            // JsonPrimitive, so the number is quoted and escaped: 123 becomes {"phone": "123"}.
            // That whole string is then encoded. start_date is the ad's start time formatted as
            // yyyyMMdd.
            val url =
                ApiUrls.joinInEvent.appendParams("event_id" to ad.id.toString(), "type" to "answer", "start_date" to ad.startTime.format("yyyyMMdd"), "value" to """{"phone": ${JsonPrimitive(phoneNumber)}}""".encode(), )
            val client = ApiClientProvider.getClient(ServiceType.DEFAULT)
            val request = createRequest(url)
            val response = client.executeRequest(request)
            val json = response.readJsonBody()
            response.body?.closeQuietly()
            (json["data"]!!.asInt).also { ErrorReporter.end(throwable) }
        }
    }

}
