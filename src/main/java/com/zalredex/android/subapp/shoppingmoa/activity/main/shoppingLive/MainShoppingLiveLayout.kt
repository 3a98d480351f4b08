/*
 * Hosts the shopping-live tab as a web page inside a pull-to-refresh container. Construction binds
 * the view and loads the page with a from parameter naming the tab the user came from. It then
 * records this tab as the new origin, sets up refresh handling and subscribes to user changes. Tab
 * selection and the activity's pause and resume reach the page through small JavaScript calls. A
 * setup failure is reported rather than thrown, and if it counts as a web-view error,
 * webViewUsable is cleared so onPause skips stopping ActivityLogger.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.shoppingLive

import util.Logger
import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout
import databinding.MainShoppingLiveBinding
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import report.ErrorReporter
import util.NetworkChecker
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import common.ErrorClassifier
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.webView.WebViewContainer
import java.util.Locale

class MainShoppingLiveLayout(
    val activity: MainActivity,
    override val view: View
) : MainTabLayout(view), WebViewContainer {
    /**
     * Assigned before the try block, so a failed bind throws out of the constructor instead of
     * being reported.
     */
    var binding: MainShoppingLiveBinding
    /**
     * Cleared only when setup fails with an error that ErrorClassifier counts as a web-view error.
     */
    private var webViewUsable = true
    private val logTag = MainShoppingLiveLayout::class.java.canonicalName

    init {
        binding = DataBindingUtil.bind<MainShoppingLiveBinding>(view)!!

        try {
            isSelected = true

            activity.lifecycle.addObserver(this)

            activity.checkWebViewMultiProcess()
            binding.mainShoppingLiveWebView.init(activity)
            // Reads bottomTabFrom before it is overwritten below, so the URL carries the previous
            // tab.
            binding.mainShoppingLiveWebView.loadUrl(
                WebUrls.shoppingLive.appendParams(
                    mapOf("from" to activity.bottomTabFrom.toString().lowercase())
                ).toString()
            )

            // Later loads from reloadWebView therefore send this tab's own value as from.
            activity.bottomTabFrom = MainActivity.MainTab.SHOPLIVE

            setupSwipeRefresh()

            // Only the exact value "off" hides the title image.
            binding.mainShoppingLiveTitleImage.visibility = if(activity.topBarImg =="off") View.GONE else View.VISIBLE

            // The subscription is disposed together with the activity's other destroy-time
            // disposables.
            UserRepository.onNewUser.compose(ShoppingLiveUserTransformer(this)).subscribe(ShoppingLiveUserConsumer(this))
                .also { activity.disposablesOnDestroy.add(it) }

        } catch (e: Throwable) {
            ErrorReporter.report(e)
            Logger.e(logTag + " " + e.message)
            // Other errors leave webViewUsable true. In both cases the constructor returns
            // normally, and the setup steps after the failing one are skipped.
            if (ErrorClassifier.matches(e, ErrorClassifier.webViewErrors())) {
                webViewUsable = false
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeRefresh() {
        binding.mainShoppingLiveSwipeRefresh.setOnRefreshListener(ShoppingLiveRefreshListener(this))
        binding.mainShoppingLiveSwipeRefresh.setColorSchemeResources(R.color.red500)
        // Pull distance, in pixels, needed before a refresh triggers.
        binding.mainShoppingLiveSwipeRefresh.setDistanceToTriggerSync(250)
        // Starts with no spinner shown.
        setSwipeRefresh(false)
        binding.mainShoppingLiveSwipeRefresh.setOnTouchListener(ShoppingLiveTouchListener(this))
    }

    /**
     * Does nothing without a network connection. Otherwise it reloads the page with the current
     * from value and turns the spinner on.
     */
    fun reloadWebView() {
        if(!NetworkChecker.isConnected(activity)) return
        binding.mainShoppingLiveWebView.loadUrl(
            WebUrls.shoppingLive.appendParams(
                mapOf("from" to activity.bottomTabFrom.toString().lowercase())
            ).toString()
        )
        setSwipeRefresh(true)
    }

    override fun onTabSelected() {
        // Reselecting the visible tab scrolls the page back to the top. Selecting it from another
        // tab resumes it and makes it the origin for the next load.
        if (isSelected) {
            binding.mainShoppingLiveWebView.scrollY = 0
        } else {
            isSelected = true
            onResume()

            activity.bottomTabFrom = MainActivity.MainTab.SHOPLIVE
        }
    }

    override fun onPause() {
        // The script calls window.pause only if the page defines it, so pages without it are
        // unaffected.
        binding.mainShoppingLiveWebView.loadUrl("javascript:(function(){!!window['pause'] && window.pause()})();")
        super.onPause()
        Logger.i(logTag + " " + "onPause isSelected $isSelected")
        // The logger is stopped only when this tab is selected and the web view came up without a
        // web-view error.
        if (!isSelected) return
        if(webViewUsable) ActivityLogger.stop()
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause, calling window.resume only if the page defines it.
        binding.mainShoppingLiveWebView.loadUrl("javascript:(function(){!!window['resume'] && window.resume()})();")
        if (!isSelected) return
    }

    fun setSwipeRefresh(`is`: Boolean) {
        binding.mainShoppingLiveSwipeRefresh.isRefreshing = `is`
    }

    override val webView: CustomWebView
        get() = binding.mainShoppingLiveWebView
    override fun setWebViewTitle(model: WebViewWindow) {}

}
