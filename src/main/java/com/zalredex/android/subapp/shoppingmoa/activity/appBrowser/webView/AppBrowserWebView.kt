/*
 * Hosts the in-app browser as a WebView subclass that must be set up by calling configure once
 * from its AppBrowserActivity. configure applies the settings, cookies, clients, download
 * listener, two JavaScript bridges and a touch listener, then reads the "url" intent extra. It
 * strips a popup or notibar type marker from that URL, sends a start statistic and loads the page.
 * The companion functions handle downloads and touches for the listeners that configure installs.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.webView

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ListView
import com.zalredex.android.subapp.shoppingmoa.activity.appBrowser.AppBrowserActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import bridge.BuzzniHybridBridge
import bridge.MessageHandlersBridge
import kotlinx.coroutines.launch
import report.ErrorReporter
import webclient.AppWebChromeClient
import webclient.AppWebViewClient
import util.Logger
import util.StatSender
import coroutine.CoroutineScopeFactory
import extension.hide

class AppBrowserWebView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
  // The start URL after the type marker has been stripped; it stays null until configure finds a
  // non-empty url extra.
  var firstUrl: String? = null

  private var chromeClient: AppWebChromeClient? = null
  var appBrowserWebViewClient: AppWebViewClient? = null
  // Self-reference assigned in configure and read by handleTouch when it hides the keyboard; it is
  // null before configure runs.
  private var webView: AppBrowserWebView? = null

  @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface", "ClickableViewAccessibility")
  fun configure(activity: AppBrowserActivity) {
    // Must be assigned before the chrome client is built, because the constructor call below
    // dereferences webView with !! and would throw while it is still null.
    webView = this

    val settings = this.settings
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
    settings.savePassword = true
    settings.setLightTouchEnabled(true)
    settings.pluginState = WebSettings.PluginState.ON
    settings.databasePath = "/data/data/" + activity.packageName + "/database"
    settings.setAppCacheMaxSize((8 * 1024 * 1024).toLong())
    settings.setGeolocationDatabasePath("/data/data/" + activity.packageName + "/database")

    settings.builtInZoomControls = true
    settings.displayZoomControls = false

    settings.javaScriptEnabled = true
    settings.setGeolocationEnabled(true)
    settings.loadsImagesAutomatically = true
    settings.allowFileAccess = true
    settings.setSupportZoom(true)
    settings.useWideViewPort = true
    settings.loadWithOverviewMode = true
    settings.domStorageEnabled = true
    settings.setSupportMultipleWindows(true)
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.saveFormData = true
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
    settings.databaseEnabled = true

    settings.setAppCachePath("/data/data/" + activity.packageName + "/cache")
    settings.setAppCacheEnabled(true)
    settings.defaultTextEncodingName = "UTF-8"

    settings.userAgentString = settings.userAgentString + " " + "HSMOA_InApp"

    // Caching is turned off for these device models
    if (Build.MODEL.contains("SHW-")) {
      settings.cacheMode = WebSettings.LOAD_NO_CACHE
    } else if (Build.MODEL.contains("SHV-")) {
      settings.cacheMode = WebSettings.LOAD_NO_CACHE
    } else if (Build.MODEL.contains("IM-")) {
      settings.cacheMode = WebSettings.LOAD_NO_CACHE
    } else {
      settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    // Remote debugging of page contents follows the build type, so it is on only when
    // AppContextProvider reports a debug build.
    WebView.setWebContentsDebuggingEnabled(AppContextProvider.isDebugBuild())

    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    // Third-party cookie acceptance is set per WebView, so it applies to this instance only, while
    // setAcceptCookie above is process-wide.
    cookieManager.setAcceptThirdPartyCookies(this, true)

    chromeClient = AppWebChromeClient(activity, webView!!)
    appBrowserWebViewClient = AppWebViewClient(activity)


    webChromeClient = chromeClient
    setWebViewClient(appBrowserWebViewClient!!)

    // Downloads are not saved here; they are handed to another app through handleDownloadStart.
    setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
      handleDownloadStart(activity, url, userAgent, contentDisposition, mimetype, contentLength)
    }

    // Page scripts can reach these objects as window.messageHandlers and window.ZalredexHybrid,
    // but only their methods annotated with JavascriptInterface are callable on API 17 and later.
    addJavascriptInterface(MessageHandlersBridge(activity, this), "messageHandlers")
    addJavascriptInterface(BuzzniHybridBridge(activity, this), "ZalredexHybrid")

    clearFocus()
    isHorizontalScrollBarEnabled = false
    setBackgroundColor(Color.WHITE)

    // handleTouch always returns false, so the WebView still receives every touch for scrolling
    // and clicks.
    setOnTouchListener { view, event -> handleTouch(activity, this, view, event) }


    // A missing or empty extra ends the activity with APP_BROWSER_URL_ERROR and nothing is loaded.
    var url: String? = if (activity.intent.hasExtra("url")) {
      activity.intent.getStringExtra("url")
    } else null
    if (TextUtils.isEmpty(url)) {
      activity.setResult(ResultCode.APP_BROWSER_URL_ERROR)
      activity.finish()
      return

    } else {
      if (url!!.contains("&type=popup")) {
        url = url.replace("&type=popup", "")
      } else if (url.contains("&type=notibar")) {
        url = url.replace("&type=notibar", "")
      } else if (url.contains("?type=popup")) {
        url = url.replace("?type=popup", "")
      } else if (url.contains("?type=notibar")) {
        url = url.replace("?type=notibar", "")
      }
      firstUrl = url

      val params = mapOf("url" to url)
      // The statistic is sent on its own coroutine, so loadUrl runs without waiting for the send
      // to finish or succeed.
      CoroutineScopeFactory.create().launch {
        StatSender.send(
            StatUrls.inAppStart,
            params
        )
      }

      loadUrl(url)
    }
  }

  companion object {
    /**
     * Asks another app to open the URL as an ACTION_VIEW intent typed with the server's mimetype.
     * If no app accepts it, startActivity throws, and the exception is printed and reported; the
     * page keeps running.
     */
    private fun handleDownloadStart(activity: AppBrowserActivity, url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
      Logger.log("onDownloadStart url " + url + " userAgent " + userAgent + ", contentDisposition " + contentDisposition + ", mimetype " + mimetype + ", contentLength " + contentLength)

      try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), mimetype)
        activity.startActivity(intent)
      } catch (e: Exception) {
        e.printStackTrace()
        ErrorReporter.report(e)
      }

    }

    /**
     * On ACTION_DOWN, hides the soft keyboard and the activity's list view. The !! throws if the
     * activity layout has no view with ViewIds.listView.
     */
    private fun handleTouch(activity: AppBrowserActivity, appBrowserWebView: AppBrowserWebView, view: View?, ev: MotionEvent): Boolean {
      when (ev.action) {
        MotionEvent.ACTION_DOWN -> {
          Logger.log("onTouch ACTION_DOWN")
          KeyboardUtils.hideKeyboard(activity, appBrowserWebView.webView)
          val listView = activity.findViewById<ListView>(ViewIds.listView)!!
          listView.hide()
        }
      }

      return false
    }
  }

}
