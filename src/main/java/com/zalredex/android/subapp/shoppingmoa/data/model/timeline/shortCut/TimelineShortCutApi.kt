/*
 * Fetches the timeline shortcut list with a GET request on the IO dispatcher and throws
 * HsmoaApiException for a 422 or any other unsuccessful status. On success it reads the "results"
 * JSON array, decodes each element into a TimelineShortCut and lowercases its alias.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.timeline.shortCut

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException

import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.internal.closeQuietly

import kotlinx.serialization.json.jsonArray

import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody

object TimelineShortCutApi {
    suspend fun getTimelineShortCut(): List<TimelineShortCut> = withContext(Dispatchers.IO) {
        val client = ApiClientProvider.getClient(ServiceType.DEFAULT)
        buildRequest(
            HttpMethod.GET,
            ApiUrls.timelineShortCut
        ).run {
            client.execute(this)
        }.run {
            // The 422 check runs before the general success test so that this status gets its own
            // message.
            if(code == 422) throw HsmoaApiException(this, "잘못된 요청")
            if(!isSuccessful) throw HsmoaApiException(this)

            // The "!!" throws if the parsed body has no "results" key.
            val results = this.parseBody()["results"]!!
                .jsonArray
            // The body is closed once the array is extracted, because decoding below uses only the
            // parsed array.
            body?.closeQuietly()

            results
                .map {
                    JsonConverter.decode(TimelineShortCut.serializer(), it)
                }.map {
                    it.copy(alias = it.alias.lowercase())
                }
        }

    }
}
