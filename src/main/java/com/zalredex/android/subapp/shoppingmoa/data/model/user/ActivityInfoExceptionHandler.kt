/*
 * Handles uncaught coroutine exceptions: prints each one, reports it through ErrorReporter, then
 * ends reporting for the named logic.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.user

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import report.ErrorReporter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ActivityInfoExceptionHandler(key: CoroutineExceptionHandler.Key, private val logicName: String):
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Debug builds and handlers without a logic name send the raw exception; otherwise a
        // report built from logicName is sent.
        if (AppContextProvider.isDebugBuild() || logicName == "") ErrorReporter.report(exception)
        else ErrorReporter.report(ErrorReporter.buildReport(logicName, exception))
        ErrorReporter.end(logicName)
    }
}
