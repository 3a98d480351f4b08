/*
 * Fetches brand information for a product id. The pdid is appended as a query parameter to the
 * brandInfoByPdid URL and sent as a GET with the DEFAULT client on the IO dispatcher. The parsed
 * body is then decoded into ProductBrandResponse with its kotlinx serializer. ErrorReporter.begin
 * and end are called with the caller-supplied throwable around this work.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.brand

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.HttpMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchProductException
import com.zalredex.android.subapp.shoppingmoa.util.http.parseBody
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly

object BrandApi {
    /**
     * throwable defaults to null and is only passed on to ErrorReporter.
     */
    internal suspend fun getBrandInfoByPdid(pdid: String?, throwable: Throwable? = null): ProductBrandResponse = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)
        val params = mutableMapOf("pdid" to pdid)
        val url = ApiUrls.brandInfoByPdid.appendParams(params)
        val request = buildRequest(HttpMethod.GET, url)
        val response = ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request)

        // 404 is checked before isSuccessful because a 404 is also unsuccessful. This order makes
        // a missing product raise NoSuchProductException instead of the general HsmoaApiException.
        if (response.code == 404) {
            throw NoSuchProductException(response)
        }

        if (!response.isSuccessful)  {
            throw HsmoaApiException(response)
        }

        val result = JsonConverter.decode(ProductBrandResponse.serializer(), response.parseBody())
        response.body?.closeQuietly()
        ErrorReporter.end(throwable)
        return@withContext result
    }
}
