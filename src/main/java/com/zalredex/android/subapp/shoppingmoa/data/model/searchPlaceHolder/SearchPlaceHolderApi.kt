/*
 * Fetches the search placeholder data for the current user. It awaits the A/B type from remote
 * config, stores that type on SearchPlaceHolder, and then requests
 * ApiUrls.getSearchPlaceHolderInfo with the user token and type. It returns the parsed JSON, and
 * the whole call runs on Dispatchers.IO between ErrorReporter.begin and end. It never calls
 * SearchPlaceHolder.parse itself.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder

import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import config.FRemoteConfig
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.buildRequest
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import com.zalredex.android.subapp.shoppingmoa.util.http.parseJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import okhttp3.internal.closeQuietly
import report.ErrorReporter
import util.Logger

object SearchPlaceHolderApi {
    @JvmStatic
    suspend fun getSearchPlaceHolder(throwable: Throwable) = withContext(Dispatchers.IO) {
        ErrorReporter.begin(throwable)

        Logger.log("getSearchPlaceHolder ")

        // AB test type comes from remote config
        val abTestType: String = FRemoteConfig.getSearchPlaceHolderType().await()
        SearchPlaceHolder.abTestType = abTestType

        val url = ApiUrls.getSearchPlaceHolderInfo
        // "abtest" reads the value back through the getter. On a non-real server, that means the
        // preference value is sent, not the remote config value that was just assigned.
        val params = mapOf(
            "xid" to UserRepository.userToken.asString,
            "abtest" to SearchPlaceHolder.abTestType
        )

        val response = ApiClientProvider.instance.get(ServiceType.DEFAULT)
            .execute(
                buildRequest(
                    url,
                    params
                )
            )

        val result = parseJson(response)
        // The body is closed only after parseJson has returned, and closeQuietly ignores any error
        // raised while closing it.
        response.body?.closeQuietly()

        ErrorReporter.end(throwable)

        result
    }
}
