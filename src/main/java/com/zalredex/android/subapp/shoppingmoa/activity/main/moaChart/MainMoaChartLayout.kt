package com.zalredex.android.subapp.shoppingmoa.activity.main.moaChart

import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import coroutine.CoroutineScopeFactory
import util.Logger
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.ViewIds
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainTabLayout
import com.zalredex.android.subapp.shoppingmoa.activity.main.TransitionVerticalButton
import com.zalredex.android.subapp.shoppingmoa.data.model.product.Category
import com.zalredex.android.subapp.shoppingmoa.data.model.product.chart.ChartProduct
import com.zalredex.android.subapp.shoppingmoa.time.BirthDay
import util.NetworkChecker
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ProductToastNotifier

/**
 * Chart tab with a paged product list. All categories stop at page 4 and a single category at page
 * 2. With 25 per page, that is at most 100 or 50 products.
 */
class MainMoaChartLayout(val activity: MainActivity, override val view: View) : MainTabLayout(view) {
    var getDataScopeJob: Job? = null
    private val logTag = MainMoaChartLayout::class.java.simpleName
    private val categoryBar: MoaChartCategoryBar by lazy(CategoryBarInitializer(this))
    private val adapter: MoaChartAdapter = MoaChartAdapter(this)
    private var lastRefreshDate = BirthDay.now()
    private var page: Int = 1
    private var canLoadMore: Boolean = true
    var getDataEnabled = true

    /**
     * Reflects the state left by updateNetworkState(true), the only call that shows this layout.
     */
    private val isNetworkErrorShown: Boolean
        get() {
            val errorLayout = view.findViewById<LinearLayout>(ViewIds.moachart_network_error_layout)
            return errorLayout.visibility == View.VISIBLE
        }

    /**
     * 날짜가 바뀐 경우 true 반환
     */
    private val isDateChanged: Boolean
        get() {
            // Compares dates only, so a later time on the same day does not count as a change.
            return lastRefreshDate.toDateString() != BirthDay.now().toDateString()
        }

    init {
        Logger.i(logTag + " " + "init")
        isSelected = true

        view.findViewById<TextView>(ViewIds.test_work_through).setText(MoaChartPreference.getMoachartTitle())

        val searchButton = view.findViewById<AppCompatImageView>(ViewIds.moachart_search_button)
        ViewClicks.singleClicks(searchButton)
                .subscribe(SearchClickConsumer(this))

        view.findViewById<RecyclerView>(ViewIds.moachart_products_recycler_view)
                .adapter = adapter
        // First access builds the lazy category bar; index 0 is selected before the first load.
        categoryBar.click(0)

        // Passing true means that when offline the list is cleared and the error layout is shown
        // instead of loading.
        if(updateNetworkState(true)) getData(null, 1)

        view.findViewById<RecyclerView>(ViewIds.moachart_products_recycler_view).addOnScrollListener(ScrollListener(this));

        view.findViewById<TextView>(ViewIds.retry_btn).let { tvRetry ->
            ViewClicks.singleClicks(tvRetry)
                    .subscribe(RetryClickConsumer(this))
        }

        val scrollToTopButton = view.findViewById<TransitionVerticalButton>(ViewIds.moachart_top_button)
        ViewClicks.singleClicks(scrollToTopButton)
                .subscribe(TopButtonClickConsumer(this))

        setupSwipeRefresh()
        activity.lifecycle.addObserver(this)
    }

    /**
     * null fails silently, true clears the list and shows the error layout, and false only toasts.
     * Being online always restores the category bar and hides the error. Returns whether the
     * network is up.
     */
    private fun updateNetworkState(isForceOffline: Boolean?) : Boolean{
        if(!NetworkChecker.isConnected(activity, false)){
            if(isForceOffline != null){
                if(isForceOffline){
                    adapter.clear()
                    pageReset()

                    view.findViewById<View>(ViewIds.moachart_categorybar).visibility = View.GONE
                    view.findViewById<LinearLayout>(ViewIds.moachart_network_error_layout).visibility = View.VISIBLE
                } else {
                    ProductToastNotifier.show(activity, R.string.network_error)
                }
            }
            return false
        } else {
            view.findViewById<View>(ViewIds.moachart_categorybar).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(ViewIds.moachart_network_error_layout).visibility = View.GONE
        }
        return true
    }

    private fun setupSwipeRefresh() {
        view.findViewById<SwipeRefreshLayout>(ViewIds.moachart_swipe_refresh)
                .setOnRefreshListener(SwipeRefreshListener(this));
        view.findViewById<SwipeRefreshLayout>(ViewIds.moachart_swipe_refresh)
                .setColorSchemeResources(R.color.red500);
        view.findViewById<SwipeRefreshLayout>(ViewIds.moachart_swipe_refresh)
                .setDistanceToTriggerSync(250)
        setSwipeRefresh(false)
    }

    private fun requestNextPage() {
        Logger.i(logTag + " " + "require page : $page")
        if(!updateNetworkState(null)) return;

        val selectedCategory = categoryBar.selectedCategory
        if (selectedCategory == null) {
            // A null category means all categories, which allows more pages than a single
            // category.
            if(page <= MOA_CHART_ALL_LAST_PAGE) getData(selectedCategory, page, isSwipe = false)
        } else {
            if(page <= MOA_CHART_CATEGORY_LAST_PAGE) getData(selectedCategory, page, isSwipe = false)
        }

    }

    override fun onPause() {
        Logger.i(logTag + " " + "onPause isSelected $isSelected")
        // Runs before the isSelected check, so loading is re-enabled even for an unselected tab.
        setGetDataEnabled()
        if (!isSelected) {
            return
        }
        lastRefreshDate = BirthDay.now()
    }

    override fun onResume() {
        Logger.i(logTag + " " + "onResume isSelected $isSelected")
        if (!isSelected) {
            return
        }
        // Refetches only when the error layout is showing or the date changed since the last pause
        // or click.
        reload(false)
        lastRefreshDate = BirthDay.now()
    }

    override fun click() {
        // Reselecting on a new day reloads instead of scrolling.
        if (isSelected && !isDateChanged) { // 클릭했을 때 날짜가 바뀌어있으면 다시 불러온다.
            scrollToTop()
        } else {
            isSelected = true
            onResume()
        }
        lastRefreshDate = BirthDay.now()
    }

    fun scrollToTop() {
        view.findViewById<RecyclerView>(ViewIds.moachart_products_recycler_view)
                .scrollToPosition(0)
        view.findViewById<TransitionVerticalButton>(ViewIds.moachart_top_button)
                .hide()
    }

    fun setSwipeRefresh(b: Boolean) {
        view.findViewById<SwipeRefreshLayout>(ViewIds.moachart_swipe_refresh)
                .isRefreshing = b
    }

    fun setGetDataDisabled() {
        getDataEnabled = false
    }

    fun setGetDataEnabled() {
        getDataEnabled = true
    }

    // 상품 갱신용
    fun reload(isForceOffline: Boolean) {
        Logger.i(logTag + " " + "reload")

        if(!updateNetworkState(false)) {
            setSwipeRefresh(false)
            return
        }

        // Otherwise nothing is fetched. Loading stays disabled until finishGetData re-enables it.
        if (isNetworkErrorShown || isForceOffline || isDateChanged) {
            setGetDataDisabled()
            pageReset()
            getData(categoryBar.selectedCategory, 1)
            setSwipeRefresh(false)
        }
    }

    /**
     * 데이터 가져오는 함수.
     * 첫 페이지(page = 1)를 받아오는 경우 프로그레스바를 띄운다.
     */
    fun getData(category: Category?, page: Int, pageSize: Int = MOA_CHART_PAGING_SIZE, isSwipe: Boolean = true) {
        // Only a first-page load shows the progress dialog; finishGetData dismisses it.
        if (page == 1) {
            ActivityLogger.start(activity)
            CoroutineScopeFactory.create().launch(block = SafeScopeBlock())
        }

        getDataScopeJob = activity.activityScope.launch(block = LoadDataBlock(this@MainMoaChartLayout, isSwipe, category, page, pageSize))

    }

    suspend fun finishGetData() {
        ActivityLogger.stop()
        // Load-more and getData stay off for 150 ms after the dialog closes.
        delay(150)
        canLoadMore = true
        setGetDataEnabled()
        getDataScopeJob = null
    }

    fun pageReset() {
        page = 1
    }

    fun goToProduct(chartProduct: ChartProduct) {
        CoroutineScopeFactory.create().launch(block = SafeProductBlock(this@MainMoaChartLayout, chartProduct))
        activity.activityScope.launch(block = ProductClickBlock(this@MainMoaChartLayout, chartProduct))
    }

    fun scrollRecyclerView() {
        Logger.i(logTag + " " + "scrollRecyclerView")
        val productsRecyclerView = view.findViewById<RecyclerView>(ViewIds.moachart_products_recycler_view)

        val firstVisibleItem = (productsRecyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()

        // The top button appears once the first visible item is past position 1.
        if (firstVisibleItem > 1) {
            view.findViewById<TransitionVerticalButton>(ViewIds.moachart_top_button)
                    .show()
        } else {
            view.findViewById<TransitionVerticalButton>(ViewIds.moachart_top_button)
                    .hide()
        }

        // Prefetches near the end. With 25 items loaded, any first visible position above 13
        // requests the next page.
        if (firstVisibleItem > adapter.moachartProducts.size - 12 && canLoadMore) {
            requestNextPage()
        }
    }

    companion object {
        const val MOA_CHART_ALL_LAST_PAGE = 4
        const val MOA_CHART_CATEGORY_LAST_PAGE = 2
        const val MOA_CHART_PAGING_SIZE = 25
    }

}
