/*
 * Shows the category tab as a web view inside the main activity. Construction binds the view and
 * registers this object as a lifecycle observer. It then loads the category URL, with a "from"
 * parameter naming the bottom tab the user came from, and records this tab as the current one.
 * Pull-to-refresh reloads the same URL when the network is connected, and resuming the selected
 * tab asks the page to run its own reload function. If construction throws an error that
 * ErrorClassifier counts as a web view error, webViewReady turns false and the pause and resume
 * hooks skip their web view work.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.category

import util.Logger
import android.annotation.SuppressLint
import android.view.View

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout
import databinding.MainCategoryBinding
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import util.NetworkChecker
import common.ErrorClassifier
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.webView.WebViewContainer
import report.ErrorReporter

import kotlinx.coroutines.launch

class MainCategoryLayout(val activity: MainActivity, override val view: View) : MainTabLayout(view), WebViewContainer {

    private val logTag = MainCategoryLayout::class.java.canonicalName
    /**
     * The !! makes construction fail at once if bind gives null, since nothing else here could
     * work without the binding.
     */
    var binding: MainCategoryBinding = DataBindingUtil.bind(view)!!
    /**
     * Starts true and is only cleared by the catch block in init, so a web view failure during
     * construction disables the hooks for the life of this layout.
     */
    private var webViewReady: Boolean = true

    override val webView: CustomWebView
        get() = binding.mainCategoryWebView

    init {
        try {
            isSelected = true
            activity.lifecycle.addObserver(this)
            activity.checkWebViewMultiProcess()
            webView.init(activity)
            val bottomTabFrom = activity.bottomTabFrom.toString().lowercase()
            val categoryUrl = WebUrls.category.appendParams(mapOf(Pair("from", bottomTabFrom))).toString()
            webView.loadUrl(categoryUrl)
            activity.bottomTabFrom = MainActivity.MainTab.CATEGORY
            initSwipeRefresh()

            ViewClicks.singleClicks(binding.mainCategorySearchButton)
                    .subscribe(SearchClickHandler(this))

            // MEMO: 유저 생성 이벤트를 받음.
            val disposable = UserRepository.onNewUser.compose(UserTransformer(this)).subscribe(UserConsumer(this))
            activity.disposablesOnDestroy.add(disposable)

        } catch (throwable: Throwable) {
            ErrorReporter.report(throwable)
            Logger.e(logTag + " " + throwable.message.orEmpty())

            if (ErrorClassifier.matches(throwable, ErrorClassifier.webViewErrors())) {
                webViewReady = false
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSwipeRefresh() {
        binding.mainCategorySwipeRefresh.setOnRefreshListener(RefreshListener(this))
        binding.mainCategorySwipeRefresh.setColorSchemeResources(R.color.red500)
        binding.mainCategorySwipeRefresh.setDistanceToTriggerSync(250)
        // The spinner starts hidden; only reloadWebView turns it on.
        setSwipeRefresh(false)

        binding.mainCategorySwipeRefresh.setOnTouchListener(TouchListener(this))
    }

    internal fun reloadWebView() {
        // Offline, nothing is loaded and the spinner state is left as it was.
        if (!NetworkChecker.isConnected(activity)) {
            return
        }
        val bottomTabFrom = activity.bottomTabFrom.toString().lowercase()
        val moaChartUrl = WebUrls.category.appendParams(mapOf(Pair("from", bottomTabFrom))).toString()
        webView.loadUrl(moaChartUrl)
        setSwipeRefresh(true)
    }

    override fun onTabSelected() {
        // Tapping the tab while it is already shown only scrolls the page to the top; coming from
        // another tab marks it selected and runs onResume so the page reloads its content.
        if (isSelected) {
            binding.mainCategoryWebView.scrollY = 0
        } else {
            isSelected = true
            onResume()
            activity.bottomTabFrom = MainActivity.MainTab.CATEGORY
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.i(logTag + " " + "onPause isSelected $isSelected")

        // A tab that is not shown does no logger work on pause.
        if (!isSelected) {
            return
        }
        if (webViewReady) {
            ActivityLogger.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isSelected) {
            return
        }
        if (webViewReady) {
            // The script calls window.reload only if the page defines it; the && short-circuits,
            // so pages without that function are left untouched.
            webView.loadUrl("javascript:(function(){!!window['reload'] && window.reload()})();")
        }
    }

    fun setSwipeRefresh(b: Boolean) {
        binding.mainCategorySwipeRefresh.isRefreshing = b
    }

    override fun setWebViewTitle(model: WebViewWindow) {
        // The title change runs on the activity scope rather than on the calling thread.
        activity.activityScope.launch(block = TitleUpdateBlock(this@MainCategoryLayout, model))
    }
}
