package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity
import com.zalredex.android.subapp.shoppingmoa.activity.category.CategoryResultActivity
import com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebViewURLKey
import logging.ActivityLogger
import report.ErrorReporter

/**
 * The web view client of the app's web views: the loading indicator while a page loads (and the
 * pull-to-refresh around the web view stops when it is done), the app's URL-scheme commands
 * (`buzznihybrid:<command>:<argument>`, [HybridCommands]), other apps' schemes (share, mail, store,
 * card and payment apps) and the web host's links that open a screen of their own ([WebRoutes]).
 */
class ViewClient(private val activity: BaseActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        WebRoutes.shouldOverride(activity, view, request.url.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
        WebRoutes.shouldOverride(activity, view, url)

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (!activity.isFinishing) ActivityLogger.start(activity)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        ActivityLogger.stop()
        (view.parent as? SwipeRefreshLayout)?.isRefreshing = false
    }
}

/** Where a URL a page navigates to goes. */
object WebRoutes {

    /** True when the app took [url] (a command, another app, a screen); false lets the web view load it. */
    fun shouldOverride(activity: BaseActivity, webView: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        return when (uri.scheme?.lowercase()) {
            WebViewURLKey.ZALREDEX_HYBRID -> {
                HybridCommands.run(activity, webView, url.substringAfter(':'))
                true
            }
            "http", "https" -> openScreen(activity, uri)
            "about", "data", "javascript", "file", null -> false
            else -> {
                openOtherApp(activity, url)
                true
            }
        }
    }

    /**
     * Links of the web host that are screens: an outside link (`/out/link?url=`) opens the in-app
     * browser, a category result page and the search pages their screens (unless already on it),
     * a page marked `type=popup` a page screen of its own.
     */
    private fun openScreen(activity: BaseActivity, uri: Uri): Boolean {
        val base = Uri.parse(WebUrls.base.toString())
        if (!uri.host.equals(base.host, ignoreCase = true) || uri.port != base.port) return false
        val (screen, requestCode) = when {
            uri.path == "/out/link" && uri.getQueryParameter("url") != null ->
                AppBrowserActivity::class.java to RequestCode.GO_TO_INAPP_BROWSER
            uri.path == WebUrls.categoryResult.path && activity !is CategoryResultActivity ->
                CategoryResultActivity::class.java to RequestCode.GO_TO_CATEGORY_RESULT
            (uri.path == WebUrls.search.path || uri.path == WebUrls.searchResult.path) && activity !is SearchActivity ->
                SearchActivity::class.java to RequestCode.GO_TO_SEARCH_RESULT
            uri.getQueryParameter("type") == "popup" -> WebviewDetailActivity::class.java to null
            else -> return false
        }
        val url = if (screen == AppBrowserActivity::class.java) uri.getQueryParameter("url") else uri.toString()
        val intent = Intent(activity, screen).putExtra("url", url).putExtra("from", activity.screenName)
        if (requestCode == null) activity.startActivity(intent) else activity.startActivityForResult(intent, requestCode)
        return true
    }

    /**
     * A link for another app (`intent:`, kakaolink://, storylink://, market://, mailto:, ispmobile:
     * ...): started when the app is there; else its store page (`intent:` with a package).
     */
    fun openOtherApp(activity: BaseActivity, url: String) {
        try {
            // An intent: link opens only what a browser could: no named component or selector.
            val intent = if (url.startsWith("intent:")) Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                .apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null }
            else Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val pkg = intent.`package` ?: if (url.startsWith(WebViewURLKey.ISPMOBILE)) ISP_PACKAGE else throw e
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
            }
        } catch (e: Exception) {
            ErrorReporter.report(Exception("cannot open $url", e))
        }
    }

    /** The ISP card-payment app that PG pages call through `ispmobile:`. */
    private const val ISP_PACKAGE = "kvp.jjy.MispAndroid320"
}
