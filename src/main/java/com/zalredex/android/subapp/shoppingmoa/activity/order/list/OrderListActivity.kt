/*
 * Shows the user's orders as a paged list that loads more orders as the user scrolls near its end,
 * and refreshes single order groups when an order's state is found to have changed. onCreate binds
 * the layout and calls initOrderListLayout, which fetches the first page from OrderRepository,
 * builds the adapter and attaches the scroll listener. The listener then drives loadData, and the
 * isLoading flag keeps page fetches from overlapping. errorHandler picks a toast or dialog from
 * the exception type, its error code and the coroutine key, and most branches end in
 * reloadProductGroup. goToOrderDetail waits for the detail screen's result and then reloads the
 * whole list or only the affected groups.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.list

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.util.http.hasCode
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.order.detail.OrderDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderListProductGroup
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import coroutine.CoroutineScopeFactory
import databinding.OrderListActivityBinding
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listadapter.OrderListAdapter
import logging.ActivityLogger
import toast.ProductToastNotifier
import util.Logger
import util.NetworkChecker
import util.StatSender
import extension.show
import extension.hide
import util.contentHeight
import util.ScreenUtils

class OrderListActivity : BaseActivity() {

    lateinit var binding: OrderListActivityBinding

    /**
     * Running sum of vertical scroll deltas since the top button last reset it to 0. It is used
     * only to hide that button while the sum is under 100.
     */
    private var scrollOffset = 0
    var adapter: OrderListAdapter? = null
    /**
     * Read by every reloading branch of errorHandler. While it is null, reloadProductGroup returns
     * without fetching.
     */
    var lastOrderId: Int? = null
    /**
     * Set while a loadData pass is running so that only one next-page fetch runs at a time. Every
     * exit path of that pass sets it back to false.
     */
    private var isLoading: Boolean = false

    val self: OrderListActivity = this
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // dy is negative when scrolling up, so scrolling down 300 and back up 250 leaves 50,
            // and the top button is hidden.
            scrollOffset += dy
            binding.orderListTopButton.hide(scrollOffset < 100)
            // Exits onScrolled quietly until initOrderListLayout has created the adapter.
            loadData(adapter ?: return)
        }
    }

    /**
     * Branches are tested from top to bottom, so a ConflictException with order_product:is_changed
     * and the CLAIM_GO_PAYMENT(EXCHANGE) key gets the exchange-payment dialog at the earlier
     * branch, not the generic handling further down. Whatever branch runs, the adapter's loading
     * indicator is cleared at the end.
     */
    override val errorHandler: (String, Throwable) -> Unit = { key, error ->
        when {
            // A BadRequestException with this code is handled the same way for every key: a toast,
            // then a reload.
            error is BadRequestException && error.hasCode("order_product:is_changed") -> {
                ProductToastNotifier.show(this, R.string.order_status_changed_error)
                reloadProductGroup(lastOrderId)
            }
            error is ConflictException
                    && error.hasCode("order_product_ids:invalid")
                    && key == CoroutineKey.CLAIM_RETRACT(ClaimAction.EXCHANGE) -> {

                AlertDialogBuilder(self)
                    .setPositiveButton(R.string.ok, onClick = { reloadProductGroup(lastOrderId) })
                    .setMessage(getString(R.string.order_invalid_product_ids))
                    .show()
            }
            error is ConflictException
                    && error.hasCode("order_product:is_changed")
                    && key == CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE) -> {

                AlertDialogBuilder(this)
                    .setPositiveButton(R.string.ok, onClick = { reloadProductGroup(lastOrderId) })
                    .setMessage(getString(R.string.claim_exchange_payment_error))
                    .show()
            }
            error is NotFoundException
                    && error.hasCode("claim_group:is_payment")
                    && (key == CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE)) -> {

                // The same action name fills all three placeholders of the message.
                val action = ClaimAction.EXCHANGE.valueKorean

                AlertDialogBuilder(this)
                    .setPositiveButton(R.string.ok, onClick = { reloadProductGroup(lastOrderId) })
                    .setMessage(getString(R.string.claim_payment_error_unavailable, action, action, action))
                    .show()
            }
            error is ConflictException
                    && error.hasCode("order_product:is_changed") -> {

                // key is a String, so values from the CoroutineKey helpers and plain literals are
                // both matched against it by equality.
                when (key) {
                    CoroutineKey.CLAIM_GO_REQUEST(ClaimAction.CANCEL) -> {

                        // The server's description is shown when present; otherwise the generic
                        // status-changed text is used.
                        val description = error.description ?: getString(R.string.order_status_changed_error)

                        AlertDialogBuilder(self)
                            .setPositiveButton(R.string.ok, onClick = { reloadProductGroup(lastOrderId) })
                            .setMessage(description)
                            .show()
                    }
                    CoroutineKey.CLAIM_GO_REQUEST(ClaimAction.RETURN),
                    CoroutineKey.CLAIM_GO_REQUEST(ClaimAction.EXCHANGE),
                    CoroutineKey.CLAIM_GO_DETAIL(ClaimAction.CANCEL),
                    CoroutineKey.CLAIM_GO_DETAIL(ClaimAction.EXCHANGE),
                    CoroutineKey.CLAIM_GO_DETAIL(ClaimAction.RETURN) -> {

                        AlertDialogBuilder(self)
                            .setPositiveButton(R.string.ok, onClick = { reloadProductGroup(lastOrderId) })
                            .setMessage(R.string.order_status_changed_error)
                            .show()
                    }
                    "ORDER_CLICK_WRITE_REVIEW" -> AlertDialogBuilder(self)
                        .setPositiveButton(R.string.ok, onClick = { reloadProductGroup(lastOrderId) })
                        .setMessage(R.string.order_status_changed_review_error)
                        .show()
                    "ORDER_LIST_PURCHASE_DECISION",
                    CoroutineKey.CLAIM_RETRACT(ClaimAction.CANCEL),
                    CoroutineKey.CLAIM_RETRACT(ClaimAction.RETURN),
                    CoroutineKey.CLAIM_RETRACT(ClaimAction.EXCHANGE),
                    CoroutineKey.CLAIM_APPROVE(ClaimAction.CANCEL) -> {
                        ProductToastNotifier.show(this, R.string.order_status_changed_error)
                        reloadProductGroup(lastOrderId)
                    }
                    "CLAIM_REQUEST_DEPOSIT_CANCEL" -> {
                        // This branch shows the server's description as a toast instead of a
                        // dialog and then reloads.
                        val description = (error as ConflictException).description
                            ?: getString(R.string.order_status_changed_error)

                        ProductToastNotifier.show(this, description)
                        reloadProductGroup(lastOrderId)
                    }
                    else -> ProductToastNotifier.show(this, R.string.api_error)
                }
            }
            else -> ProductToastNotifier.show(this, R.string.api_error)
        }

        adapter?.setLoading(false)
    }


    /**
     * Runs a next-page fetch only when no fetch is running, the last visible row is within five
     * rows of the end, a previous response exists and pages remain. For example, with 30 items a
     * last visible position of 24 stops early because 24 < 25, while 25 goes on.
     */
    private fun loadData(adapter: OrderListAdapter) {
        activityScope.launch(exceptionHandler("ORDER_LIST_PRODUCTS_LOAD")) {
            if (isLoading) return@launch
            isLoading = true

            val layoutManager = binding.orderListOrderItemRecyclerView.layoutManager
            val lastVisibleItem = (layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition()

            if (lastVisibleItem < adapter.itemCount - 5) {
                isLoading = false
                return@launch
            }

            val response = OrderRepository.orderListResponse

            if (response == null) {
                isLoading = false
                return@launch
            }

            // currentPage counts from 0, so with totalPage 3 and currentPage 2 there is no further
            // page.
            if (response.totalPage == response.currentPage + 1) {
                isLoading = false
                return@launch
            }

            adapter.setLoading(true)
            // Keeps the loading row visible for 300 ms before the request starts.
            delay(300)

            // With currentPage 1 and orderCount 20, the next fetch starts at offset 40.
            val offset = (response.currentPage + 1) * response.orderCount

            // finally resets the flag even when getOrderList throws, so later scrolls can still
            // load. The exception still reaches the coroutine's handler.
            try {
                // The adapter is advanced only when getOrderList returns true.
                if (OrderRepository.getOrderList(offset)) {
                    adapter.setLoading(false)
                    adapter.setOffset(offset)
                    reloadFooterLayout()
                }
            } finally {
                isLoading = false
            }
        }
    }

    /**
     * Shows the footer and the top button when the list's content is at least as tall as the
     * screen area below the header. For example, with a 1920 screen and a 168 header the threshold
     * is 1752, so a list of 2000 shows them.
     */
    private fun reloadFooterLayout() {
        val rvHeight = binding.orderListOrderItemRecyclerView.contentHeight()
        Logger.log("reloadFooterLayout : ${contentHeight()} / $rvHeight")
        val visible = contentHeight() <= rvHeight
        adapter?.setFooterVisible(visible)
        binding.orderListTopButton.show(visible)
    }

    /**
     * Screen height in pixels minus the header height dimension.
     */
    private fun contentHeight(): Float {
        return ScreenUtils.getScreenSize(this).y - resources.getDimension(R.dimen.default_header_height)
    }

    /**
     * Launches in a new Main scope instead of activityScope and returns the Job. The repository
     * returns positions, and each position other than -1 has its row refreshed in the adapter.
     */
    fun reloadProductGroup(orderId: Int?): Job {
        return CoroutineScopeFactory.create(Dispatchers.Main).launch(exceptionHandler("ORDER_LIST_PRODUCTS_RELOAD")) {
            // A null id exits before the activity logger is started.
            if (orderId == null) return@launch
            ActivityLogger.start(this@OrderListActivity)

            OrderRepository.getOrderListProductGroup(orderId, Throwable("ORDER_LIST_PRODUCTS_RELOAD"))
                .forEach { if (it != -1) adapter?.updateOrderItem(it) }

            ActivityLogger.stop()
        }
    }

    /**
     * Only INSERT_REFUND_ACCOUNT does anything. Each returned order id starts its own reload, so
     * the reloads run side by side.
     */
    fun reloadRefundAccountOrders(orderButtonType: OrderButtonType, orderId: Int?) {
        when (orderButtonType) {
            OrderButtonType.INSERT_REFUND_ACCOUNT -> {
                OrderRepository.getRefundAccountRequireOrderIds(orderId).forEach {
                    reloadProductGroup(it)
                }
            }
            else -> {}
        }
    }

    /**
     * Fetches page 0 and replaces the adapter on every call; it is called again after an order is
     * deleted.
     */
    fun initOrderListLayout(eventLog: Boolean) {
        activityScope.launch(exceptionHandler("ORDER_LIST_PRODUCTS_LOAD")) {
            ActivityLogger.start(self)

            OrderRepository.getOrderList(0)
            adapter = OrderListAdapter(self)

            with(binding.orderListOrderItemRecyclerView) {
                show(OrderRepository.orderListProductGroups.isNotEmpty())
                // Inside with, adapter means the RecyclerView's own adapter. The listener is added
                // only when none is set yet, so repeated calls don't stack listeners.
                if (this.adapter == null) {
                    addOnScrollListener(scrollListener)
                }
                adapter = this@OrderListActivity.adapter
            }

            binding.orderListNoDataLayout.show(OrderRepository.orderListProductGroups.isEmpty())

            // onCreate passes true, and the reload after a deletion passes false, so the view stat
            // and screen tracking are sent only once.
            if (eventLog) {
                StatSender.send(StatUrls.orderListView, mapOf(
                    "from" to from,
                    "sfrom" to sfrom,
                    "empty" to (OrderRepository.orderListProductGroups.size < 1).toString()
                ))
                setReferrer(from)
                trackScreen("order_list")
            }

            // Runs after the new adapter is attached, so the height check sees the freshly loaded
            // list.
            reloadFooterLayout()

            binding.orderListTopButton.clicks().subscribe {
                // Resetting the offset keeps the 100 threshold in onScrolled measured from the top
                // again.
                scrollOffset = 0
                binding.orderListTopButton.hide(true)
                (binding.orderListOrderItemRecyclerView).scrollToPosition(0)
            }

            ActivityLogger.stop()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back-click stat is sent in a separate new scope rather than activityScope.
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.orderListBackClick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.order_list_activity)

        // The back button is wired before the network check, so it works even when no list is
        // loaded.
        binding.toolbar.backButton.clicks().subscribe { onBackPressed() }

        // Without a connection the list is never initialized, and adapter stays null.
        if (!NetworkChecker.isConnected(this)) return

        initOrderListLayout(true)
    }

    /**
     * Opens the order detail and suspends until it returns. A result without an intent leaves
     * every flag null, so nothing is reloaded. A deletion rebuilds the whole list; otherwise
     * refund-account and status changes can each reload groups, and both may happen.
     */
    fun goToOrderDetail(group: OrderListProductGroup) {
        activityScope.launch {
            // Sent in its own scope so the stat doesn't hold up opening the detail screen.
            CoroutineScopeFactory.create().launch {
                StatSender.send(StatUrls.orderListOrderDetailClick)
            }

            val intent = Intent(self, OrderDetailActivity::class.java)
            intent.putExtra("order_detail_id", group.id)
            intent.putExtra("from", "order_list")

            val result = awaitActivityResult(intent, RequestCode.ORDER_DETAIL)
            val isOrderDelete = result.intent?.getBooleanExtra("order_delete", false)
            val isRefundAccountAdded = result.intent?.getBooleanExtra("refund_account_added", false)
            val isOrderStatusChanged = result.intent?.getBooleanExtra("order_status_changed", false)

            if (isOrderDelete == true) {
                ProductToastNotifier.show(self, R.string.order_detail_delete_complete)
                initOrderListLayout(false)
            }
            else {
                if (isRefundAccountAdded == true) {
                    reloadRefundAccountOrders(OrderButtonType.INSERT_REFUND_ACCOUNT, group.id)
                }

                if (isOrderStatusChanged == true) {
                    reloadProductGroup(group.id)
                }
            }
        }
    }
}
