/*
 * Wraps two autocomplete HTTP calls. Each runs on the IO dispatcher and is sent through the
 * DEFAULT client from ApiClientProvider. call builds a query map, adds the user token and a test
 * flag when they apply, and turns the response's data array into AutoCompleteItem objects one
 * entry at a time. removeRecentKeyword sends a keyword and only checks for success. Both throw
 * HsmoaApiException on an unsuccessful response; otherwise they close the body themselves.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.autoComplete

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserToken
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.createRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody
import com.zalredex.android.subapp.shoppingmoa.util.log.log
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import com.zalredex.android.subapp.shoppingmoa.util.text.encode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.jsonArray
import okhttp3.internal.closeQuietly

object AutoCompleteApi
{
    @JvmStatic
    suspend fun call(query: String?, num: Int): List<AutoCompleteItem> = withContext(Dispatchers.IO) {
        val result = ArrayList<AutoCompleteItem>()
        // num is sent as its decimal string, and query goes in as given, so its value in this map
        // can be null.
        val params = mutableMapOf("mode" to "goods", "query" to query, "version" to "2", "num" to "$num")

        // user_id is only sent when the token is not UserToken.Empty, and it is sent in its
        // toString form.
        if (UserRepository.userToken != UserToken.Empty) {
            params["user_id"] = UserRepository.userToken.toString()
        }

        if (AppContextProvider.isDebugBuild()) {
            params["is_test"] = "1"
        }

        val request = ApiUrls.autoComplete.appendParams(params).createRequest()
        val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request)

        if(!response.isSuccessful) throw HsmoaApiException(response)

        // A missing data key, or a null stored under it, falls back to an empty array, so the call
        // returns an empty list rather than failing.
        val data = (response.parseBody() as Map<*, *>)["data"] as JsonElement?
        val items = data?.jsonArray ?: buildJsonArray { }
        response.body?.closeQuietly()

        for (idx in 0 until items.size) {
            // Each entry is parsed on its own. An entry Gson cannot map is logged and skipped, so
            // the other entries are still returned.
            try {
                val item = AppContextProvider.gson.fromJson(items[idx].toString(), AutoCompleteItem::class.java)
                result.add(item)
            } catch (exception: Exception) {
                exception.log()
            }
        }
        return@withContext result
    }

    @JvmStatic
    suspend fun removeRecentKeyword(keyword: String?) {
        withContext(Dispatchers.IO) {
            // A null keyword is sent as an encoded empty string, and service is always tvshop.
            val params = mapOf("keyword" to (keyword ?: "").encode(), "service" to "tvshop")
            val request = ApiUrls.removeRecentKeyword.appendParams(params).createRequest()
            val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request)
            if(!response.isSuccessful) {
                throw HsmoaApiException(response)
            }
            response.body?.closeQuietly()
        }
    }
}
