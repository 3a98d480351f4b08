/*
 * Runs the app's web views against served HTML without a browser engine. PageWebViewShadow
 * replaces WebView: loads record the address, the headers and the scripts the app runs, and report
 * a successful load to the clients. WebPage reads the current page's HTML over HTTP and acts out
 * what its script would do. Onload and tap messages go to the JsBridge registered as
 * messageHandlers, and link taps go through the client's shouldOverrideUrlLoading before loading.
 * Every action idles the main looper, so work the app posts has run before the caller checks.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/**
 * Robolectric's WebView keeping the page a real one shows: a `javascript:` URL runs in the page
 * (kept in [scripts]) instead of becoming the page's URL, and a page load goes through the
 * clients' callbacks (started, progress, title, finished) as a successful one.
 */
@Implements(WebView::class)
class PageWebViewShadow : ShadowWebView() {
    var pageUrl: String? = null
        private set
    var pageHeaders: Map<String, String> = emptyMap()
        private set
    val scripts = mutableListOf<String>()

    @Implementation
    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
        // A javascript: URL leaves pageUrl and the headers as they were, so the page address
        // survives the app answering the page.
        if (url.startsWith("javascript:")) {
            scripts += url.removePrefix("javascript:")
            return
        }
        pageUrl = url
        pageHeaders = additionalHttpHeaders.orEmpty()
        // The callbacks run before the base load, so the clients have seen the load start and
        // finish by the time loadUrl returns.
        performSuccessfulPageLoadClientCallbacks()
        super.loadUrl(url, additionalHttpHeaders)
    }

    @Implementation
    override fun getUrl(): String? = pageUrl
}

/**
 * The page a web view of the app shows, as the stand-in web host serves it, run the way its
 * JavaScript would: [load] posts the body's data-onload message to the app's bridge, [tap] an
 * element's data-call message, or follows its link through the web view's client (a navigation the
 * client lets through loads in the web view).
 */
class WebPage(private val webView: WebView) {
    private val shadow: PageWebViewShadow = Shadow.extract(webView)

    val url: String get() = checkNotNull(shadow.pageUrl) { "nothing loaded" }
    val scripts: List<String> get() = shadow.scripts

    /** The page's HTML, fetched as the web view would (with the headers the app gave). */
    fun html(): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        shadow.pageHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    fun load() {
        // Only the first single-quoted data-onload attribute is read; a page without one is an
        // error naming its URL.
        val message = Regex("data-onload='([^']*)'").find(html())?.groupValues?.get(1) ?: error("no data-onload in $url")
        post(unescape(message))
    }

    fun tap(id: String) {
        // Captures the attributes after id in the first a or button tag with that id. The id must
        // be the tag's first attribute for the pattern to match.
        val tag = Regex("<(?:a|button) id='${Regex.escape(id)}'([^>]*)>").find(html())?.groupValues?.get(1) ?: error("no #$id in $url")
        Regex("data-call='([^']*)'").find(tag)?.let { return post(unescape(it.groupValues[1])) }
        val href = unescape(Regex("href='([^']*)'").find(tag)!!.groupValues[1])
        // An href with a colon and no leading slash is taken as absolute, as with web or command
        // links; anything else resolves against the current page. For a page at /a/b, c resolves
        // to /a/c and /c resolves to /c on the same host.
        navigate(if (href.contains(':') && !href.startsWith("/")) href else URL(URL(url), href).toString())
    }

    /** A navigation of the page to [target]: the app's client may take it, else the web view loads it. */
    fun navigate(target: String) {
        if (!shadow.webViewClient.shouldOverrideUrlLoading(webView, Request(Uri.parse(target)))) webView.loadUrl(target)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [message] handed to messageHandlers.postMessage, as the page's script does. */
    fun post(message: String) {
        (shadow.getJavascriptInterface("messageHandlers") as JsBridge).postMessage(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * &amp; is replaced last so that an escaped entity such as &amp;lt; becomes the text &lt;
     * rather than <.
     */
    private fun unescape(text: String) =
        text.replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    /**
     * Describes the navigation as a main-frame GET with a user gesture, no redirect and no request
     * headers.
     */
    private class Request(private val uri: Uri) : WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
