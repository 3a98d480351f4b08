/*
 * Shows a category results web page in a CustomWebView inside a swipe-to-refresh layout, with a
 * header title, a back button and a search button. onCreate binds the layout first, then init
 * registers the activity with ActivityTracker, loads the intent's url and wires the buttons and
 * refresh gesture. Page reloads come from the swipe gesture and from UserRepository.onNewUser
 * events, which are held until the activity is resumed. If setup fails with a web view error,
 * isActive is cleared so the lifecycle methods skip web view teardown, ActivityLogger.stop and the
 * reload call.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.category

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import androidx.databinding.DataBindingUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import webview.WebViewHost
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.search.SearchActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import common.ErrorClassifier
import util.Logger
import util.NetworkChecker
import util.StatSender
import coroutine.CoroutineScopeFactory
import dialog.AlertDialogBuilder
import databinding.CategoryResultActivityBinding
import kotlinx.coroutines.launch
import org.json.JSONObject
import report.ErrorReporter
import com.zalredex.android.subapp.shoppingmoa.util.text.TextChecker
import tracker.ActivityTracker
import extension.destroyWebView
import com.jakewharton.rxbinding3.view.clicks

class CategoryResultActivity : BaseActivity(), WebViewHost {
    // 데이터바인딩
    lateinit var binding: CategoryResultActivityBinding
    
    /**
     * Assigned in init before the onNewUser subscription exists, so loadPage can fall back to it
     * without hitting an uninitialized lateinit.
     */
    lateinit var url: String
    
    private val self = this
    /**
     * Cleared only when onCreate catches a web view error.
     */
    private var isActive = true
    
    /**
     * Reloads whatever page the web view currently shows, or the starting url if it has none yet,
     * and shows the refresh spinner. Without a network connection it does nothing.
     */
    private fun loadPage() {
        if (!NetworkChecker.isConnected(self)) {
            return
        }
        
        val newUrl = webView.url ?: url
        webView.loadUrl(newUrl)
        swipeRefreshLayout.isRefreshing = true
    }
    
    private fun init() {
        ActivityTracker.push(this)
        webView.setActivity(this)
        // With no "url" extra, the default category result address is used.
        url = intent.getStringExtra("url") ?: WebUrls.categoryResult.toString()
        webView.loadUrl(url)
        initSwipeRefresh()
    
        // Sends a click stat in its own coroutine scope, then goes back; onBackPressed also pops
        // ActivityTracker.
        header.backButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.categoryResultBackClick) }
            onBackPressed()
        }
        
        // Opens SearchActivity on the search page; this activity stays on the back stack.
        binding.mainCategoryResultSearchButton.clicks().subscribe {
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.categoryResultSearchBtnClick) }
            val intent = Intent(self, SearchActivity::class.java)
            intent.putExtra("url", WebUrls.search.toString())
            self.startActivity(intent)
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private fun initSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            loadPage()
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.orange500)
        // The pull must travel 250 before onRefresh fires and loadPage runs.
        swipeRefreshLayout.setDistanceToTriggerSync(250)
        swipeRefreshLayout.isRefreshing = false
    
        // Returning false leaves the event for the layout to handle. A drag cancels the web view's
        // pending scroll runnable, and lifting the finger posts it again.
        swipeRefreshLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                webView.cancelScrollRunnable()
            } else if (event.action == MotionEvent.ACTION_UP) {
                webView.postScrollRunnable()
            }
    
            false
        }
    }
    
    override fun getWebView(): CustomWebView = run {
        binding.mainCategoryResultWebView
    }
    
    val header: DefaultHeader by lazy {
        binding.mainCategoryResultHeader
    }
    
    /**
     * Titles that TextChecker takes for a URL are ignored, and an empty title falls back to the
     * category tab label. Failures are reported, not rethrown.
     */
    fun setTitle(str:String) {
        Logger.log("setTitle str "+str)
        try {
            if (TextChecker.isUrl(str))  return
            
            val text = header.title
            Logger.log("setTitle textStr "+text.text)
            text.text = if(TextUtils.isEmpty(str)) getString(R.string.bottom_tab_category) else str
        } catch (e:Throwable){
            e.printStackTrace()
            ErrorReporter.report(e)
        }
    }
    
    /**
     * Every bridge call updates the title from model.title, whatever functionName and objectJson
     * hold.
     */
    override fun onJsFunctionCall(model: WebViewWindow, functionName: String, objectJson: JSONObject) {
        activityScope.launch {
            setTitle(model.title)
        }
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
        // The binding is set before the try block, so the lazy header and swipeRefreshLayout have
        // a layout to read from.
        binding = DataBindingUtil.setContentView(self, R.layout.category_result_activity)
        
        try {
            setupWindow()
            init()
    
            // New-user events are buffered while the activity is not resumed, then each one
            // reloads the page. The subscription is kept in disposablesOnDestroy.
            val disposable = UserRepository.onNewUser
                .compose {
                    it.bufferUntilResumed(lifecycle)
                }
                .subscribe {
                    loadPage()
                }
            disposablesOnDestroy.add(disposable)
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            Logger.e(e.message ?: e.toString())
        
            // Only web view errors get the blocking dialog, whose close button finishes the
            // activity. Other errors are only reported and logged.
            ErrorClassifier.matches(e, ErrorClassifier.webViewErrors()).let {
                if (it) {
                    isActive = false
                    AlertDialogBuilder (this)
                        .setMessage(R.string.webView_android_system_webView_error)
                        .setPositiveButton(R.string.close) { finish() }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
    
        if (isActive) {
            webView.destroyWebView()
        }
    }
    
    override fun onPause() {
        // The page's pause hook, if it defines one, runs whether or not isActive is set.
        webView.loadUrl("javascript:(function(){!!window['pause'] && window.pause()})();")
        super.onPause()
    
        if (isActive) {
            ActivityLogger.stop()
        }
    }
    
    override fun onResume() {
        webView.loadUrl("javascript:(function(){!!window['resume'] && window.resume()})();")
        super.onResume()
    
        if (isActive) {
            // After the resume hook, an active page is told to call its own reload function.
            webView.loadUrl("javascript:reload()")
        }
    }
    
    /**
     * Resolved on first use, so it must not be read before onCreate sets binding.
     */
    val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        binding.mainCategoryResultSwipeRefresh
    }
}
