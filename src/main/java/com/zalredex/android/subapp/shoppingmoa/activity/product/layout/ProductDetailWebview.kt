/*
 * Hosts product detail pages in a WebView whose chrome and navigation callbacks route page events
 * back to the hosting activity. initWebView must run first: it stores the activity, applies
 * settings and cookies, and installs the inner ProductWebChromeClient and ProductWebViewClient,
 * which read that activity for dialogs, external intents and coroutine-based URL opening.
 * JavaScript alert, confirm, prompt and geolocation requests become native dialogs, with each
 * pending result settled by a button, a cancel or a failure. Non-web links carrying a height
 * marker are parsed and forwarded to the optional PageHeightListener, so the page can report its
 * own height.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.product.layout

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText

import com.zalredex.android.subapp.shoppingmoa.R

import web.openUrl

import dialog.AlertDialogBuilder

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

import com.zalredex.android.subapp.shoppingmoa.util.SslErrorHelper

import kotlinx.coroutines.launch

import java.net.URL

import report.ErrorReporter

import util.Logger

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

class ProductDetailWebview(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /**
     * Set only by initWebView; any client callback that runs before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: BaseActivity

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    fun initWebView(activity: BaseActivity) {
        this.activity = activity

        val settings: WebSettings = this.settings

        settings.apply {

            // Settings apply per view, and all paths are built from the activity's package name,
            // for example "/data/data/<package>/database".
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            pluginState = WebSettings.PluginState.ON

            setDatabasePath("/data/data/" + activity.packageName + "/database")
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the application cache.
            setAppCacheMaxSize(1024 * 1024 * 8)

            // Geolocation permissions share the same directory as the web databases set above.
            setGeolocationDatabasePath("/data/data/" + activity.packageName + "/database")

            setSupportZoom(false)
            setBuiltInZoomControls(false)
            displayZoomControls = false
            setVerticalScrollBarEnabled(true)

            javaScriptEnabled = true
            setGeolocationEnabled(true)
            loadsImagesAutomatically = true

            useWideViewPort = true
            loadWithOverviewMode = true

            domStorageEnabled = true

            // Popups are allowed but never create a new WebView;
            // ProductWebChromeClient.onCreateWindow sends their target out as an external intent
            // instead.
            setSupportMultipleWindows(true)
            setJavaScriptCanOpenWindowsAutomatically(true)

            saveFormData = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            databaseEnabled = true
            setAppCachePath("/data/data/" + activity.packageName + "/cache")
            setAppCacheEnabled(true)
            defaultTextEncodingName = "UTF-8"

            // Devices with these model names load without the cache
            cacheMode = if (Build.MODEL.contains("SHW-")) {
                WebSettings.LOAD_NO_CACHE
            } else if (Build.MODEL.contains("SHV-")) {
                WebSettings.LOAD_NO_CACHE
            } else if (Build.MODEL.contains("IM-")) {
                WebSettings.LOAD_NO_CACHE
            } else {
                WebSettings.LOAD_DEFAULT
            }
        }

        // setWebContentsDebuggingEnabled is static and so applies to every WebView in the process,
        // not only this one.
        if (AppContextProvider.isDebugBuild())
            WebView.setWebContentsDebuggingEnabled(true);
        else
            WebView.setWebContentsDebuggingEnabled(false);

        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // CookieManager is a process-wide singleton; only the third-party cookie setting is tied
        // to this view.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(this, true)

        this.clearFocus()
        this.webChromeClient = ProductWebChromeClient()
        this.webViewClient = ProductWebViewClient()
        this.setBackgroundColor(Color.WHITE)
    }

    /**
     * Used as the prompt's cancel listener, so closing the dialog by Back or an outside tap still
     * settles the JavaScript prompt, which then returns null to the page.
     */
    private fun cancelPromptOnDismiss(result: JsPromptResult, dialog: DialogInterface) {
        result.cancel()
    }

    inner class ProductWebChromeClient : WebChromeClient() {

        /**
         * Resolves the popup's target from the last hit test rather than from resultMsg. A plain
         * link gives its href in extra; for an image inside a link, extra holds the image source,
         * so the link's "url" is read from a message bundle. If that lookup throws, the extra
         * value is kept.
         */
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            Logger.log("onCreateWindow isDialog $isDialog, isUserGesture $isUserGesture, resultMsg $resultMsg")
            val hitTestResult = view.hitTestResult
            var url = hitTestResult.extra
            Logger.log("onCreateWindow url1 $url")
            if (hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                try {
                    val href = Message()
                    href.target = Handler(Looper.getMainLooper())
                    view.requestFocusNodeHref(href)
                    val img = href.data
                    url = img.get("url") as String?
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            Logger.log("onCreateWindow url2 $url")
            // Returning false tells WebView that no window was created; otherwise the URL goes to
            // whatever app handles ACTION_VIEW.
            if (url == null) return false
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        /**
         * Every path calls callback.invoke exactly once with retain false, so the answer is never
         * remembered and the prompt can appear again for the same origin.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            try {
                AlertDialogBuilder(activity)
                        .setMessage("$origin wants to use your location.")
                        .setButtons(R.string.cancel, null, { callback.invoke(origin, false, false) },
                                R.string.ok, null, { callback.invoke(origin, true, false) })
                        .setCancelable(true) {
                            callback.invoke(origin, false, false)
                        }
                        .show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
                ErrorReporter.report(e)
                callback.invoke(origin, false, false)
            }
        }

        /**
         * Returning true means the page's script stays blocked until result is settled, so confirm
         * is called on the button, on cancel and on a failed show alike.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.log("onJsAlert url $url, message $message")
            try {
                AlertDialogBuilder(activity)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok) {
                            result.confirm()
                        }
                        .setCancelable(true) {
                            result.confirm()
                        }
                        .show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
                ErrorReporter.report(e)
                result.confirm()
            }
            return true
        }

        /**
         * The Cancel button and dismissing both call result.cancel, so JavaScript confirm()
         * returns false; only OK returns true.
         */
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            Logger.log("onJsConfirm url $url, message $message")
            try {
                AlertDialogBuilder(activity)
                        .setMessage(message)
                        .setButtons(R.string.cancel, null, { result.cancel() },
                                R.string.ok, null, { result.confirm() })
                        .setCancelable(true) {
                           result.cancel()
                        }
                        .show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
                ErrorReporter.report(e)
                result.confirm()
            }
            return true
        }

        /**
         * The dialog is built directly with AlertDialog.Builder so the EditText can be set as its
         * view. The typed text goes back only on OK; Cancel and dismissal both cancel the prompt.
         */
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            Logger.log("onJsPrompt url $url, message $message, defaultValue $defaultValue")
            val res = activity.resources

            val input = EditText(activity)

            val builder = AlertDialog.Builder(activity)
            builder.setView(input)
            builder.setMessage(message)
                    .setPositiveButton(res.getString(R.string.ok)) {
                        dialog, which -> confirmPrompt(result, input, dialog, which)
                    }
                    .setNegativeButton(res.getString(R.string.cancel)) {
                        dialog, which -> cancelPrompt(result, dialog, which)
                    }
                    .setOnCancelListener { dialog ->
                        cancelPromptOnDismiss(result, dialog)
                    }.show()

            return true
        }

        private fun confirmPrompt(result: JsPromptResult, input: EditText, dialog: DialogInterface, which: Int) {
            // The EditText's current text, even when empty, becomes the string that JavaScript
            // prompt() returns.
            result.confirm(input.text.toString())
        }

        private fun cancelPrompt(result: JsPromptResult, dialog: DialogInterface, which: Int) {
            result.cancel()
        }
    }

    inner class ProductWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            ErrorReporter.report("${Logger.tag} shouldOverrideUrlLoading $url")
            Logger.log("shouldOverrideUrlLoading url $url")

            // Non-web schemes return false so WebView handles them itself, except for the height
            // marker, which is consumed here.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                // The scheme test ignores case, but the "setWebviewHeight:" marker is matched
                // case-sensitively in both the contains check and indexOf.
                val url_str = url.lowercase()
                // Hybrid scheme carrying the page height after "setWebviewHeight:"
                if (url_str.contains("zalredexhybrid:")
                    && url.contains("setWebviewHeight:")) {
                    try {
                        val indexstart = url.indexOf("setWebviewHeight:", 0, false)
                        val urlheight = url.substring(indexstart + "setWebviewHeight:".length)
                        val height = urlheight.toInt()
                        // With no listener set, the parsed height is discarded.
                        pageHeightListener?.onPageHeightChanged(url, height)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }
            // http and https loads never stay in this view: openUrl runs in the activity's
            // coroutine scope and true stops WebView's own navigation.
            activity.activityScope.launch {
                activity.openUrl(URL(url))
            }
            return true
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            ErrorReporter.report("${Logger.tag} shouldOverrideUrlLoading $url")
            Logger.log("shouldOverrideUrlLoading N url $url")
            // Newer API levels call this overload; it converts the request URI to a string so both
            // paths share one set of rules.
            return shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            Logger.log("onReceivedSslError error $error")
            // The decision to proceed or cancel rests entirely with SslErrorHelper, which receives
            // the handler.
            SslErrorHelper.handle(activity, handler, error)
        }
    }

    private var pageHeightListener: PageHeightListener? = null

    /**
     * Passing null detaches the listener; only one listener is held at a time.
     */
    fun setOnPageHeightListener(listener: PageHeightListener?) {
        pageHeightListener = listener
    }

    /**
     * Receives the height a page reports through the hybrid scheme, along with the full URL that
     * carried it.
     */
    interface PageHeightListener {
        fun onPageHeightChanged(url: String, height: Int)
    }
}
