/*
 * Keeps http and https navigation inside the WebView and hands every other scheme to
 * WebRoutes.shouldOverride. Each page start records the URL and shows it in the bar. Each page
 * finish refreshes the back and forward buttons and dismisses the loading dialog.
 */
package webclient

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.WebRoutes

/**
 * The in-app browser's web view client: web pages load in place, the bar shows the site of the
 * page and the back/forward buttons what history allows; other apps' links (payment, card, store,
 * share) open those apps, and `buzznihybrid:` commands run.
 */
class AppWebViewClient(private val activity: AppBrowserActivity) : WebViewClient() {

    private var currentUrl: String? = null

    /** The page the bar shows; null after going back, until the next page starts. */
    fun setCurrentUrl(url: String?) {
        currentUrl = url
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // Returning false lets the WebView load web pages itself.
        if (url.startsWith("http://") || url.startsWith("https://")) return false
        // A scheme such as intent: or tel: reaches here, and WebRoutes' answer decides whether the
        // WebView still tries to load it.
        return WebRoutes.shouldOverride(activity, view, url)
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // currentUrl is stored before the bar is updated, for the page now starting.
        setCurrentUrl(url)
        activity.setUrlText(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        activity.updateBackAndForwardButtons()
        activity.dismissLoadingDialog()
    }
}
