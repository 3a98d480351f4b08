/*
 * Asks the force-update endpoint, on the IO dispatcher, about this app version on Android, and
 * turns the JSON reply into a message and an optional link. The caller suspends until the response
 * arrives. The body is closed once it has been parsed, and an empty JSON object gives null instead
 * of a response.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.forceUpdate

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.json.asString
import com.zalredex.android.subapp.shoppingmoa.util.json.asStringOrNull
import com.zalredex.android.subapp.shoppingmoa.data.constant.ApiUrls
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import java.net.URL
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.awaitResponse
import com.zalredex.android.subapp.shoppingmoa.util.http.toJsonObject
import com.zalredex.android.subapp.shoppingmoa.util.http.toRequest

internal object ForceUpdateApi {

    data class CheckResponse(
        val message: String,
        val url: URL?
    )

    suspend fun check(): CheckResponse? = withContext(Dispatchers.IO) {
        val url = ApiUrls.checkForceUpdate.appendParams(
            "app_version" to AppContextProvider.versionName,
            "os" to "android",
        )

        val response = ApiClientProvider.getClient(ServiceType.DEFAULT).awaitResponse(url.toRequest())
        val json = response.toJsonObject()
        /**
         * Closing comes after toJsonObject so that the body is still readable while it is parsed.
         */
        response.body?.closeQuietly()
        if (json.isEmpty()) return@withContext null

        /**
         * A missing msg becomes an empty string. A missing or malformed url gives a null URL,
         * because runCatching turns the failure into null.
         */
        CheckResponse(
            message = json["msg"]?.asStringOrNull ?: "",
            url = runCatching { URL(json["url"]!!.asString) }.getOrNull()
        )
    }
}
