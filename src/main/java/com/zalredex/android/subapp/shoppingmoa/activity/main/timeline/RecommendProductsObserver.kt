/*
 * Receives the completion of a request for recommended products. The products arrive through a
 * repository event, so success needs no action here.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.timeline

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import report.ErrorReporter

/** The recommendations under a broadcast; they come into the list as a repository event. */
class RecommendProductsObserver(private val layout: MainTimeLineLayout) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    /**
     * A failure goes to ErrorReporter and the list stays as it was.
     */
    override fun onError(e: Throwable) = ErrorReporter.report(e)
}
