/*
 * Connects the category tab's inputs to MainCategoryLayout: the search button, user changes,
 * pull-to-refresh, touches on the page and the page's window message. User changes go through
 * UserTransformer before they reach UserConsumer. They therefore arrive as one batch after the
 * main screen resumes, not as one reload per change while it is paused. Both refresh and a user
 * change end in reloadWebView. The refresh indicator is switched off only by TitleUpdateBlock,
 * once the loaded page reports its window.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.category

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.SearchNavigator

/** The category tab's search button opens the search screen. */
internal class SearchClickHandler(private val layout: MainCategoryLayout) : Consumer<Unit> {
    override fun accept(click: Unit) {
        // The navigation runs in the activity's scope, so it ends along with that scope.
        layout.activity.activityScope.launch { SearchNavigator.open(layout.activity) }
    }
}

/** New users are held while the main screen is paused and handed over together on resume. */
internal class UserTransformer(private val layout: MainCategoryLayout) : ObservableTransformer<Unit, List<Unit>> {
    override fun apply(upstream: Observable<Unit>): ObservableSource<List<Unit>> = upstream.bufferUntilResumed(layout.activity.lifecycle)
}

/** A new user sees the category page again, as that user. */
internal class UserConsumer(private val layout: MainCategoryLayout) : Consumer<List<Unit>> {
    /**
     * Only the fact that a batch came matters: three user changes while paused still give a single
     * reload.
     */
    override fun accept(users: List<Unit>) = layout.reloadWebView()
}

internal class RefreshListener(private val layout: MainCategoryLayout) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = layout.reloadWebView()
}

/** While a finger drags the page the scroll runnable waits; it is posted again on release. */
internal class TouchListener(private val layout: MainCategoryLayout) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Each move event cancels the pending runnable again. Only ACTION_UP posts it back, so
        // other actions leave the runnable as it is.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> layout.webView.cancelScrollRunnable()
            MotionEvent.ACTION_UP -> layout.webView.postScrollRunnable()
        }
        // Returning false leaves the event to the web view, so scrolling and taps on the page
        // still work.
        return false
    }
}

/** The page set its window: it has loaded, so the refresh indicator stops. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun TitleUpdateBlock(layout: MainCategoryLayout, model: WebViewWindow): suspend CoroutineScope.() -> Unit = {
    layout.setSwipeRefresh(false)
}
