/*
 * Lists A/B-test entries for developer use: each DevABTestItem pairs a display label with a
 * PrefKey, and the fixed list is handed to DevABTestAdapter and shown in the layout's
 * RecyclerView. onCreate runs setupView and then setupRecyclerView, because both look up views
 * that exist only after setContentView. onDestroy detaches the adapter from the RecyclerView
 * before the base teardown.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode.abTestList

import abtestlist.DevABTestAdapter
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
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.jakewharton.rxbinding3.view.clicks

class DevABTestListActivity: BaseActivity() {
    val viewCache = mutableMapOf<Int, View>()
    private val adapter = DevABTestAdapter()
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
     * Initialized during construction even though it is declared after onCreate, so it is ready
     * when setupRecyclerView runs.
     */
    private val items = listOf(
        DevABTestItem("검색 PlaceHolder", PrefKey.ABTEST_SEARCH_PLACEHOLDER_TYPE),
        DevABTestItem("모아차트 Ranking", PrefKey.MOACHART_RANKING_GROUP),
        DevABTestItem("자동컨텐츠추천 Group", PrefKey.AUTO_CONTENTS_RECO),
        DevABTestItem("방송상품추천 Group", PrefKey.ENTITY_RECO)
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

        layoutManager?.scrollToPosition(0)
        // The !! makes a layout without ViewIds.header fail here with an exception.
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
        // Served from viewCache after setContentView. Setting null makes the RecyclerView drop its
        // reference to the adapter.
        getCachedView<RecyclerView>(ViewIds.recyclerView)!!.run { adapter = null }
    }

    // Looks up a view by id once and keeps it in viewCache
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T? {
        var view = viewCache[id]
        // Only a successful lookup is cached, so a missing id returns null and is searched again
        // on the next call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException where the
        // caller uses the result, not here.
        return view as T?
    }
}
