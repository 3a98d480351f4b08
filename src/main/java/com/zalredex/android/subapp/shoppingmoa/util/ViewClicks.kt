/*
 * Wraps RxBinding click events with throttleFirst, which passes the first click and drops any
 * others within the next second.
 */
package com.zalredex.android.subapp.shoppingmoa.util

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object ViewClicks {

    /**
     * The view's clicks, at most one a second: a double tap acts once.
     */
    @JvmStatic
    fun singleClicks(view: View): Observable<Unit> = view.clicks().throttleFirst(1, TimeUnit.SECONDS)
}
