/*
 * A ViewPager whose paging can be turned on and off at runtime through setPagingEnabled. Paging
 * starts enabled. While it is disabled, canScroll, onInterceptTouchEvent and onTouchEvent return
 * false without calling the base ViewPager, so swipes neither page nor get consumed. Each of these
 * calls is logged.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.topTab

import util.Logger
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
class MainTopTabViewPager : ViewPager {
    private val className = MainTopTabViewPager::class.java.canonicalName
    private var pagingEnabled = true

    val tag: String?
        get() = className

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        Logger.i(className + " " + "canScroll : $checkV $dx $x $y | isPagingEnabled : $pagingEnabled")
        // The && short-circuits, so when paging is disabled the base scroll check never runs.
        return pagingEnabled && super.canScroll(v, checkV, dx, x, y)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        Logger.i(className + " " + "onInterceptTouchEvent : $event")
        // An IllegalArgumentException from the base interception is logged and swallowed, so the
        // event is reported as not intercepted rather than crashing.
        try {
            return pagingEnabled && super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            Logger.i(className + " " + "onInterceptTouchEvent : ")
            e.printStackTrace()
        }

        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger.i(className + " " + "onTouchEvent : $event")
        return pagingEnabled && super.onTouchEvent(event)
    }

    override fun removeView(view: View?) {

        super.removeView(view)
    }

    /**
     * Only stores the flag, which the touch methods read on the next event.
     */
    fun setPagingEnabled(pagingEnabled: Boolean) {
        Logger.i(className + " " + "setPagingEnabled : $pagingEnabled")
        this.pagingEnabled = pagingEnabled
    }
}
