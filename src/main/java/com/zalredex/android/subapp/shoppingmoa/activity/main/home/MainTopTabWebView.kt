/*
 * Lets a web view inside a pager decide when the pager may swipe: a touch down disables pager
 * swiping through the fragment, and an overscroll, meaning the page hit its edge, enables it
 * again. setFragment must be called before the first touch or overscroll, because webViewFragment
 * is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.zalredex.android.subapp.shoppingmoa.activity.main.topTab.WebViewFragment
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView

class MainTopTabWebView: CustomWebView {

    internal var webView: MainTopTabWebView = this
    private lateinit var webViewFragment: WebViewFragment

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        webViewFragment.setViewPager(true)
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch event goes to the web view first and then reports true, so the view consumes
        // all events, not only the down event.
        super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            webViewFragment.setViewPager(false)
            return true
        } else {
            return true
        }
    }

    fun setFragment(webViewFragment: WebViewFragment) {
        this.webViewFragment = webViewFragment
    }


}
