/*
 * Does for the shopping-live tab what the category tab's handlers do. User changes are buffered
 * until the main screen resumes and then reload the page once. Pull-to-refresh also reloads the
 * page. Touches hold back the web view's scroll runnable during a drag and post it again on
 * release.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.main.shoppingLive

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalredex.android.subapp.shoppingmoa.util.rx.bufferUntilResumed
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer

/** New users are held while the main screen is paused and handed over together on resume. */
internal class ShoppingLiveUserTransformer(private val layout: MainShoppingLiveLayout) : ObservableTransformer<Unit, List<Unit>> {
    override fun apply(upstream: Observable<Unit>): ObservableSource<List<Unit>> = upstream.bufferUntilResumed(layout.activity.lifecycle)
}

/** A new user sees the shopping-live page again, as that user. */
internal class ShoppingLiveUserConsumer(private val layout: MainShoppingLiveLayout) : Consumer<List<Unit>> {
    /**
     * The size of the batch is ignored, so any number of changes while paused gives one reload.
     */
    override fun accept(users: List<Unit>) = layout.reloadWebView()
}

internal class ShoppingLiveRefreshListener(private val layout: MainShoppingLiveLayout) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = layout.reloadWebView()
}

/** While a finger drags the page the scroll runnable waits; it is posted again on release. */
internal class ShoppingLiveTouchListener(private val layout: MainShoppingLiveLayout) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Cancelled again on every move event of a drag.
            MotionEvent.ACTION_MOVE -> layout.webView.cancelScrollRunnable()
            MotionEvent.ACTION_UP -> layout.webView.postScrollRunnable()
        }
        // False keeps the touch going to the web view itself.
        return false
    }
}
