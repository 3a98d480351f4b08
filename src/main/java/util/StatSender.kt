package util

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiClientProvider
import com.zalredex.android.subapp.shoppingmoa.util.http.ServiceType
import com.zalredex.android.subapp.shoppingmoa.util.http.execute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import report.ErrorReporter
import java.net.URL

/**
 * Usage statistics: a GET of a StatUrls address with the event's parameters as its query. A stat
 * that cannot be sent is reported and dropped; it never fails the caller.
 */
object StatSender {
    @JvmStatic
    @JvmOverloads
    suspend fun send(url: URL, params: Map<String, Any?> = emptyMap()) = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url.appendParams(params.mapValues { it.value?.toString() })).build()
            ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request).close()
        } catch (e: Exception) {
            ErrorReporter.report(ErrorReporter.buildReport("STAT $url", e))
        }
    }
}
