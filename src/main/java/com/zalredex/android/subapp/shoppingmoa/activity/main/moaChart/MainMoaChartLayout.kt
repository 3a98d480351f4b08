/*
 * Shows the chart tab as a paged product list. getData launches a LoadDataBlock on the activity
 * scope that fetches one page for the selected category, or for all categories when none is
 * selected. The block fills the adapter, advances page, and lets finishGetData re-enable loading.
 * Scrolling near the end calls requestNextPage, which stops at page 4 for all categories and page
 * 2 for a single one. Category changes, retry, swipe and a change of day reset page to 1 and load
 * again. canLoadMore and getDataEnabled keep scrolling from starting another load while one runs,
 * and updateNetworkState swaps the category bar for an error layout when offline.
 */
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
import util.NetworkChecker
import logging.ActivityLogger
import com.zalredex.android.subapp.shoppingmoa.util.ViewClicks
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ProductToastNotifier
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.product.chart.ChartProductApi
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import navigation.ProductNavigator
import navigation.SearchNavigator
import report.ErrorReporter
import util.StatSender

class MainMoaChartLayout(val activity: MainActivity, override val view: View) : MainTabLayout(view) {
    /**
     * Holds the running load so a category change can cancel it; finishGetData sets it back to
     * null.
     */
    var getDataScopeJob: Job? = null
    private val logTag = MainMoaChartLayout::class.java.simpleName
    /**
     * Lazy, so CategoryBarInitializer runs on the first access, which is the click(0) call in
     * init, and the category listener is attached before any load.
     */
    private val categoryBar: MoaChartCategoryBar by lazy(CategoryBarInitializer(this))
    private val adapter: MoaChartAdapter = MoaChartAdapter(this)
    private var lastRefreshDate = BirthDay.now()
    /**
     * The next page to request: 1 after pageReset, and loadedPage + 1 after each successful load.
     */
    private var page: Int = 1
    /**
     * False while a LoadDataBlock runs, so scroll checks cannot request the same page twice.
     */
    private var canLoadMore: Boolean = true
    /**
     * When false, ScrollListener ignores scrolls; reload and category changes clear it, and
     * finishGetData and onPause set it again.
     */
    var getDataEnabled = true

    private val isNetworkErrorShown: Boolean
        get() {
            val errorLayout = view.findViewById<LinearLayout>(ViewIds.moachart_network_error_layout)
            // Reflects whatever the last updateNetworkState call left on screen, not the live
            // network state.
            return errorLayout.visibility == View.VISIBLE
        }

    /**
     * 날짜가 바뀐 경우 true 반환
     */
    private val isDateChanged: Boolean
        get() {
            // Compares date strings, so a refresh at 23:59 checked at 00:01 counts as a changed
            // date, while a refresh twelve hours earlier on the same day does not.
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
        categoryBar.click(0)

        // Uses forced mode, so starting offline clears the list and shows the error layout;
        // online, the first page for all categories is loaded.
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

    private fun updateNetworkState(isForceOffline: Boolean?) : Boolean{
        if(!NetworkChecker.isConnected(activity, false)){
            // null checks silently, false shows a toast, and true clears the list, resets the page
            // and shows the error layout; the return value is whether the device is connected.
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
            // Any online check restores the category bar and hides the error layout, even when the
            // caller passed null.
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

        val selectedCategory = categoryBar.getSelectedCategory()
        // With MOA_CHART_PAGING_SIZE 25, the caps allow at most 100 products for all categories or
        // 50 for one category; past the cap, scrolling requests nothing.
        if (selectedCategory == null) {
            if(page <= MOA_CHART_ALL_LAST_PAGE) getData(selectedCategory, page, isSwipe = false)
        } else {
            if(page <= MOA_CHART_CATEGORY_LAST_PAGE) getData(selectedCategory, page, isSwipe = false)
        }

    }

    override fun onPause() {
        Logger.i(logTag + " " + "onPause isSelected $isSelected")
        // Loading is re-enabled on every pause, even for a tab that is not shown, before the
        // selection check.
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
        // reload(false) only refetches when the error layout was shown or the day changed;
        // otherwise resuming keeps the current list.
        reload(false)
        lastRefreshDate = BirthDay.now()
    }

    override fun onTabSelected() {
        // A tap on the same day only scrolls up; if the day changed, onResume runs while
        // lastRefreshDate is still old, so reload sees isDateChanged true and refetches page 1.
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
        // Used by resume, retry and swipe; with isForceOffline true, as retry and swipe pass, an
        // online device always refetches page 1 of the selected category.
        Logger.i(logTag + " " + "reload")

        // Captured before updateNetworkState, because an online check hides the error layout and
        // would make the later test always false.
        val wasNetworkErrorShown = isNetworkErrorShown
        if(!updateNetworkState(false)) {
            // Offline, the toast from updateNetworkState is shown and a swipe spinner is stopped
            // without loading.
            setSwipeRefresh(false)
            return
        }

        if (wasNetworkErrorShown || isForceOffline || isDateChanged) {
            setGetDataDisabled()
            pageReset()
            getData(categoryBar.getSelectedCategory(), 1)
            // The spinner is turned off as soon as the load is launched, not when it finishes.
            setSwipeRefresh(false)
        }
    }

    /**
     * 데이터 가져오는 함수.
     * 첫 페이지(page = 1)를 받아오는 경우 프로그레스바를 띄운다.
     */
    fun getData(category: Category?, page: Int, pageSize: Int = MOA_CHART_PAGING_SIZE, isSwipe: Boolean = true) {
        // Only first-page loads start the activity indicator, and SafeScopeBlock stops it after 10
        // seconds if nothing else has.
        if (page == 1) {
            ActivityLogger.start(activity)
            CoroutineScopeFactory.create().launch(block = SafeScopeBlock())
        }

        // isSwipe defaults to true, so every caller except requestNextPage replaces the list
        // instead of appending to it.
        getDataScopeJob = activity.activityScope.launch(block = LoadDataBlock(this@MainMoaChartLayout, isSwipe, category, page, pageSize))

    }

    suspend fun finishGetData() {
        // Runs from LoadDataBlock's finally, so it runs after failed loads as well as successful
        // ones.
        ActivityLogger.stop()
        delay(150)
        canLoadMore = true
        setGetDataEnabled()
        getDataScopeJob = null
    }

    fun pageReset() {
        page = 1
    }

    fun goToProduct(chartProduct: ChartProduct) {
        // The stat is sent on its own scope, while navigation runs on the activity scope.
        CoroutineScopeFactory.create().launch(block = SafeProductBlock(this@MainMoaChartLayout, chartProduct))
        activity.activityScope.launch(block = ProductClickBlock(this@MainMoaChartLayout, chartProduct))
    }

    fun scrollRecyclerView() {
        Logger.i(logTag + " " + "scrollRecyclerView")
        val productsRecyclerView = view.findViewById<RecyclerView>(ViewIds.moachart_products_recycler_view)

        // The cast requires the recycler's layout manager to be a LinearLayoutManager; any other
        // manager throws ClassCastException here.
        val firstVisibleItem = (productsRecyclerView.layoutManager as LinearLayoutManager)
                .findFirstVisibleItemPosition()

        // The top button appears once the first visible position passes 1, that is, from the third
        // item on.
        if (firstVisibleItem > 1) {
            view.findViewById<TransitionVerticalButton>(ViewIds.moachart_top_button)
                    .show()
        } else {
            view.findViewById<TransitionVerticalButton>(ViewIds.moachart_top_button)
                    .hide()
        }

        // Loads ahead of the end: with 25 products loaded the threshold is 13, so a first visible
        // position of 14 or more requests the next page if no load is running.
        if (firstVisibleItem > adapter.moachartProducts.size - 12 && canLoadMore) {
            requestNextPage()
        }
    }

    companion object {
        const val MOA_CHART_ALL_LAST_PAGE = 4
        const val MOA_CHART_CATEGORY_LAST_PAGE = 2
        const val MOA_CHART_PAGING_SIZE = 25
    }

    /** Finds the category bar; picking another category loads the chart of that category. */
    class CategoryBarInitializer(private val layout: MainMoaChartLayout) : () -> MoaChartCategoryBar {
        override fun invoke(): MoaChartCategoryBar =
            layout.view.findViewById<MoaChartCategoryBar>(ViewIds.moachart_categorybar).apply {
                // Stops any load of the previous category first, then blocks scroll loads, clears
                // the list, resets paging and scrolls up before loading page 1 of the new
                // category; offline, only a toast appears.
                onCategoryChanged = { category ->
                    CoroutineScopeFactory.create().launch {
                        // A null category means all categories and is sent under the same fallback
                        // name that LoadDataBlock and SafeProductBlock use.
                        StatSender.send(StatUrls.moachartCate1Click, mapOf("cate1" to (category?.nameKorean ?: "전체")))
                    }
                    layout.getDataScopeJob?.cancel()
                    layout.setGetDataDisabled()
                    layout.adapter.clear()
                    layout.pageReset()
                    layout.scrollToTop()
                    if (layout.updateNetworkState(false)) layout.getData(category, 1)
                }
            }
    }

    class SearchClickConsumer(private val layout: MainMoaChartLayout) : Consumer<Unit> {
        override fun accept(t: Unit) {
            // The stat goes out on a fresh scope so it does not hold up opening search on the
            // activity scope.
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.moachartSearchClick) }
            layout.activity.activityScope.launch { SearchNavigator.open(layout.activity) }
        }
    }

    class ScrollListener(private val layout: MainMoaChartLayout) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Scrolls during a reload or category change are ignored until finishGetData or
            // onPause turns loading back on.
            if (layout.getDataEnabled) layout.scrollRecyclerView()
        }
    }

    class RetryClickConsumer(private val layout: MainMoaChartLayout) : Consumer<Unit> {
        /**
         * Retry forces a full reload from page 1 once the network is back.
         */
        override fun accept(t: Unit) = layout.reload(true)
    }

    class TopButtonClickConsumer(private val layout: MainMoaChartLayout) : Consumer<Unit> {
        override fun accept(t: Unit) = layout.scrollToTop()
    }

    class SwipeRefreshListener(private val layout: MainMoaChartLayout) : OnRefreshListener {
        /**
         * A swipe also forces a reload from page 1 of the selected category.
         */
        override fun onRefresh() = layout.reload(true)
    }

    /** Takes the loading indicator down if the first page never answers. */
    class SafeScopeBlock : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Fires 10 seconds after the start whether or not the load has finished, so the
            // indicator may already have been stopped by finishGetData.
            delay(10_000)
            ActivityLogger.stop()
        }
    }

    /**
     * Loads one page of the chart: a first page (isSwipe) replaces the list, a later one is added
     * under it; the next request asks for the page after it.
     */
    class LoadDataBlock(
        private val layout: MainMoaChartLayout,
        private val isSwipe: Boolean,
        private val category: Category?,
        private val page: Int,
        private val pageSize: Int,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Cleared before the request so that scrolling during the fetch cannot start a second
            // page.
            layout.canLoadMore = false
            try {
                val products = ChartProductApi.getChart(category?.nameKorean ?: "전체", page, pageSize, Throwable("MOACHART_GET_DATA"))
                // For example, with 25 products shown, a page-2 answer of 25 gives start 25,
                // notifies the 25 inserted rows from position 25, and sets page to 3.
                if (isSwipe) layout.adapter.moachartProducts.clear()
                val start = layout.adapter.moachartProducts.size
                layout.adapter.moachartProducts.addAll(products)
                if (isSwipe) layout.adapter.notifyDataSetChanged() else layout.adapter.notifyItemRangeInserted(start, products.size)
                layout.page = page + 1
            } catch (e: Exception) {
                // Cancellation, as from a category change, is rethrown so the coroutine ends
                // without an error report or toast.
                if (e is kotlinx.coroutines.CancellationException) throw e
                ErrorReporter.report(e)
                ProductToastNotifier.show(layout.activity, R.string.api_error)
            } finally {
                // Runs on success, failure and cancellation alike, so the loading flags are reset
                // in each case.
                layout.finishGetData()
            }
        }
    }

    /** The stats of a tap on a chart product. */
    class SafeProductBlock(private val layout: MainMoaChartLayout, private val product: ChartProduct) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The category in the stat is read when the block runs, after the tap, from the
            // category bar's current selection.
            StatSender.send(StatUrls.moachartItemClick, mapOf(
                "entity_id" to product.id.asInt.toString(),
                "rank" to product.rank.toString(),
                "cate1" to (layout.categoryBar.getSelectedCategory()?.nameKorean ?: "전체"),
            ))
        }
    }

    /** Opens the product page of a chart product. */
    class ProductClickBlock(private val layout: MainMoaChartLayout, private val product: ChartProduct) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            ProductNavigator.openProduct(layout.activity, product.id, "moachart")
        }
    }
}
