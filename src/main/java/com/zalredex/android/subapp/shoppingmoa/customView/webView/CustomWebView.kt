/*
 * A web view set up per activity. The activity setter, setActivity, attachActivity and attachHost
 * all lead into init, which applies the settings, bridge and clients once per activity and then
 * scrolls to y = 1. loadUrl builds identity and font headers from UserRepository and picks what to
 * send by host. The web host gets xid added to the query, bwBase gets every header, and other
 * hosts lose xid, user-id and adid. onScrollChanged and onTouchEvent share state with
 * ScrollRunnable and GestureListener through the fields below.
 */
package com.zalredex.android.subapp.shoppingmoa.customView.webView

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import util.Logger
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import webview.WebViewHost
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.AdIdProvider
import com.zalredex.android.subapp.shoppingmoa.util.FontLevelUtils
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import logging.ActivityLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The app's web view: its settings, the headers and the user's `xid` on the web host's pages, the
 * JavaScript bridge ("messageHandlers") and the clients that handle the app's URL-scheme commands,
 * a double tap that does not zoom, and the scroll runnable that keeps a page at the top scrollable.
 */
open class CustomWebView : WebView {
    /**
     * A prefix for log lines and error reports, taken from the runtime class, so subclasses log
     * under their own name.
     */
    private val tagName = javaClass.canonicalName

    var activity: BaseActivity? = null
        /**
         * The JVM name keeps this setter from clashing with fun setActivity(BaseActivity), which
         * would otherwise have the same JVM signature.
         */
        @JvmName("assignActivity") set(value) {
            field = value
            value?.let { init(it) }
        }

    /** The screen that takes the bridge's calls, when it is not the activity alone. */
    var host: WebViewHost? = null
        private set
    /**
     * The activity init last ran for, compared by identity. It lets repeated calls, and the setter
     * re-entering init, return at once.
     */
    private var configuredFor: BaseActivity? = null
    private var scrollListener: ScrollListener? = null
    /**
     * GestureListener writes this pair and onTouchEvent reads it, to hold touches back for one
     * double-tap timeout.
     */
    private val doubleTapped: AtomicBoolean = AtomicBoolean(false)
    private val lastDoubleTapTime: AtomicLong = AtomicLong(0)
    /**
     * Although nullable, it is always assigned here. The start, update and cancel helpers do
     * nothing while it is null.
     */
    private var scrollRunnable: Runnable? = ScrollRunnable(this)

    private lateinit var gestureDetector: GestureDetector

    interface ScrollListener {
        fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTapped.set(true)
            lastDoubleTapTime.set(System.currentTimeMillis())
            return true
        }

        /**
         * This fires for the down, move and up of the second tap, so the timestamp keeps moving
         * forward until that tap ends.
         */
        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
            doubleTapped.set(true)
            lastDoubleTapTime.set(System.currentTimeMillis())
            return true
        }
    }

    constructor(context: Context?): super(context) {
        // Each constructor builds the detector, since onTouchEvent uses this lateinit field on
        // every event.
        gestureDetector = GestureDetector(context, GestureListener())
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        gestureDetector = GestureDetector(context, GestureListener())
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        gestureDetector = GestureDetector(context, GestureListener())
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    fun init(activity: BaseActivity) {
        if (configuredFor === activity) return
        // This is set before the activity property is assigned, because that setter calls init
        // again and must hit the guard above.
        configuredFor = activity
        this.activity = activity

        settings.let { setting ->
            setting.setRenderPriority(WebSettings.RenderPriority.HIGH)
            setting.savePassword = true
            setting.lightTouchEnabled = true
            setting.setPluginState(WebSettings.PluginState.ON)
            setting.databasePath = "/data/data/" + activity.packageName + "/database"
            setting.setAppCacheMaxSize(1024*1024*8)
            setting.setGeolocationDatabasePath("/data/data/" + activity.packageName + "/database")
            setting.builtInZoomControls = true
            setting.displayZoomControls = false
            setting.javaScriptEnabled = true
            setting.setGeolocationEnabled(true)
            setting.loadsImagesAutomatically = true
            setting.allowFileAccess = true
            setting.setSupportZoom(true)
            setting.useWideViewPort = true
            setting.loadWithOverviewMode = true
            setting.domStorageEnabled = true
            setting.setSupportMultipleWindows(true)
            setting.javaScriptCanOpenWindowsAutomatically = true
            setting.saveFormData = true
            setting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setting.setDatabaseEnabled(true)
            setting.setAppCachePath("/data/data/" + activity.packageName + "/cache")
            setting.setAppCacheEnabled(true)
            setting.defaultTextEncodingName = "UTF-8"
            setting.userAgentString = setting.userAgentString + " AndroidApp"
            // Page text keeps its own size whatever the system font scale. loadUrl sends that
            // scale as the font-size header instead.
            setting.textZoom = 100;

            // Caching is disabled on these device model prefixes
            if (Build.MODEL.contains("SHW-")) {
                setting.cacheMode = WebSettings.LOAD_NO_CACHE
            }
            else if (Build.MODEL.contains("SHV-")) {
                setting.cacheMode = WebSettings.LOAD_NO_CACHE
            }
            else if (Build.MODEL.contains("IM-")) {
                setting.cacheMode = WebSettings.LOAD_NO_CACHE
            }
            else {
                setting.cacheMode = WebSettings.LOAD_DEFAULT
            }
        }

        // Remote inspection of page contents is turned on only in debug builds.
        setWebContentsDebuggingEnabled(AppContextProvider.isDebugBuild())

        // Mixed-content mode and third-party cookies are configured only from API 21, where these
        // calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@CustomWebView, true)
            }
        }

        // The bridge gets the activity and this view, and page scripts reach it as
        // window.messageHandlers.
        addJavascriptInterface(JsBridge(activity, this), "messageHandlers")

        clearFocus()

        isHorizontalScrollBarEnabled = false
        webChromeClient = ChromeClient(activity)
        webViewClient = ViewClient(activity)
        setBackgroundColor(Color.WHITE)
        scrollTo(0, 1)
    }

    override fun loadUrl(url: String?) {
        // Every requested URL is reported first, even a null or empty one.
        ErrorReporter.report("$tagName $url")

        // Inside with, this is the float fontScale passed to getFontLevel. A null id or token
        // turns into the text "null" in the header value.
        val headerMap: Map<String, String> = with(AppContextProvider.context.resources.configuration.fontScale) {
            val userSetting = UserRepository.userSetting.value
            val auth = UserRepository.userAuth
            return@with mapOf(
                "user-id" to "${userSetting?.id}",
                "xid" to "${auth?.userToken}",
                "v" to AppContextProvider.versionName,
                "api-version" to "11",
                "adid" to AdIdProvider.googleADID,
                "font-size" to FontLevelUtils.getFontLevel(this)
            )
        }

        // A null or empty URL stops ActivityLogger and loads nothing.
        if (TextUtils.isEmpty(url)) {
            ActivityLogger.stop()
            return
        }

        when {
            isBaseUrl(url!!) -> {
                when {
                    // Outbound-link URLs and URLs that already carry xid load unchanged, with
                    // every header.
                    url.contains("/inner/out/link?url=")
                            || url.contains("/out/link?url=")
                            || url.contains("xid=") -> loadUrl(url, headerMap)
                    else -> {
                        val xid = UserRepository.userAuth?.userToken
                        // For example, a base-host path with no query becomes path?xid=T, and
                        // path?b=1 becomes path?b=1&xid=T, where T is the current token.
                        val rUrl = when {
                            url.contains("?") -> "$url&xid=$xid"
                            else -> "$url?xid=$xid"
                        }
                        loadUrl(rUrl, headerMap)
                    }
                }
            }
            isBaseUrl(url, "${WebUrls.bwBase}") -> loadUrl(url, headerMap)
            else -> loadUrl(url, headerMap - "xid" - "user-id" - "adid")
        }

        Logger.i(tagName + " " + "loadUrl url $url")
        // The logged headers leave out xid.
        Logger.i(tagName + " " + "loadUrl headerMap ${headerMap - "xid"}")
    }

    /**
     * The substring test is only a quick filter. A URL that names the base inside its query, such
     * as a redirect parameter, still fails the host comparison. Scheme is checked only when the
     * base has one. Ports must match exactly, so an explicit default port differs from an absent
     * one (-1).
     */
    private fun isBaseUrl(url: String, baseString: String = "${WebUrls.base}"): Boolean {
        if (!url.contains(baseString)) return false
        val base = Uri.parse(baseString)
        val target = Uri.parse(url)
        val baseHost = base.host ?: return false
        return baseHost.equals(target.host, ignoreCase = true) &&
                (base.scheme == null || base.scheme.equals(target.scheme, ignoreCase = true)) &&
                base.port == target.port
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Errors from the listener or the runnable logic are printed and dropped, so a scroll
        // never crashes the view.
        try {
            super.onScrollChanged(l, t, oldl, oldt)
            scrollListener?.onScroll(l, t, oldl, oldt)
            updateScrollRunnable(t)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * At y = 0 the runnable is posted for one second later. Any other y removes a pending one
     * before it runs.
     */
    private fun updateScrollRunnable(newY: Int) {
        scrollRunnable?.let { _ ->
            when(newY) {
                0 -> startScrollRunnable()
                else -> cancelScrollRunnable()
            }
        }
    }

    fun cancelScrollRunnable() {
        scrollRunnable?.let { removeCallbacks(it) }
    }

    /**
     * This only logs the height and then returns the superclass value unchanged.
     */
    override fun getContentHeight(): Int {
        Logger.i(tagName + " " + "getContentHeight : ${super.getContentHeight()}")
        return super.getContentHeight()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // The activity must be set before the first touch, because the !! throws otherwise.
            KeyboardUtils.hideKeyboard(activity!!, this)
        }

        // Despite its name, this is the action's pointer index. Only events whose acting pointer
        // has id 0 reach the gesture detector and the double-tap check.
        val pointerId = (ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
        if (ev.getPointerId(pointerId) == 0) {
            gestureDetector.onTouchEvent(ev)
            // Touches within the double-tap timeout after a double tap are consumed here
            if (true == doubleTapped.get() &&
                    System.currentTimeMillis() - lastDoubleTapTime.get() <= ViewConfiguration.getDoubleTapTimeout()) {
                return true
            } else {
                doubleTapped.set(false);
            }
        }

        return super.onTouchEvent(ev)
    }

    fun setOnScrollChangedCallback(listener: ScrollListener?) {
        // A new listener replaces the old one, and null stops the callbacks.
        this.scrollListener = listener
    }

    fun startScrollRunnable() {
        // The one-second delay gives a page at the top time to settle before the nudge.
        scrollRunnable?.let { postDelayed(it, 1000) }
    }

    fun attachActivity(activity: BaseActivity) = init(activity)

    fun setActivity(activity: BaseActivity) = init(activity)

    /** Configures the web view for [host], an activity, whose [WebViewHost] calls the bridge makes. */
    fun attachHost(host: WebViewHost) {
        this.host = host
        // The host must also be a BaseActivity, or the cast throws. It is stored before init, so
        // it is replaced even when init returns early for the same activity.
        init(host as BaseActivity)
    }

    fun postScrollRunnable() = startScrollRunnable()
}

/** At the top of a page, nudges it one pixel down, so the page, not the pull-to-refresh, takes a downward drag. */
private class ScrollRunnable(private val webView: WebView) : Runnable {
    override fun run() {
        // The position is checked again, since the user may have scrolled during the delay.
        if (webView.scrollY == 0) webView.scrollTo(0, 1)
    }
}
