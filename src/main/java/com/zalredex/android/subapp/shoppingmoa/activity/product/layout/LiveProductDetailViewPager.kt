/*
 * A ViewPager that keeps the base touch handling but catches any IllegalArgumentException it
 * throws. The exception is printed and sent to ErrorReporter, and the event is treated as neither
 * intercepted nor consumed, so no crash occurs.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import report.ErrorReporter

class LiveProductDetailViewPager : ViewPager {

    /**
     * The nullable context is force-unwrapped, so passing null throws NullPointerException here.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, set: AttributeSet?) : super(context!!, set)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e:IllegalArgumentException) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }

        // Reached only after an exception is caught, so the event is not intercepted.
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e:IllegalArgumentException) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
        return false
    }
}
