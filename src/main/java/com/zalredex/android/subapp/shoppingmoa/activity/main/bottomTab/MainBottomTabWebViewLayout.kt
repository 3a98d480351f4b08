/*
 * Backs one web-based bottom tab of MainActivity. Construction binds the view, registers the tab
 * as a lifecycle observer, loads its URL, marks it as the current tab and sets up pull-to-refresh.
 * New-user events from UserRepository are held until the activity is resumed. They then either
 * reload the page (recently-viewed tab) or scroll it to the top (selected tab). Pause and resume
 * reach the page as calls to window.pause and window.resume, made only when the page defines them,
 * and an error thrown inside init is reported rather than rethrown.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.bottomTab

import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import databinding.MainBottomTabWebviewBinding
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import common.ErrorClassifier
import util.Logger
import util.NetworkChecker
import report.ErrorReporter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker

class MainBottomTabWebViewLayout(
    private val activity: MainActivity,
    private val rootView: View,
    private val bottomTabFrom: MainActivity.MainTab
) : MainTabLayout(rootView) {

    /**
     * The non-null assertion throws if the view has no data-binding layout, and this happens
     * before the guarded init block runs.
     */
    private var binding: MainBottomTabWebviewBinding = DataBindingUtil.bind<MainBottomTabWebviewBinding>(view)!!
    /**
     * Cleared only when init throws an error that ErrorClassifier puts in the web view group;
     * onPause then skips ActivityLogger.stop.
     */
    private var enabled: Boolean = true

    init {
        try {
            // The tab starts out selected, so the first onTabSelected call skips the resume branch
            // and only runs reloadIfSelected.
            isSelected = true
            // Registering lets the annotated onResume and onPause run with the activity's
            // lifecycle.
            activity.lifecycle.addObserver(this)

            activity.prepareBottomTab()
            webView.attachActivity(activity)

            // For the recently-viewed tab this loads WebUrls.myMenuVisit with a from parameter;
            // for any other tab buildUrl gives an empty string.
            webView.loadUrl(buildUrl())
            activity.setCurrentTab(bottomTabFrom)

            setupSwipeRefresh()

            if (bottomTabFrom.isRecentlyViewed()) { // 방문기록
                binding.mainBottomTabWebviewTitle.text = activity.resources.getString(R.string.bottom_tab_recently_view)
            }

            // The subscription lives in the activity's destroy-time disposables, and each emission
            // is a list of the users collected while the activity was not resumed.
            activity.disposablesOnDestroy
                .add(
                    UserRepository.onNewUser
                        .compose(this::bindLifecycle)
                        .subscribe(this::onUserLoaded)
                )

        } catch (t: Throwable) {
            // Setup may stop partway, but the tab object is still built.
            ErrorReporter.report(t)
            Logger.e(t.message ?: t.toString())
            if (ErrorClassifier.matches(t, ErrorClassifier.webViewErrors()))
                enabled = false
        }
    }

    /**
     * Used through compose, so emissions reach onUserLoaded as lists that are held back until the
     * lifecycle is resumed.
     */
    private fun <T : Any> bindLifecycle(upstream: Observable<T>): ObservableSource<List<T>> =
        upstream.bufferUntilResumed(activity.lifecycle)

    /**
     * The list contents are ignored; any delivered batch just triggers reloadIfSelected.
     */
    private fun onUserLoaded(user: List<*>) {
        reloadIfSelected()
    }

    /**
     * The recently-viewed tab reloads whether or not it is selected; other tabs only scroll to the
     * top, and only while selected.
     */
    private fun reloadIfSelected() {
        if (bottomTabFrom.isRecentlyViewed()) refreshWebView()
        else if (isSelected) webView.setScrollY(0)
    }

    private val sourceLabel: String
        get() = activity.currentTabFrom().toString().lowercase()

    /**
     * Evaluated on each load, so from names the current tab at that moment; during init it runs
     * before setCurrentTab, so it names the tab that was current before this one.
     */
    private fun buildUrl(): String =
        if (bottomTabFrom.isRecentlyViewed()) WebUrls.myMenuVisit.appendParams(mapOf(
            "from" to sourceLabel
        )).toString()
        else ""

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
        swipeRefresh.setColorSchemeResources(R.color.orange500)
        // Pull distance, in pixels, needed before a refresh fires.
        swipeRefresh.setDistanceToTriggerSync(250)
        swipeRefresh.isRefreshing = false

        swipeRefresh.setOnTouchListener { v, event -> onTouch(v, event) }
    }
    private fun onSwipeRefresh() {
        refreshWebView()
    }
    private fun onTouch(v: View?, event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_MOVE -> webView.cancelScrollRunnable()
            event.action == MotionEvent.ACTION_UP -> webView.postScrollRunnable()
        }
        // Returning false leaves the event unconsumed, so SwipeRefreshLayout keeps its own drag
        // handling; MOVE cancels the web view's pending scroll runnable and UP posts it again.
        return false
    }
    private fun refreshWebView(){
        // When offline, the method returns before loading or setting the refresh indicator.
        if (!NetworkChecker.isConnected(activity)) return
        webView.loadUrl(buildUrl())
        swipeRefresh.isRefreshing = true
    }

    override val view: View
        get() = rootView

    /**
     * Only a tab that is not selected runs onResume and becomes current; the reload or scroll step
     * runs on every call.
     */
    override fun onTabSelected() {
        if(isSelected.not()) {
            isSelected = true
            onResume()
            activity.setCurrentTab(bottomTabFrom)
        }
        reloadIfSelected()
    }

    override fun onPause() {
        // The pause script runs for selected and unselected tabs alike; only ActivityLogger.stop
        // depends on isSelected and enabled.
        webView.loadUrl("javascript:(function(){!!window['pause'] && window.pause()})();")
        super.onPause()
        Logger.log("onPause isSelected $isSelected")
        if(!isSelected) return
        if (enabled) ActivityLogger.stop()
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause: after the base call, the page's resume function is called if it exists.
        webView.loadUrl("javascript:(function(){!!window['resume'] && window.resume()})();")
    }

    val webView: CustomWebView
        get() = binding.mainBottomTabWebviewWebView

    val swipeRefresh: SwipeRefreshLayout
        get() = binding.mainBottomTabWebviewSwipeRefresh
}
