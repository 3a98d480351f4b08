/*
 * Forwards two WebChromeClient callbacks to AppBrowserActivity after the default handling: the
 * progress (0 to 100) goes to updateProgress, and each received title goes to setTitleText.
 */
package webclient

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.webView.AppBrowserWebView

/** The in-app browser's chrome client: the loading progress and the page's title go to the bar. */
class AppWebChromeClient(private val activity: AppBrowserActivity, private val webView: AppBrowserWebView) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity.updateProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        // The title can be null; it is passed on unchanged.
        activity.setTitleText(title)
    }
}
