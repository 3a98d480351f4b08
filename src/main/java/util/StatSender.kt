/*
 * Every stat method ends in send. send switches to the IO dispatcher, turns each parameter value
 * into its string (a null stays null) and appends the parameters to the URL. It then runs a GET on
 * the DEFAULT client and closes the response without reading it. The from variants merge a "from"
 * entry into the parameters, and sendLoginStat resolves its step path against StatUrls.base.
 */
package util

import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import extensions.resolve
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
            // Values are stringified here; for example, the Long 1234 becomes "1234".
            val request = Request.Builder().url(url.appendParams(params.mapValues { it.value?.toString() })).build()
            // Closing releases the connection; the body is never read.
            ApiClientProvider.getClient(ServiceType.DEFAULT).execute(request).close()
        } catch (e: Exception) {
            // Any Exception, from building the request or from the call, is reported with the URL
            // in its title and swallowed, so the coroutine returns normally.
            ErrorReporter.report(ErrorReporter.buildReport("STAT $url", e))
        }
    }

    /** [send] with the screen the user came from as "from". */
    suspend fun sendWithFrom(url: URL, from: String?) = sendWithFrom(url, emptyMap(), from)

    /**
     * Map plus replaces any "from" already in params with this one.
     */
    suspend fun sendWithFrom(url: URL, params: Map<String, Any?>, from: String?) = send(url, params + ("from" to from))

    /** A step of the login funnel ("join", ...) as /stat/login/<step>, with the screen it started from. */
    suspend fun sendLoginStat(from: String?, step: String, trigger: String?, type: String?) =
        send(StatUrls.base.resolve("/stat/login/$step"), mapOf("from" to from, "trigger" to trigger, "type" to type))

    /** The schedule (timeline) opened at [millis]. */
    @JvmStatic
    suspend fun sendScheduleView(millis: Long) = send(StatUrls.scheduleView, mapOf("time" to millis))
}
