/*
 * Shows the user's point history as a paged list filtered by tabs, with a bottom sheet that opens
 * on the detail of one entry. onCreate wires the tab row, the list adapter, the scroll listener
 * and the bottom sheet, then calls loadData, which fetches the first page and the expiring and
 * available balances. Tab clicks and scrolling near the end of the list both go through
 * loadPointList, which uses the loading flag and PointRepository.isMorePointList to stop
 * overlapping or needless requests. Failures in the launched coroutines reach errorHandler under
 * the logic name given to exceptionHandler.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.point

import adapter.PointListAdapter
import adapter.PointTabAdapter
import adapter.PointTabItem
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointInfo
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.google.android.material.bottomsheet.BottomSheetBehavior
import coroutine.CoroutineScopeFactory
import databinding.PointDetailBinding
import databinding.PointListActivityBinding
import text.HtmlFormatter
import kotlinx.coroutines.launch
import time.AlarmTime
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import toast.ProductToastNotifier
import util.ScreenUtils
import util.Logger
import util.NetworkChecker
import util.StatSender
import util.contentHeight
import extension.hide
import extension.show
import logging.ActivityLogger
import util.toPriceString
import com.jakewharton.rxbinding3.view.clicks

class PointListActivity : BaseActivity() {

    /**
     * Root of the inflated detail stub, set once in onCreate; showPointDetail binds it again on
     * every call and returns early while it is null.
     */
    private var detailView: View? = null

    lateinit var binding: PointListActivityBinding

    /**
     * Sum of the vertical scroll deltas since the last reset; it drives the top button at 100 px
     * and goes back to 0 after a reset load or a tap on the top button.
     */
    private var scrollOffset = 0

    // Screen height left for the list below the header, description and tabs
    private fun calculateSheetHeight(): Float {
        // For example, a 2000 px screen with 150, 200 and 120 px dimensions leaves 1530 px.
        return (ScreenUtils.getScreenSize(this).y
                - resources.getDimension(R.dimen.default_header_height)
                - resources.getDimension(R.dimen.point_list_description_height)
                - resources.getDimension(R.dimen.point_list_tab_recycler_view_height)
                )
    }

    /**
     * Assigned in onCreate before any tab click or selectedTab read can happen.
     */
    lateinit var pointListTabAdapter: PointTabAdapter

    /**
     * True while a page request is running; loadPointList drops new requests until its finally
     * block clears the flag, so a burst of scroll events starts one fetch, not many.
     */
    var loading = false

    /**
     * The logic name picks the recovery: an API error on the list shows the empty state, and one
     * on the expiring balance puts a dash in place of the amount. Every failure, API or not, ends
     * in the same error toast, and POINT_BALANCE_AVAILABLE only gets the toast.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, throwable ->
        if (throwable is HsmoaApiException) {
            if (logicName == "POINT_LIST") {
                showPointList(emptyList())
            } else if (logicName == "POINT_BALANCE_EXPIRE") {
                binding.pointExpire.text = "-원"
            }
            ProductToastNotifier.show(this, R.string.api_error)
        } else {
            ProductToastNotifier.show(this, R.string.api_error)
        }
    }

    /**
     * isFirstLoad carries the reset flag from loadPointList, so only a reset jumps to the top; an
     * empty result shows the empty layout whatever the flag is.
     */
    private fun showPointList(items: List<PointInfo>, isFirstLoad: Boolean = true) {
        if (isFirstLoad) {
            binding.pointListRecyclerView.scrollToPosition(0)
        }
        if (items.isEmpty()) {
            binding.pointListEmptyLayout.show()
            binding.pointListRecyclerView.hide()
        } else {
            binding.pointListEmptyLayout.hide()
            binding.pointListRecyclerView.show()
            (binding.pointListRecyclerView.adapter as PointListAdapter).setItems(items)
        }
    }

    /**
     * Marks only the tab at position as selected, so selectedTab's first{} finds exactly one; two
     * rows change, so the whole adapter is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectTab(position: Int) {
        pointListTabAdapter.items.forEachIndexed { index, pointTabItem ->
            pointTabItem.isSelected = index == position
        }

        pointListTabAdapter.notifyDataSetChanged()
    }

    /**
     * Dims the screen and expands the sheet first, then fills each field of the detail layout from
     * pointInfo.
     */
    @SuppressLint("SetTextI18n")
    private fun showPointDetail(pointInfo: PointInfo) {
        binding.pointListDetailDim.show()

        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

        val binding = detailView?.let { DataBindingUtil.bind<PointDetailBinding>(it) } ?: return

        CoroutineScopeFactory.create().launch {
            // displayStatus is compared with the localized tab titles: the expired title maps to
            // "expiry", the used title to "use", and anything else, saved included, to "get".
            val type = when (pointInfo.displayStatus) {
                getString(R.string.point_list_tab_expired) -> "expiry"
                getString(R.string.point_list_tab_used) -> "use"
                else -> "get"
            }
            StatSender.send(StatUrls.pointPopupView, mapOf(Pair("type" ,type), Pair("point_id", pointInfo.id)))
        }



        binding.pointDetailStatus.text = "포인트 ${pointInfo.displayStatus}"

        binding.pointDetailCloseButton.clicks().subscribe {
            hideDetailSheet()
        }

        // text is read back after price is assigned, and that text is appended to the sign symbol
        // from PointRepository; the colour follows displayStatus.
        binding.pointDetailAmount.run {
            price = pointInfo.amount.toLong()
            text = PointRepository.getPointSymbol(pointInfo).append(text)
            setTextColor(PointRepository.getPointTextColor(pointInfo.displayStatus))
        }

        binding.pointDetailStatusDetail.text = pointInfo.displayStatusDetail

        // One null check drives both the value and its title, so they toggle together; text is
        // written only when the value is non-null, so a hidden row keeps whatever an earlier entry
        // bound.
        binding.pointDetailReason.hide(pointInfo.reason == null)
        binding.pointDetailReasonTitle.hide(pointInfo.reason == null)
        pointInfo.reason?.let {
            binding.pointDetailReason.text = it
        }

        binding.pointDetailOrderProductName.hide(pointInfo.orderProductName == null)
        binding.pointDetailOrderProductNameTitle.hide(pointInfo.orderProductName == null)
        pointInfo.orderProductName?.let {
            binding.pointDetailOrderProductName.text = it
        }

        binding.pointDetailOrderCode.hide(pointInfo.orderCode == null)
        binding.pointDetailOrderCodeTitle.hide(pointInfo.orderCode == null)
        pointInfo.orderCode?.let {
            binding.pointDetailOrderCode.text = it
        }

        binding.pointDetailOrderCreated.hide(pointInfo.orderCreated == null)
        binding.pointDetailOrderCreatedTitle.hide(pointInfo.orderCreated == null)
        pointInfo.orderCreated?.let {
            binding.pointDetailOrderCreated.text = it.format("yyyy.MM.dd")
        }

        // Expired and used entries label their date as a use date, and all others as a saved date.
        binding.pointDetailDateLabel.setText(
            when (pointInfo.displayStatus) {
                getString(R.string.point_list_tab_expired),
                getString(R.string.point_list_tab_used) -> R.string.point_detail_date_used
                else -> R.string.point_detail_date_saved
            }
        )

        binding.pointDetailValidAfter.text = pointInfo.validAfter.format("yyyy.MM.dd")

        binding.pointDetailValidBefore.hide(pointInfo.validBefore == null)
        binding.pointDetailValidBeforeTitle.hide(pointInfo.validBefore == null)
        pointInfo.validBefore?.let {
            binding.pointDetailValidBefore.text = SpannableStringBuilder(it.format("yyyy.MM.dd")).apply {
                // Append the remaining days while the point is still valid
                if (it.toMillis() > BirthDay.now().toMillis()) {
                    // For example, a validBefore three days ahead gives a difference of
                    // 259,200,000 ms, which AlarmTime turns into the day text.
                    val dayText = AlarmTime(it.toMillis() - BirthDay.now().toMillis()).getDayText()
                    append(HtmlFormatter.colorize(" (D - $dayText)", R.color.orange500))
                }
            }
        }
    }

    /**
     * Hiding fires onStateChanged below, which also hides the dim.
     */
    private fun hideDetailSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Set in onCreate from the stub root; while it is null, the safe calls do nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * The footer shows only when the list content is at least as tall as the space below the
     * header and tabs; with 1530 px of space, content of 1600 px shows it and 800 px hides it.
     */
    private fun updateFooterLayout() {
        val itemHeight = binding.pointListRecyclerView.contentHeight()
        val adapter = (binding.pointListRecyclerView.adapter as PointListAdapter)

        Logger.log("reloadFooterLayout : ${calculateSheetHeight()} / $itemHeight")

        if (calculateSheetHeight() <= itemHeight) {
            adapter.setFooterVisible(true)
        } else {
            adapter.setFooterVisible(false)
        }
    }

    /**
     * Resets only the button and the counter; callers do the actual scroll themselves.
     */
    private fun resetScrollToTop() {
        binding.pointListTopButton.hide()
        scrollOffset = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.point_list_activity)

        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.pointView, mapOf(Pair("from", from),
                Pair("sfrom", sfrom)))
            setReferrer(from)
            trackScreen("point")
        }

        // viewStub is non-null only until the stub is inflated, so it inflates once.
        binding.pointDetailStub.viewStub?.let {
            detailView = it.inflate()
        }

        // A peekHeight of 0 with isHideable lets the sheet vanish fully, and hideDetailSheet below
        // starts it hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.pointDetailStub.root)
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.isHideable = true

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        binding.pointListDetailDim.hide()
                    }
                }
            }
            // slideOffset runs from 0 when collapsed to 1 when expanded, so the dim fades in as
            // the sheet rises.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding.pointListDetailDim.alpha = slideOffset
            }
        })

        hideDetailSheet()

        // The dim starts hidden and transparent; a tap on it closes the sheet.
        binding.pointListDetailDim.run {
            setOnClickListener {
                hideDetailSheet()
            }
            alpha = 0f
            this.hide()
        }

        binding.toolbar.backButton.clicks().subscribe {
            onBackPressed()
        }

        binding.pointListGuideButton.clicks().subscribe {
            binding.pointListGuideLayout.pointListGuideLayout.show()
        }

        binding.pointListGuideLayout.pointListGuideCloseButton.clicks().subscribe {
            binding.pointListGuideLayout.pointListGuideLayout.hide()
        }

        // Only "all" starts selected, which keeps selectedTab's single-selection rule; the order
        // of this list fixes the positions passed to selectTab.
        val tabItems = listOf(
            PointTabItem(R.string.point_list_tab_all, true, StatUrls.pointAllClick),
            PointTabItem(R.string.point_list_tab_saved, false, StatUrls.pointGetClick),
            PointTabItem(R.string.point_list_tab_used, false, StatUrls.pointUseClick),
            PointTabItem(R.string.point_list_tab_expired, false, StatUrls.pointExpiryClick)
        )

        pointListTabAdapter = PointTabAdapter(this, tabItems)
        pointListTabAdapter.setOnTabClickListener(object: PointTabAdapter.OnTabClickListener {
            override fun onTabClick(view: View, position: Int) {
                // Offline taps are ignored and leave the selected tab unchanged; otherwise the
                // list reloads from the first page, filtered by the localized tab title.
                activityScope.launch(exceptionHandler("POINT_LIST")) {
                    if (!NetworkChecker.isConnected(this@PointListActivity)) {
                        return@launch
                    }

                    selectTab(position)
                    loadPointList(getString(selectedTab.titleRes), true)
                }
            }
        })

        binding.pointListTabRecyclerView.adapter = pointListTabAdapter

        // Placeholder shown until the expiring balance arrives.
        binding.pointExpire.text = getString(R.string.point_list_point_expire, "-")


        val adapter = PointListAdapter(this@PointListActivity)

        adapter.setOnItemClickListener(object: PointListAdapter.OnItemClickListener  {
            override fun onItemClick(view: View, position: Int) {
                showPointDetail(adapter.items[position])
            }
        })

        binding.pointListRecyclerView.adapter = adapter

        binding.pointListRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // For example, scrolling down 60 and then 50 px gives 110, which shows the button;
                // scrolling back up lowers the sum again.
                scrollOffset += dy
                binding.pointListTopButton.show(scrollOffset >= 100)

                // Load the next page when the end of the list comes near
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // With 30 items, any last visible position above 20 loads a page; this fires on
                // every scroll event in that range, and loadPointList's guards drop the repeats.
                if (layoutManager.findLastVisibleItemPosition() > adapter.itemCount - 10) {
                    if (NetworkChecker.isConnected(this@PointListActivity)) {
                        loadPointList(getString(selectedTab.titleRes))
                    }
                }
            }
        })

        binding.pointListTopButton.clicks().subscribe {
            resetScrollToTop()
            with(binding.pointListRecyclerView) {
                scrollToPosition(0)
            }
        }

        loadData()
    }

    /**
     * first throws if no tab is selected; selectTab and the initial tab list keep exactly one
     * selected.
     */
    val selectedTab: PointTabItem
        get() = pointListTabAdapter.items.first { it.isSelected }

    /**
     * When offline nothing loads and the placeholders stay; otherwise three independent requests
     * start, each with its own logic name for errors.
     */
    fun loadData() {
        if (!NetworkChecker.isConnected(this)) {
            return
        }

        // A null status asks for the unfiltered list, the same as the "all" tab.
        loadPointList(null, true)

        activityScope.launch(exceptionHandler("POINT_BALANCE_EXPIRE")) {
            val balance = PointRepository.getExpirePoint()
            val value = balance?.available?.let { it.toPriceString() }
            binding.pointExpire.text = getString(R.string.point_list_point_expire, value)
        }

        activityScope.launch(exceptionHandler("POINT_BALANCE_AVAILABLE")) {
            val balance = PointRepository.getAvailablePoint()
            // The available amount appears only once a non-null value arrives.
            balance?.available?.let {
                binding.pointAvailable.show()
                binding.pointAvailable.price = it.toLong()
            }
        }
    }

    /**
     * reset sets isMorePointList to true before the guards, so a tab switch can fetch again after
     * paging has run out; a reset that comes while loading is true is still dropped.
     */
    fun loadPointList(status: String? = null, reset: Boolean = false) {
        if (reset) {
            PointRepository.isMorePointList = true
        }

        activityScope.launch(exceptionHandler("POINT_LIST")) {
            if (loading) {
                return@launch
            }

            if (!PointRepository.isMorePointList) {
                return@launch
            }

            // The finally block clears the flag even when the fetch throws, and the exception then
            // reaches errorHandler as POINT_LIST.
            loading = true
            try {
                ActivityLogger.start(this@PointListActivity)
                val points = PointRepository.getPointList(status, reset)

                showPointList(points, reset)
                ActivityLogger.stop()

                // A reset load has already jumped to the top, so the top button and the counter
                // are reset to match.
                if (reset) {
                    resetScrollToTop()
                }

                // The content height changes with every page, so the footer check runs after each
                // load.
                updateFooterLayout()
            } finally {
                loading = false
            }
        }
    }
}
