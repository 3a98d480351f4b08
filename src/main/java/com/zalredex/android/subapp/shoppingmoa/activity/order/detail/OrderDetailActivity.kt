/*
 * Shows one order's detail screen. It fetches the order named by the launching intent, renders the
 * deposit, shipping, price, payment and point sections from it, and returns status flags to the
 * caller when it closes. loadOrderDetail is the central path: the first call, from onCreate, sets
 * up one-time handlers, sends the view stat and swaps from/sfrom, while every later call marks the
 * order as changed and re-renders. Dialog buttons, the shipping editors and most handled API
 * errors lead back into loadOrderDetail(false). The flags orderStatusChanged, refundAccountAdded
 * and orderDeleted build up over the screen's life and are packed into the result Intent in
 * finish().
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.detail

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.main.MainActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingMemoEditActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader
import com.zalredex.android.subapp.shoppingmoa.customView.webView.CustomWebView
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderDetail
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.webViewBridge.WebViewWindow
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import adapter.PaymentInfoAdapter
import adapter.ShippingGroupAdapter
import com.zalredex.android.subapp.shoppingmoa.util.http.hasCode
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import coroutine.CoroutineScopeFactory
import databinding.OrderDetailActivityBinding
import databinding.OrderDetailDialogBinding
import databinding.OrderDetailPointInfoBinding
import com.zalredex.android.subapp.shoppingmoa.util.BirthDay
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show
import text.HtmlFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.ActivityLogger
import org.json.JSONObject
import point.PointAdapter
import point.PointItem
import util.NetworkChecker
import util.StatSender
import util.dp
import model.WarnMessage
import webview.WebViewHost
import java.net.URL
import util.ScreenUtils
import toast.ProductToastNotifier
import format.formatPrice

/**
 * Also serves as the WebViewHost for the receipt dialog's web view, so bridge title calls from
 * that page land in dialogTitleView.
 */
class OrderDetailActivity : BaseActivity(), WebViewHost {
    /**
     * Starts as ShippingId.Empty and is sent to ShippingSelectActivity in its int form; only its
     * initial value is assigned in this class.
     */
    private var shippingId: ShippingId = ShippingId.Empty
    /**
     * Set to true by every non-initial loadOrderDetail call, and returned from finish() under
     * "order_status_changed".
     */
    private var orderStatusChanged = false
    /**
     * Set by onRefundAccountChanged or updateRefundAccountAdded, and returned from finish() under
     * "refund_account_added".
     */
    private var refundAccountAdded = false

    /** 화면 진입 시점에 등록된 환급계좌가 없었는지 여부 */
    private val hadNoRefundAccount = RefundAccountRepository.refundAccount.value == null

    /**
     * Valid only after onCreate's setContentView, so header and every section setter must run
     * after that point.
     */
    lateinit var binding: OrderDetailActivityBinding

    /**
     * Assigned inside loadOrderDetail's coroutine and read by every section setter and click
     * handler, so those work only after a load has finished; editShippingMemo replaces it with an
     * edited copy.
     */
    private lateinit var orderDetail: OrderDetail

    /**
     * Assigned only when showReceiptDialog builds a dialog; setWebViewTitle writes into it, so a
     * dialog must have been built before a title update arrives.
     */
    private lateinit var dialogTitleView: TextView
    /**
     * Set through setOrderDeleted by DeleteOrderTask, and returned from finish() under
     * "order_delete".
     */
    private var orderDeleted = false

    /**
     * Self-reference for use in lambdas and scope functions, where `this` would mean the receiver.
     */
    val activity: OrderDetailActivity = this

    // Reports the close click of the delete dialog.
    object DeleteDialogCloseAction : () -> Unit {
        /**
         * The stat goes out on a freshly created scope, so it is not cancelled along with the
         * dialog or the activity.
         */
        override fun invoke() {
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteOrderDetailPopupCloseClick) }
        }
    }

    // Deletes the order after the confirm click, marks it deleted and closes the screen.
    class DeleteOrderTask(
        private val activity: OrderDetailActivity,
        private val orderId: Int
    ) {
        /**
         * Runs in activityScope under the "ORDER_DETAIL_DELETE" handler, so if deleteOrder throws,
         * setOrderDeleted and finish are skipped and errorHandler reacts instead (a
         * check_delete:invalid conflict shows a toast and reloads).
         */
        suspend operator fun invoke() {
            ActivityLogger.start(activity.activity)
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.deleteOrderDetailPopupConfirmClick) }
            // Suspends until the server call returns; the steps below run only after it succeeds.
            OrderRepository.deleteOrder(orderId)
            ActivityLogger.stop()

            // Must run before finish(), because the overridden finish() reads orderDeleted to
            // build the result Intent.
            activity.setOrderDeleted(true)

            activity.finish()
        }
    }

    /**
     * This action and the other Dismiss* actions below share one body: a non-initial reload that
     * refetches the order and sets orderStatusChanged.
     */
    class DismissDialogAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnCancelAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnDismissAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnBackAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    class DismissDialogOnTouchAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    /**
     * finish() here goes through the overridden finish(), so the result flags are still attached.
     */
    class CloseActivityAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    class CloseActivityOnCancelAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    class DismissDialogOnConfirmAction(private val activity: OrderDetailActivity) : () -> Unit {
        override fun invoke() {
            activity.loadOrderDetail(false)
        }
    }

    // Closes the screen after a short pause.
    class FinishDelayedTask(private val activity: OrderDetailActivity) {
        /**
         * Suspends for 1500 ms and then finishes, so it must be invoked from a coroutine; if that
         * coroutine is cancelled during the wait, the finish is skipped.
         */
        suspend operator fun invoke() {
            delay(1500L)
            activity.finish()
        }
    }

    /**
     * Called from onBackPressed as BackPressStat()(), which constructs it and then calls invoke on
     * a detached scope.
     */
    class BackPressStat {
        suspend operator fun invoke() {
            StatSender.send(StatUrls.orderDetailBackClick)
        }
    }

    /** The entry `from`/`sfrom` until the first load hands them on (see loadOrderDetail). */
    private var fromOverride: String? = null
    private var sfromOverride: String? = null
    /**
     * Until a value is set, reads fall back to BaseActivity's values. Example: entered with from
     * "order_list"; after the first load sfrom reads "order_list" and from reads "order_detail"
     * for the rest of the screen's life.
     */
    override var from: String
        get() = fromOverride ?: super.from
        set(value) { fromOverride = value }
    override var sfrom: String
        get() = sfromOverride ?: super.sfrom
        set(value) { sfromOverride = value }

    /**
     * Only DeleteOrderTask calls this here, just before it finishes the activity.
     */
    fun setOrderDeleted(deleted: Boolean) {
        orderDeleted = deleted
    }

    /**
     * Chooses a reaction from the exception type, its API code and the logicName each launch
     * passed to exceptionHandler. Branches are tested in order and the first match wins, so a
     * conflict with check_delete:invalid never reaches the later conflict branches. Unmatched
     * types or codes fall to the last branch, which toasts and closes the screen; an
     * order_product:is_changed conflict with an unlisted logicName only toasts.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName: String, throwable: Throwable ->
        val isConflictEx = throwable is ConflictException
        if (isConflictEx && (throwable as HsmoaApiException).hasCode("check_delete:invalid")) {
            // "ORDER_CHECK_DELETE" comes from the delete button's pre-check and
            // "ORDER_DETAIL_DELETE" from the confirmed delete in DeleteOrderTask; with any other
            // logicName, this code produces no reaction at all.
            if (logicName == "ORDER_CHECK_DELETE") {
                showCheckDeleteError()
            } else if (logicName == "ORDER_DETAIL_DELETE") {
                ProductToastNotifier.show(this, R.string.order_detail_delete_error)
                loadOrderDetail(false)
            }
        } else if (isConflictEx && (throwable as HsmoaApiException).hasCode("order_product_ids:invalid") && logicName == CoroutineKey.CLAIM_RETRACT(ClaimAction.EXCHANGE)) {
            // Handles only the exchange retract with order_product_ids:invalid; the same code
            // under another logicName matches none of the later branches and ends in the generic
            // toast and finish.
            AlertDialogBuilder(activity)
                    .setPositiveButton(R.string.ok, onClick = { loadOrderDetail(false) })
                    .setMessage(getString(R.string.order_invalid_product_ids))
                    .show()
        } else if (isConflictEx && (throwable as HsmoaApiException).hasCode("order_product:is_changed")) {
            // order_product:is_changed is split by which claim or order action raised it, and
            // every listed action reloads afterward.
            if (logicName == CoroutineKey.CLAIM_GO_REQUEST(ClaimAction.CANCEL)) {
                // For a cancel request the server's description is preferred, and the generic
                // changed message is the fallback when it is null.
                AlertDialogBuilder(activity)
                        .setPositiveButton(R.string.ok, onClick = { loadOrderDetail(false) })
                        .setMessage((throwable as ConflictException).description ?: getString(R.string.order_status_changed_error))
                        .show()
            } else if (logicName == CoroutineKey.CLAIM_GO_REQUEST(ClaimAction.RETURN) || logicName == CoroutineKey.CLAIM_GO_REQUEST(ClaimAction.EXCHANGE) || logicName == CoroutineKey.CLAIM_GO_DETAIL(ClaimAction.CANCEL) || logicName == CoroutineKey.CLAIM_GO_DETAIL(ClaimAction.EXCHANGE) || logicName == CoroutineKey.CLAIM_GO_DETAIL(ClaimAction.RETURN)) {
                AlertDialogBuilder(activity)
                        .setPositiveButton(R.string.ok, onClick = { loadOrderDetail(false) })
                        .setMessage(R.string.order_status_changed_error)
                        .show()
            } else if (logicName == "ORDER_CLICK_WRITE_REVIEW") {
                AlertDialogBuilder(activity)
                        .setPositiveButton(R.string.ok, onClick = { loadOrderDetail(false) })
                        .setMessage(R.string.order_status_changed_review_error)
                        .show()
            } else if (logicName == "ORDER_LIST_PURCHASE_DECISION" || logicName == CoroutineKey.CLAIM_RETRACT(ClaimAction.CANCEL) || logicName == CoroutineKey.CLAIM_RETRACT(ClaimAction.RETURN) || logicName == CoroutineKey.CLAIM_RETRACT(ClaimAction.EXCHANGE) || logicName == CoroutineKey.CLAIM_APPROVE(
                    ClaimAction.CANCEL
                )
            ) {
                // These actions use a toast instead of a dialog and reload right away, without
                // waiting for a tap.
                ProductToastNotifier.show(this, R.string.order_status_changed_error)
                loadOrderDetail(false)
            } else if (logicName == "CLAIM_REQUEST_DEPOSIT_CANCEL") {
                // Same fallback as the cancel request: the server description when present,
                // otherwise the generic changed message.
                ProductToastNotifier.show(this, (throwable as ConflictException).description ?: getString(R.string.order_status_changed_error))
                loadOrderDetail(false)
            } else if (logicName == CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE)) {
                // `this` and `activity` refer to the same object, so this dialog behaves like the
                // others.
                AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok, onClick = { loadOrderDetail(false) })
                        .setMessage(getString(R.string.claim_exchange_payment_error))
                        .show()
            } else {
                // An unlisted logicName with this code gets a toast only, with no reload or
                // finish.
                ProductToastNotifier.show(this, R.string.api_error)
            }
        } else if ((throwable is ForbiddenException && ((throwable as HsmoaApiException).hasCode("commerce_user:forbidden") || (throwable as HsmoaApiException).hasCode("resource:forbidden")))) {
            // Forbidden with either of the two codes: the dialog's OK closes the screen.
            AlertDialogBuilder(activity)
                    .setPositiveButton(R.string.ok, onClick = { finish() })
                    .setMessage(R.string.forbidden_error)
                    .show()
        } else if ((throwable is BadRequestException && (throwable as HsmoaApiException).hasCode("invalid")) || (throwable is NotFoundException && (throwable as HsmoaApiException).hasCode("product:not_found"))) {
            // No onClick is set and the dialog is not cancelable, so the user must tap OK, and the
            // screen stays as it was.
            AlertDialogBuilder(activity)
                    .setPositiveButton(R.string.ok)
                    .setMessage(R.string.order_seller_question_error)
                    .setCancelable(false)
                    .show()
        } else if ((throwable is NotFoundException && (throwable as HsmoaApiException).hasCode("order:not_exist"))) {
            // order:not_exist: the dialog's OK closes the screen.
            AlertDialogBuilder(activity)
                    .setPositiveButton(R.string.ok, onClick = { finish() })
                    .setMessage(R.string.no_page_error)
                    .show()
        } else if (throwable is NotFoundException && (throwable as HsmoaApiException).hasCode("claim_group:is_payment") && logicName == CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE)) {
            // The exchange type's Korean label is passed three times to fill three format
            // arguments of the message.
            val claimTypeName = ClaimAction.EXCHANGE.valueKorean
            AlertDialogBuilder(this)
                    .setPositiveButton(R.string.ok, onClick = { loadOrderDetail(false) })
                    .setMessage(getString(R.string.claim_payment_error_unavailable, claimTypeName, claimTypeName, claimTypeName))
                    .show()
        } else {
            ProductToastNotifier.show(this, R.string.api_error)
            // finish() is launched through activityScope with the same logicName's handler instead
            // of being called inline.
            activityScope.launch(exceptionHandler(logicName)) { finish() }
        }
    }

    /**
     * A getter, so it reads binding on every access and works only after onCreate.
     */
    val header: DefaultHeader
        get() = binding.orderDetailHeader

    /**
     * Shown both when checkDeleteOrder returns false and when the check throws a
     * check_delete:invalid conflict.
     */
    private fun showCheckDeleteError() {
        AlertDialogBuilder(activity)
                .setPositiveButton(R.string.ok)
                .setMessage(R.string.order_detail_check_delete_fail)
                .show()
    }

    /**
     * Order matters here: the binding must exist before the header click is wired, and the refund
     * observer is registered before the network check, so it is active even when offline.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.order_detail_activity)

        header.backButton
            .clicks()
            .subscribe { handleBackPressed() }

        // Observed with the activity as lifecycle owner, so callbacks stop when the activity is
        // destroyed.
        RefundAccountRepository.refundAccount.observe(activity) { onRefundAccountChanged(it) }

        // With no connection the method returns before any load, so orderDetail stays
        // uninitialized and the scroll view is never shown by this class.
        if (!NetworkChecker.isConnected(this)) return

        // true marks the first load: one-time setup, the view stat and the from/sfrom swap, with
        // orderStatusChanged left false.
        loadOrderDetail(true)
    }

    override fun onBackPressed() {
        CoroutineScopeFactory.create().launch {
            BackPressStat()()
        }
        // After the first load sfrom holds the entry from, so entering with from "order_success"
        // matches here. MainActivity is then brought forward with CLEAR_TOP|SINGLE_TOP, which
        // clears the activities above it, before normal back handling finishes this screen.
        if (sfrom == "order_success") {
            val i = Intent(this, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        }
        // Runs in both cases, so this activity always goes through the overridden finish() and
        // returns its flags.
        super.onBackPressed()
    }

    /**
     * Every finish path (back, close actions, error dialogs, deletion) ends here and attaches all
     * three flags under ResultCode.ORDER_STATUS_CHANGED, whatever actually changed, so callers
     * need the extras to tell what happened.
     */
    override fun finish() {
        val data = Intent()
        data.putExtra("order_status_changed", orderStatusChanged)
        data.putExtra("refund_account_added", refundAccountAdded)
        data.putExtra("order_delete", orderDeleted)
        setResult(ResultCode.ORDER_STATUS_CHANGED, data)
        super.finish()
    }

    /**
     * Sets the flag directly, as a second path alongside the refund account observer.
     */
    fun updateRefundAccountAdded(added: Boolean) {
        refundAccountAdded = added
    }

    /**
     * 배송지 수정
     */
    private fun editShippingData() {
        // Waits for the selection screen's result inside the coroutine. Both
        // SHIPPING_SELECT_SUCCESS and SHIPPING_SELECT_FAIL trigger a full refetch, while any other
        // result code leaves the screen as it is.
        activityScope.launch(exceptionHandler("ORDER_DETAIL_PATCH")) {
            val intent = Intent(activity, ShippingSelectActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("sfrom", sfrom)
            intent.putExtra("order_id_at_shipping", orderDetail.id)
            intent.putExtra("shipping_id", shippingId.asInt)
            val result = activity.awaitActivityResult(intent, RequestCode.SHIPPING_SELECT)

            if (result.resultCode == ResultCode.SHIPPING_SELECT_SUCCESS || result.resultCode == ResultCode.SHIPPING_SELECT_FAIL) {
                ActivityLogger.start(activity)
                // A non-initial reload, so it also sets orderStatusChanged.
                loadOrderDetail(false)
                ActivityLogger.stop()
            }
        }
    }

    /**
     * 배송 메모 수정
     */
    private fun editShippingMemo() {
        // Unlike the address edit, a successful memo edit does not refetch: the new memo is copied
        // into orderDetail and only the shipping section is redrawn, so orderStatusChanged is left
        // unchanged.
        activityScope.launch(exceptionHandler("ORDER_DETAIL_PATCH")) {
            val intent = Intent(activity, ShippingMemoEditActivity::class.java)
            intent.putExtra("order_id_at_shipping", orderDetail.id)
            intent.putExtra("shipping_memo", orderDetail.shippingAddress.shippingMessage)
            val result = activity.awaitActivityResult(intent, RequestCode.SHIPPING_MEMO)

            if (result.resultCode == ResultCode.SHIPPING_MEMO_EDIT_SUCCESS) {
                ActivityLogger.start(activity)
                // A missing result Intent or a missing memo extra ends the coroutine with
                // orderDetail unchanged.
                val data = result.data ?: return@launch
                val shippingMemo = data.getStringExtra("shipping_memo") ?: return@launch

                // The data-class copy keeps every other address field and replaces only the
                // message.
                val shippingData = orderDetail.shippingAddress.copy(shippingMessage = shippingMemo)
                orderDetail = orderDetail.copy(shippingAddress = shippingData)
                setShippingLayout()
                ActivityLogger.stop()
            }
        }
    }

    private fun handleBackPressed() {
        onBackPressed()
    }

    /**
     * 환급계좌 등록
     */
    private fun onRefundAccountChanged(account: RefundAccount?) {
        // hadNoRefundAccount is captured when the activity object is constructed, so only an
        // account that appears after entry counts. Example: null at entry and later a non-null
        // account → flag true; an account already present at entry → the flag never changes here.
        if (hadNoRefundAccount && account != null) refundAccountAdded = true
    }

    /**
     * 가상계좌 정보 UI 설정
     */
    @SuppressLint("SetTextI18n")
    private fun setDepositLayout(): Unit = binding.depositInfo.run {
        // Hidden unless showDepositArea is true. When shown, vPaymentLimit is parsed with
        // "yyyy-MM-dd" and shown with "MM/dd(E)", a two-digit month and day followed by the
        // weekday in parentheses.
        if (!orderDetail.showDepositArea) {
            orderDetailDepositLayout.hide()
        } else {
            orderDetailDepositLayout.show()
            val paymentLimit = orderDetail.vAccountInfo?.vPaymentLimit
            val paymentLimitDate = BirthDay.parse(paymentLimit!!, "yyyy-MM-dd")
            orderDetailDepositDate.text = HtmlFormatter.toSpannable(getString(R.string.order_detail_deposit_date, paymentLimitDate.format("MM/dd(E)")))
            orderDetailDepositAccount.text = "${orderDetail.vAccountInfo?.vBank} ${orderDetail.vAccountInfo?.vAccount}"
            // The copy handler reads the account text back from the view, so it copies whatever
            // bank and account line was last rendered.
            orderDetailDepositAccountCopyButton.clicks()
                    .subscribe { copyDepositAccount(it) }
            // The amount is set only when present; otherwise the view keeps whatever price it
            // already had.
            orderDetail.vAccountInfo?.vPaymentAmount?.let { orderDetailDepositAmount.price = it.toLong() }
        }
    }

    /**
     * Copies the displayed bank and account text as plain text to the system clipboard and
     * confirms with a toast; the ClipData label is only a description and not the copied content.
     */
    private fun copyDepositAccount(it: Unit) {
        val text = binding.depositInfo.orderDetailDepositAccount.text
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("클립보드로 복사 완료", text)
        clipboard.setPrimaryClip(clip)
        ProductToastNotifier.show(activity, R.string.order_deposit_account_copy)
    }

    private fun setPaymentLayout(): Unit = binding.paymentInfo.run {
        // The section is hidden when paymentInfo is empty. The receipt button appears only for a
        // non-null receiptUrl, which openReceipt relies on.
        if (orderDetail.paymentInfo.isEmpty()) {
            paymentInfoLayout.hide()
        } else {
            paymentInfoLayout.show()
            paymentReceiptButton.run {
                if (orderDetail.receiptUrl == null) {
                    hide()
                } else {
                    show()
                    clicks().subscribe { openReceipt(it) }
                }
            }
            paymentInfoList.adapter = PaymentInfoAdapter(activity, orderDetail.paymentInfo)
        }
    }

    /**
     * Reached only from the receipt button, so receiptUrl is non-null here; the receipt opens in a
     * full-height dialog.
     */
    private fun openReceipt(it: Unit) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.orderDetailReceiptClick)
        }
        val dialogTitle = getString(R.string.payment_info_receipt)
        val receiptUrl = orderDetail.receiptUrl!!
        showReceiptDialog(activity, dialogTitle, receiptUrl, true)
    }

    /**
     * Created on the first render that has point rows and reused after that through update, so
     * reloads keep the same adapter on the list.
     */
    private var pointAdapter: PointAdapter? = null

    /**
     * initLayout limits one-time work: the header click and the warning text are set up only on
     * the first load, so reloads do not add more click subscriptions to the header.
     */
    private fun setPointLayout(initLayout: Boolean): Unit = binding.pointInfo.run {
        if (orderDetail.rewardPoint.isEmpty()) {
            root.hide()
        } else {
            root.show()
            if (initLayout) {
                /** 적립금 상세 열기/닫기 */
                orderDetailPointInfoHeaderLayout.clicks().subscribe { togglePointInfo(this, it) }
                /** 리뷰 적립금 안내 */
                pointWarnLayout.bind(WarnMessage(
                        R.drawable.gray_50_radius_8dp,
                        resources.getString(R.string.order_detail_point_review_info_title),
                        R.color.gray800,
                        resources.getStringArray(R.array.order_detail_point_review_infos),
                        R.color.gray700))
            }
            // The detail is visible only when the total is above 1. Example: a total of 1 hides it
            // and leaves the rows unbuilt, while 2 shows it.
            orderDetailPointInfoLayout.show(orderDetail.rewardTotalAmount > 1)
            if (orderDetail.rewardTotalAmount > 1) {
                orderDetailPointInfoLayout.show()
                orderDetailPointTotal.text = orderDetail.rewardTotalAmount.formatPrice()

                // Only rewards with a positive amount become rows. Example: amounts [500, 0] give
                // one row.
                val pointInfo = ArrayList<PointItem>()
                for (reward in orderDetail.rewardPoint
                        .filter { it.amount > 0 }) {
                    pointInfo.add(PointItem(
                            SpannableStringBuilder(reward.type.korName),
                            false,
                            SpannableStringBuilder(reward.amount.formatPrice()),
                            true,
                            leftTextColor = R.color.gray900,
                            rightTextColor = R.color.black
                    ))
                }

                if (pointAdapter != null) {
                    pointAdapter!!.update(pointInfo)
                } else {
                    pointAdapter = PointAdapter(activity, pointInfo, "ORDER_DETAIL_TYPE_POINT", 2)
                    orderDetailPointList.adapter = pointAdapter
                }
            }
        }
    }


    /**
     * The open state is read from the container's visibility and then flipped. The stat's type
     * names the action taken, "open" when the container is hidden. Product ids that do not parse
     * as Int go into the joined list as empty strings, so ids "12" and "ab" become [12, ""].
     */
    private fun togglePointInfo(pointInfo: OrderDetailPointInfoBinding, it: Unit): Unit = pointInfo.run {
        val opened = orderDetailPointInfoContainerLayout.visibility == View.VISIBLE
        val pIds = orderDetail.shippingGroups.flatMap { g ->
            g.orderProducts.map { it.productId.toIntOrNull() ?: "" }
        }
        val stats = mapOf(
                "type" to if (opened) "close" else "open",
                "product_id" to HtmlFormatter.joinIds(pIds)
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.orderListPointMoreClick, stats)
        }

        orderDetailPointMoreButton.isSelected = !opened
        orderDetailPointInfoContainerLayout.show(!opened)
    }

    /**
     * Fills the default price block first and then the refund block; each optional discount or
     * deduction is a label/value pair that is shown or hidden as a unit.
     */
    private fun setPriceLayout() {
        orderDetail.priceInfo.let { info ->
            binding.priceInfo.run {
                info.default.run {
                    orderDetailPriceInfoTotalPayment.price = totalPaymentAmount.toLong()
                    orderDetailPriceInfoPrice.price = price.toLong()
                    orderDetailPriceInfoShippingFee.price = shippingFee.toLong()
                    orderDetailPriceInfoDiscountAmount.price = discountAmount.toLong()
                    orderDetailPriceInfoFinalPayment.price = finalPaymentAmount.toLong()

                    // The let block ends in show(), which returns a non-null Unit, so the ?: run
                    // branch runs only when directDiscount is null; zero still shows the pair.
                    directDiscount?.let {
                        orderDetailPriceInfoDiscountDirectText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_discount_direct)
                        orderDetailPriceInfoDiscountDirectText.show()
                        orderDetailPriceInfoDiscountDirect.run {
                            price = it.toLong()
                            show()
                        }
                    } ?: run {
                        orderDetailPriceInfoDiscountDirectText.hide()
                        orderDetailPriceInfoDiscountDirect.hide()
                    }

                    couponDiscount?.let {
                        orderDetailPriceInfoDiscountCouponText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_discount_coupon)
                        orderDetailPriceInfoDiscountCouponText.show()
                        orderDetailPriceInfoDiscountCoupon.run {
                            price = it.toLong()
                            show()
                        }
                    } ?: run {
                        orderDetailPriceInfoDiscountCouponText.hide()
                        orderDetailPriceInfoDiscountCoupon.hide()
                    }

                    shippingFeeDiscount?.let {
                        orderDetailPriceInfoDiscountShippingText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_discount_shipping)
                        orderDetailPriceInfoDiscountShippingText.show()
                        orderDetailPriceInfoDiscountShipping.run {
                            price = it.toLong()
                            show()
                        }
                    } ?: run {
                        orderDetailPriceInfoDiscountShippingText.hide()
                        orderDetailPriceInfoDiscountShipping.hide()
                    }
                }

                val refund = info.refund
                // All seven refund views follow one rule: shown only when totalRefundAmount > 0,
                // so 0 hides all of them. Their prices are set either way.
                listOf(orderDetailRefundTitle, orderDetailRefundTotalLabel, orderDetailRefundTotal,
                        orderDetailRefundPriceLabel, orderDetailRefundPrice, orderDetailRefundShippingLabel,
                        orderDetailRefundShippingFee).forEach { it.show(refund.totalRefundAmount > 0L) }
                orderDetailRefundTotal.price = refund.totalRefundAmount.toLong()
                orderDetailRefundPrice.price = refund.refundPrice.toLong()
                orderDetailRefundShippingFee.price = refund.refundShippingFee.toLong()

                // A present deduction amount is shown even when it is zero; only null hides it.
                refund.deductionDiscountAmount?.let {
                    orderDetailPriceInfoDeductionDiscountAmountText.show()
                    orderDetailPriceInfoDeductionDiscountAmount.run {
                        price = it.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionDiscountAmountText.hide()
                    orderDetailPriceInfoDeductionDiscountAmount.hide()
                }

                refund.directDiscount?.let {
                    // Returning null from let sends control to the ?: run branch, so for refund
                    // discounts both null and 0 hide the pair; the same holds for the coupon and
                    // shipping discounts below.
                    if (it == 0L) return@let null
                    orderDetailPriceInfoDeductionDiscountDirectText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_deduction_discount_direct)
                    orderDetailPriceInfoDeductionDiscountDirectText.show()
                    orderDetailPriceInfoDeductionDiscountDirect.run {
                        price = refund.directDiscount.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionDiscountDirectText.hide()
                    orderDetailPriceInfoDeductionDiscountDirect.hide()
                }

                refund.couponDiscount?.let {
                    if (it == 0L) return@let null
                    orderDetailPriceInfoDeductionDiscountCouponText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_deduction_discount_coupon)
                    orderDetailPriceInfoDeductionDiscountCouponText.show()
                    orderDetailPriceInfoDeductionDiscountCoupon.run {
                        price = refund.couponDiscount.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionDiscountCouponText.hide()
                    orderDetailPriceInfoDeductionDiscountCoupon.hide()
                }

                refund.shippingFeeDiscount?.let {
                    if (it == 0L) return@let null
                    orderDetailPriceInfoDeductionDiscountShippingText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_deduction_discount_shipping)
                    orderDetailPriceInfoDeductionDiscountShippingText.show()
                    orderDetailPriceInfoDeductionDiscountShipping.run {
                        price = refund.shippingFeeDiscount.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionDiscountShippingText.hide()
                    orderDetailPriceInfoDeductionDiscountShipping.hide()
                }

                // Like the deduction amount, the total is shown for any non-null value, including
                // zero.
                refund.totalDeductionAmount?.let {
                    orderDetailPriceInfoDeductionTotalAmountText.show()
                    orderDetailPriceInfoDeductionTotalAmount.run {
                        price = it.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionTotalAmountText.hide()
                    orderDetailPriceInfoDeductionTotalAmount.hide()
                }

                // The changed and return shipping fees below use the plain null check, so a zero
                // fee is still shown.
                refund.changedShippingFee?.let {
                    orderDetailPriceInfoDeductionChangeText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_deduction_change)
                    orderDetailPriceInfoDeductionChangeText.show()
                    orderDetailPriceInfoDeductionChange.run {
                        price = it.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionChangeText.hide()
                    orderDetailPriceInfoDeductionChange.hide()
                }

                refund.returnShippingFee?.let {
                    orderDetailPriceInfoDeductionShippingText.text = HtmlFormatter.getResString(R.string.order_detail_price_info_deduction_shipping)
                    orderDetailPriceInfoDeductionShippingText.show()
                    orderDetailPriceInfoDeductionShipping.run {
                        price = it.toLong()
                        show()
                    }
                } ?: run {
                    orderDetailPriceInfoDeductionShippingText.hide()
                    orderDetailPriceInfoDeductionShipping.hide()
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setShippingLayout(): Unit = orderDetail.shippingAddress.run {
        // The address line reads "[zip] address detail". An empty or null memo shows a placeholder
        // string in gray600 instead of gray900.
        binding.shippingInfo.run {
            orderDetailShippingInfoRecipient.text = recipient
            orderDetailShippingInfoPhone.text = combinedPhoneNumbers
            orderDetailShippingInfoAddress.text = "[" + zipCode + "] " + shippingAddress + " " + shippingAddressDetail
            orderDetailShippingInfoMemo.text = if (shippingMessage.isNullOrEmpty()) getString(R.string.shipping_memo_empty) else shippingMessage
            orderDetailShippingInfoMemo.setTextColor(
                    ContextCompat.getColor(
                            activity,
                            if (shippingMessage.isNullOrEmpty()) R.color.gray600 else R.color.gray900
                    ))
            // The change buttons and their click handlers are set up only when
            // showShippingAddressChangeButton is true; the memo's right padding is 8dp in that
            // case and 16dp otherwise.
            if (showShippingAddressChangeButton) {
                orderDetailShippingInfoMemo.setPadding(orderDetailShippingInfoMemo.paddingLeft, orderDetailShippingInfoMemo.paddingTop, 8.dp, orderDetailShippingInfoMemo.paddingBottom)
                orderDetailShippingInfoChangeButton.run {
                    show()
                    clicks().subscribe { openChangeAddress(it) }
                }
                orderDetailShippingInfoMemoChangeButton.run {
                    show()
                    clicks().subscribe { openChangeAddressMemo(it) }
                }
            } else {
                orderDetailShippingInfoMemo.setPadding(orderDetailShippingInfoMemo.paddingLeft, orderDetailShippingInfoMemo.paddingTop, 16.dp, orderDetailShippingInfoMemo.paddingBottom)
                orderDetailShippingInfoChangeButton.hide()
                orderDetailShippingInfoMemoChangeButton.hide()
            }
        }
    }

    /**
     * The stat goes out on a detached scope while the edit flow starts at once, so neither waits
     * for the other.
     */
    private fun openChangeAddress(it: Unit) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.orderDetailChangeAddressClick)
        }
        editShippingData()
    }

    private fun openChangeAddressMemo(it: Unit) {
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.orderDetailChangeAddressMemoClick)
        }
        editShippingMemo()
    }

    /**
     * The view stat reports the current from/sfrom, which after the first load are "order_detail"
     * and the entry from. Cancel reports a close stat; confirm runs DeleteOrderTask under
     * "ORDER_DETAIL_DELETE", so a failure reaches errorHandler's delete branch.
     */
    private fun showOrderDeleteDialog(orderId: Int) {
        CoroutineScopeFactory.create().launch {
            val stats = mapOf(
                    "from" to activity.from,
                    "sfrom" to activity.sfrom
            )
            StatSender.send(StatUrls.deleteOrderDetailPopupView, stats)
        }
        AlertDialogBuilder(activity)
                .setButtons(
                        R.string.cancel,
                        null,
                        DeleteDialogCloseAction,
                        R.string.order_detail_delete_dialog_button,
                        R.color.orange500
                ) {
                    activityScope.launch(exceptionHandler("ORDER_DETAIL_DELETE")) {
                        DeleteOrderTask(activity, orderId)()
                    }
                }
                .setMessage(R.string.order_detail_delete_dialog_body)
                .show()
    }

    fun loadOrderDetail(initLayout: Boolean) {
        // The flag is set before the fetch starts, so it stays set even if the fetch then fails.
        if (!initLayout) orderStatusChanged = true

        activityScope.launch(exceptionHandler("ORDER_DETAIL_LOAD")) {
            ActivityLogger.start(activity)

            // The id comes from the "order_detail_id" extra, with -1 when the extra is absent.
            val orderId = intent.getIntExtra("order_detail_id", -1)
            if (orderId == -1) finish()

            // Replaces orderDetail as a whole, so local memo edits are overwritten by the server
            // copy before any section renders.
            orderDetail = OrderRepository.getOrderDetail(orderId)

            binding.orderDetailScrollView.show()
            binding.orderDetailCreatedDate.text = orderDetail.created.format("yyyy.MM.dd")
            binding.orderDetailOrderNumber.text = HtmlFormatter.toSpannable(
                    getString(R.string.order_detail_order_number, orderDetail.orderCode))

            // Each setter reads the freshly assigned orderDetail; only setPointLayout receives
            // initLayout to limit its one-time setup.
            setDepositLayout()
            setShippingLayout()
            setPriceLayout()
            setPaymentLayout()
            setPointLayout(initLayout)

            // A new adapter is built on each load, so the shipping list always reflects the latest
            // fetch.
            val shippingAdapter = ShippingGroupAdapter(
                    activity, orderId, orderDetail.shippingGroups)
            binding.orderDetailShippingList.adapter = shippingAdapter

            // The server is asked first: false shows the check error and true opens the
            // confirmation dialog. The check runs under "ORDER_CHECK_DELETE", so a
            // check_delete:invalid conflict shows the same error.
            binding.orderDetailDeleteOrderListButton
                    .clicks()
                    .subscribe {
                        activityScope.launch(exceptionHandler("ORDER_CHECK_DELETE")) {
                            StatSender.send(StatUrls.orderDetailDeleteOrderDetailClick)
                            if (OrderRepository.checkDeleteOrder(orderId)) {
                                showOrderDeleteDialog(orderId)
                            } else {
                                showCheckDeleteError()
                            }
                        }
                    }

            // First load only: the view stat records the entry from/sfrom and whether
            // setShippingLayout left the change buttons visible, and then the from/sfrom swap
            // happens. Example: entered with from "order_list" and sfrom "x" → the stat sends
            // order_list/x, and afterwards from is "order_detail" and sfrom is "order_list".
            if (initLayout) {
                binding.shippingInfo.run {
                    val stats = mapOf(
                            "from" to from,
                            "sfrom" to sfrom,
                            "change_address_show" to (orderDetailShippingInfoChangeButton.visibility == View.VISIBLE).toString(),
                            "change_address_memo_show" to (orderDetailShippingInfoMemoChangeButton.visibility == View.VISIBLE).toString())
                    StatSender.send(StatUrls.orderDetailView, stats)
                }
                // sfrom must be assigned before from; in the other order it would copy
                // "order_detail".
                sfrom = from
                from = "order_detail"
            }
            ActivityLogger.stop()
        }
    }

    /**
     * The second parameter only fits the click stream's value and is ignored.
     */
    private fun dismissDialog(dialog: Dialog, any: Any) {
        dialog.dismiss()
    }

    /**
     * Builds a CustomDialog-styled dialog that holds a web view. Width is the screen width minus
     * twice the margin dimension, and height is the screen height minus the same amount when
     * fullHeight is true, or 354dp otherwise. Example: a 1080x2000 px screen with a 24 px margin
     * gives 1032 x 1952.
     */
    fun showReceiptDialog(
            activity: BaseActivity,
            title: String,
            url: URL,
            fullHeight: Boolean
    ) {
        val dialog = Dialog(activity, R.style.CustomDialog)

        val container = LinearLayout(activity)
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val dialogBinding =
                DataBindingUtil.inflate<OrderDetailDialogBinding>(
                        LayoutInflater.from(activity),
                        R.layout.order_detail_dialog,
                        container,
                        true)

        val margin = resources.getDimensionPixelSize(R.dimen.order_dialog_margin) * 2
        val width = ScreenUtils.getScreenSize(activity).x - margin
        val height = if (fullHeight) ScreenUtils.getScreenSize(activity).y - margin else 354.dp
        dialogBinding.orderDetailDialogContainer.layoutParams = LinearLayout.LayoutParams(width, height)
        // Kept so setWebViewTitle can retitle the most recently built dialog from the page's
        // bridge call.
        dialogTitleView = dialogBinding.orderDetailDialogTitle
        dialogBinding.orderDetailDialogTitle.text = title
        dialogBinding.orderDetailDialogCloseButton
                .clicks()
                .subscribe { dismissDialog(dialog, it) }
        // The web view is initialized with the activity before the URL is loaded.
        dialogBinding.orderDetailDialogWebView.init(activity)
        dialogBinding.orderDetailDialogWebView.loadUrl(url.toString())

        // Inflation attached the layout to container, so container itself becomes the dialog
        // content.
        dialog.setContentView(container)
        dialog.show()
    }

    override fun getWebView(): CustomWebView = TODO("사용하지 않음")

    /**
     * Only model.title is used; the text is set inside a launch on activityScope and changes the
     * title of the last receipt dialog built.
     */
    override fun setWebViewTitle(model: WebViewWindow, functionName: String, objectJson: JSONObject) {
        activityScope.launch { dialogTitleView.text = model.title }
    }
}
