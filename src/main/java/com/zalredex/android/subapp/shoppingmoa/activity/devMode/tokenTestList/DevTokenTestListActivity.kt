/*
 * Shows a developer screen whose RecyclerView is backed by a TokenTestAdapter, with a header back
 * button that calls onBackPressed. onCreate builds the layout, then wires the header and the list
 * through findCachedView, which stores each view it finds by id. onDestroy detaches the adapter
 * before the base teardown runs.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.devMode.tokenTestList

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import adapters.TokenTestAdapter
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.jakewharton.rxbinding3.view.clicks

class DevTokenTestListActivity: BaseActivity() {

    // Views looked up by id, kept so each id is only searched once
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Runs during construction, so the bottom activity type is set before BaseActivity.onCreate
     * executes.
     */
    init {
        activityType = BaseActivity.ActivityType.BOTTOM
    }

    private val adapter = TokenTestAdapter()
    private var layoutManager: LinearLayoutManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    private fun init() {
        initViews()
    }


    // --------------------------------------------
    // initialize
    // --------------------------------------------

    private fun initViews() {
        // Must come before any findCachedView call, because until the layout is set, lookups
        // return null and nothing is cached.
        setContentView(R.layout.dev_token_test_list_activity)

        layoutManager?.scrollToPosition(0)
        (findCachedView<DefaultHeader>(ViewIds.defaultHeader).backButton).clicks().subscribe { onBackPressed() }

        findCachedView<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun clearAdapter() {
        findCachedView<RecyclerView>(ViewIds.recyclerView).adapter = null
    }

    override fun onDestroy() {
        clearAdapter()
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        // A null result is not stored, so an id that is not found is searched again on each call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
