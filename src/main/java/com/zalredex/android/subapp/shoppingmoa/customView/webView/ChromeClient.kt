/*
 * Turns a page's request for a new window into app navigation rather than a second visible web
 * view. A throwaway WebView goes back to the engine, and the first URL the engine asks it to load
 * goes to WebRoutes or, failing that, to a popup page screen.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import java.net.URL
import kotlinx.coroutines.launch
import popup.PopupLauncher

/**
 * The chrome client of the app's web views: a new window a page opens (`window.open`, a link with
 * a target) is not a second web view but the link's place ([WebRoutes]), or else an in-house page
 * screen of its own.
 */
class ChromeClient(private val activity: BaseActivity) : WebChromeClient() {

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val window = WebView(activity)
        // The new window never loads a page itself: its first navigation is always overridden, and
        // the view is destroyed right after routing.
        window.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(popup: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (!WebRoutes.shouldOverride(activity, view, url)) {
                    activity.activityScope.launch { PopupLauncher.launch(activity, URL(url), activity.screenName) }
                }
                popup.destroy()
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = window
        resultMsg.sendToTarget()
        return true
    }
}
