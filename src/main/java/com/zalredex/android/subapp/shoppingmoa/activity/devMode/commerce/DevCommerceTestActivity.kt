/*
 * Shows commerce test settings by reusing the A/B-test list layout with a retitled header. A
 * single DevABTestItem tied to PrefKey.CART_ACCESS_TOKEN is handed to DevCommerceTestAdapter and
 * bound to the RecyclerView. onCreate sets the content view before any getCachedView lookup, and
 * onDestroy clears the adapter before the base teardown.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode.commerce

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity.ActivityType
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.data.constant.PrefKey
import com.zalredex.android.subapp.shoppingmoa.data.model.devMode.DevABTestItem
import commercetest.DevCommerceTestAdapter
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.jakewharton.rxbinding3.view.clicks

class DevCommerceTestActivity : BaseActivity() {
    val viewCache = mutableMapOf<Int, View>()
    private val adapter = DevCommerceTestAdapter()
    private var layoutManager: LinearLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        releaseAdapter()
        super.onDestroy()
    }

    /**
     * The property initializer runs at construction, before onCreate reaches setupRecyclerView.
     */
    private val items = listOf(
        DevABTestItem("커머스 장바구니 토큰값", PrefKey.CART_ACCESS_TOKEN)
    )

    init {
        activityType = ActivityType.BOTTOM
    }

    private fun init() {
        setupView()
        setupRecyclerView()
    }

    private fun setupView() {
        setContentView(R.layout.dev_ab_test_list_activity)
        // This first header lookup stores the view in viewCache, so the back-button lookup below
        // is served from the map.
        getCachedView<DefaultHeader>(ViewIds.header)!!.title.text = "커머스 테스트"

        layoutManager?.scrollToPosition(0)
        getCachedView<DefaultHeader>(ViewIds.header)!!.let {
            it.backButton.clicks().subscribe { onBackPressed() }
        }
    }

    private fun setupRecyclerView() {
        adapter.setItems(items)
        getCachedView<RecyclerView>(ViewIds.recyclerView)!!.let {
            it.adapter = adapter
        }
    }

    fun releaseAdapter() {
        // Throws if the layout lacks ViewIds.recyclerView, because of the !!.
        getCachedView<RecyclerView>(ViewIds.recyclerView)!!.run { adapter = null }
    }

    // Looks up a view by id once and keeps it in viewCache
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T? {
        var view = viewCache[id]
        // Misses are not cached, so a null lookup repeats on every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so a mismatched T surfaces as ClassCastException where the caller
        // uses the result.
        return view as T?
    }
}
