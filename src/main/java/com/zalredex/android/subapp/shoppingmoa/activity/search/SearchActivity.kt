/*
 * Hosts a search web page whose content is driven by a SearchViewModel built from the "url" intent
 * extra. A URL whose path equals the search page's path opens an empty search and later focuses
 * the input; any other path is treated as a results page, with its query extracted and logged to
 * analytics. Changes to the view model's state are pushed into the search input, while
 * pull-to-refresh and new-user events pass the web view's current URL to refresh. onCreate wraps
 * all setup in a try, and isActive records whether setup hit a web view error, which decides how
 * pause, resume and destroy behave.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.search

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalredex.android.subapp.shoppingmoa.HsmoaApplication
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.alarmSetting.AlarmSettingActivity
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.searchPlaceHolder.SearchPlaceHolder
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import logging.ActivityLogger
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import extension.destroyWebView
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import webview.WebViewHost
import databinding.SearchActivityBinding
import org.json.JSONObject
import report.ErrorReporter
import common.ErrorClassifier
import util.Logger
import util.NetworkChecker
import tracker.ActivityTracker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import search.SearchViewModel
import java.net.URL
import com.zalredex.android.subapp.shoppingmoa.util.KeyboardUtils

class SearchActivity : BaseActivity(), WebViewHost {

    override fun getWebView(): CustomWebView = binding.searchWebview
    val swipeRefreshLayout: SwipeRefreshLayout get() = binding.searchSwipeRefresh

    lateinit var binding: SearchActivityBinding
    var searchViewModel: SearchViewModel? = null
    /**
     * Set only when the URL is the search page itself; onResume reads it after a delay to show the
     * keyboard.
     */
    private var shouldFocusSearch: Boolean = false
    /**
     * Lets listener lambdas refer to the activity without a qualified this.
     */
    private val self: SearchActivity = this

    /**
     * Becomes false only when setup failed with a web view error; after that, onPause and onResume
     * skip most of their work and onDestroy leaves the adapter and web view alone.
     */
    private var isActive: Boolean = true

    private fun initBackButton() {
        binding.searchBackBtn.clicks().subscribe {
            onBackPressed()
        }
    }

    private fun initSearchButton() {
        binding.searchBtn.clicks().subscribe {
            // Relies on loadSearchUrl having created searchViewModel, which happens only when the
            // intent carries a "url" extra.
            searchViewModel!!.onSearch()
        }
    }

    private fun initDeleteButton() {
        binding.searchDelBtn.clicks().subscribe {
            searchViewModel!!.onDelete()
        }
    }

    private fun initSearchText() {
        // Delayed by activity_keyboard_show_time, the same delay onResume uses before showing the
        // keyboard.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.searchEditText.initialize(self, binding.searchEditText.text.toString())
        }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())

        // Every change to state sends its current query and source to the input's search, so the
        // view model drives the text field.
        searchViewModel!!.state.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable, propertyId: Int) {
                binding.searchEditText.search(
                    keyword = searchViewModel!!.state.get()!!.query,
                    from = searchViewModel!!.state.get()!!.source
                )
            }
        })
    }

    private fun initRecyclerBg() {
        binding.searchRecyclerviewBg.clicks().subscribe { KeyboardUtils.hideKeyboard(self, binding.searchRecyclerviewBg) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSwipeRefresh() {
        swipeRefreshLayout.run {
            setOnRefreshListener { this@SearchActivity.refreshWebView() }
            setColorSchemeResources(R.color.orange500)
            setDistanceToTriggerSync(250)
            // Move cancels the web view's pending scroll runnable and lifting the finger posts it
            // again; returning false leaves the touch unconsumed, so the refresh layout still
            // handles the gesture.
            setOnTouchListener { _, motionEvent: MotionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_MOVE -> webView.cancelScrollRunnable()
                    MotionEvent.ACTION_UP -> webView.postScrollRunnable()
                }
                false
            }
        }
    }

    private fun initWebView() {
        webView.attachHost(self)
        webView.requestFocus()
    }

    private fun loadSearchUrl() {
        intent.getStringExtra("url")?.let { url ->
            if (URL(url).path == WebUrls.search.path) {
                shouldFocusSearch = true
                searchViewModel = SearchViewModel(
                    url = url,
                    query = "",
                    source = SearchPlaceHolder.placehold
                )
            } else {
                // que is null when the URL has no query parameter, and that null goes to both the
                // view model and the analytics event.
                val que = extractQuery(url)
                searchViewModel = SearchViewModel(url = url, query = que, source = "")
                HsmoaApplication.analytics.logEvent("view_search_result", bundleOf("que" to que))
            }
            binding.viewModel = searchViewModel
        }
    }

    private fun init() {
        Logger.log("init ")
        // Pushed here and popped in onBackPressed.
        ActivityTracker.push(self)

        // Must run before the button and text setup below, which dereference searchViewModel.
        loadSearchUrl()

        initSwipeRefresh()
        initWebView()

        initBackButton()
        initSearchButton()
        initDeleteButton()
        initRecyclerBg()
        initSearchText()
    }

    private fun extractQuery(url: String): String? {
        return try {
            // getQueryParameter decodes the value and returns null if it is absent, but throws for
            // URIs that are not hierarchical, which sends control to the fallback.
            Uri.parse(url).getQueryParameter("query")
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback example: for "x?a=1&query=shoes" the segment "query=shoes" is found and the
            // text after its first '=' gives "shoes", without URL decoding.
            val queryPart = url.split("&").toTypedArray().firstOrNull { it.contains("query=") }
            // If no segment contains "query=", the result is an empty string, not null.
            if (TextUtils.isEmpty(queryPart)) return ""
            queryPart!!.substring(queryPart.indexOf("=") + 1)
        }
    }

    private fun refreshWebView() {
        if(!NetworkChecker.isConnected(self)) return

        // Stops the load in progress before the view model reloads the same URL.
        webView.stopLoading()

        // If the web view has no URL yet, nothing is refreshed.
        webView.url?.let {
            searchViewModel!!.refresh(url = it)
        }
    }

    override fun onJsFunctionCall(model: WebViewWindow, functionName: String, objectJson: JSONObject) {
        // This host handles no JavaScript function calls.
        Unit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult requestCode $requestCode, resultCode $resultCode")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Logger.log("onBackPressed()")
        ActivityTracker.pop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.search_activity)

        try {
            setupWindow()

            init()

            // New-user events are held back until the activity is resumed, then each one triggers
            // a refresh; the subscription is disposed on destroy.
            UserRepository.onNewUser
                .compose { upstream -> upstream.bufferUntilResumed(lifecycle) }
                .subscribe { refreshWebView() }
                .also { disposablesOnDestroy.add(it) }
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            Logger.e(e.message ?: e.toString())
            // For a web view error the activity stays open behind a dialog that cannot be
            // cancelled and finishes only from its button; any other failure finishes at once.
            if (ErrorClassifier.matches(e, ErrorClassifier.webViewErrors())) {
                isActive = false

                AlertDialogBuilder(self)
                    .setMessage(R.string.webView_android_system_webView_error)
                    .setPositiveButton(R.string.close) { finish() }
                    .setCancelable(false)
                    .show()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // The adapter is cleared before the base teardown and the web view is destroyed after it;
        // both steps are skipped once setup has failed.
        if (isActive) clearAdapter()
        super.onDestroy()
        if (isActive) webView.destroyWebView()
    }

    override fun onPause() {
        super.onPause()
        // The script calls window.pause only when the page defines it, so pages without that hook
        // ignore the call.
        webView.loadUrl("javascript:(function(){!!window['pause'] && window.pause()})();")
        if (isActive) {
            ActivityLogger.stop()
            // The input's reset is scheduled only when AlarmSettingActivity is not active.
            if (!AlarmSettingActivity.isActive) binding.searchEditText.scheduleReset()
        }
    }

    override fun onResume() {
        super.onResume()
        webView.loadUrl("javascript:(function(){!!window['resume'] && window.resume()})();")
        if (isActive) {
            // The view model is resumed before the page's reload function is called.
            searchViewModel!!.resume()
            webView.loadUrl("javascript:reload()")

            self.trackScreen("검색결과")
            Handler(Looper.getMainLooper()).postDelayed({
                // Only the search page opened without a query gets focus and the keyboard, and
                // only after the configured delay.
                if (shouldFocusSearch) {
                    binding.searchEditText.requestFocus()
                    KeyboardUtils.showKeyboard(self, binding.searchEditText)
                }
            }, resources.getInteger(R.integer.activity_keyboard_show_time).toLong())
        }
    }

    fun clearAdapter() {
        binding.searchRecycler.adapter = null
    }
}
