/*
 * Contract between a tab that hosts a web page and the web bridge.
 */
package com.zalredex.android.subapp.shoppingmoa.webView

import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow

/** A main tab that shows a web page: the bridge finds the tab by its web view and hands it the page's window. */
interface WebViewContainer {
    val webView: CustomWebView

    /**
     * Called with the page's window data so the tab can show its title.
     */
    fun setWebViewTitle(model: WebViewWindow)
}
