/*
 * Downloads the main footer and caches the response body in preferences under PrefKey.MAIN_FOOTER
 * as raw JSON text, without parsing it. The work runs on the IO dispatcher, and the given
 * throwable is passed to ErrorReporter before and after the request. MainFooter.parse accepts such
 * a JSON string.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.companyInfo

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import okhttp3.internal.closeQuietly
import util.PrefStore
import report.ErrorReporter

object CompanyInfoApi {

    // Fetches the main footer and stores the raw JSON in preferences.
    @JvmStatic
    suspend fun getInfo(
        throwable: Throwable?
    ) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val client = ApiClientProvider.client(ServiceType.DEFAULT)
        val request = buildRequest(HttpMethod.GET, ApiUrls.mainFooter)
        val apiResponse = client.execute(request)
        // Any status outside 2xx throws here, so preferences keep whatever footer was stored
        // before.
        if (!apiResponse.isSuccessful) throw HsmoaApiException(apiResponse)

        val jsonString = apiResponse.body?.string()
        apiResponse.body?.closeQuietly()
        // A null body skips the write rather than storing anything.
        jsonString?.let {
            PrefStore.put(PrefKey.MAIN_FOOTER, it)
        }

        ErrorReporter.end(throwable)
    }
}
