/*
 * Fetches the main top tabs from the common tabs endpoint on the IO dispatcher and decodes each
 * element of the JSON "results" array into a TopTabItem. Unsuccessful statuses raise
 * HsmoaApiException. A successful body is read, then closed, and the items are decoded and given
 * lower-case aliases.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.mainTopTab

import kotlinx.coroutines.Dispatchers
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonArray
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.awaitResponse
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.jsonBody
import okhttp3.internal.closeQuietly
import java.util.Locale

object MainTopTabApi {

    suspend fun getMainTopTabs(): List<TopTabItem> = withContext(Dispatchers.IO) {
        val client = ApiClientProvider.get(ServiceType.DEFAULT)
        val request = buildRequest(HttpMethod.GET, ApiUrls.commonTabs)
        val response = client.awaitResponse(request)
        when (response.code) {
            // Matched before the generic check so this status carries its own message.
            422 -> throw HsmoaApiException(response, "잘못된 요청")
        }
        if (!response.isSuccessful) throw HsmoaApiException(response)

        // A body without "results" fails at the non-null assertion, and a non-array value fails in
        // jsonArray.
        val results = response.jsonBody()["results"]!!.jsonArray

        response.body?.closeQuietly()

        // Aliases are normalised to lower case
        results.map {
            JsonConverter.decode(TopTabItem.serializer(), it)
        }.map {
            // Locale.ROOT avoids locale-specific case rules, so "TITLE" becomes "title" whatever
            // the device locale.
            it.copy(alias = it.alias.lowercase(Locale.ROOT))
        }
    }
}
