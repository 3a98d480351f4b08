/*
 * Receives the result of loading an extra page of the schedule. The rows reach the list through
 * repository events, so this observer only closes the "TIMELINE_GET_TIMELINE_MORE" report and logs
 * a failure.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import report.ErrorReporter
import util.Logger

/** A page of the schedule before or after the loaded ones; the rows come as repository events. */
class MoreFetchObserver(private val layout: MainTimeLineLayout) : CompletableObserver {
    /**
     * The Disposable is not kept, so this observer never cancels the request.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        ErrorReporter.end("TIMELINE_GET_TIMELINE_MORE")
    }

    /**
     * A failure closes the same report as a success, so the report is ended on either outcome.
     */
    override fun onError(e: Throwable) {
        ErrorReporter.end("TIMELINE_GET_TIMELINE_MORE")
        Logger.e("${MainTimeLineLayout.TAG} 편성표 더 불러오기 실패", e)
    }
}
