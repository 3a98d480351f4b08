/*
 * Shows the detail screen of one claim group (cancel, return, exchange or purchase-decision
 * cancel), chosen by intent extras. onCreate binds the layout and launches initClaimDetailLayout.
 * That method loads the claim into the shared static state of ClaimDetailRepository, then runs a
 * fixed chain of init and update methods that fill each section from that state. Child screens
 * (collect entry, refund account, retract, shipping memo and address) are awaited with
 * awaitActivityResult, and on success most of them call reload, which refetches and reruns only
 * the update methods. Visibility flags recorded while rendering feed the one-time view statistic,
 * and finish reports whether the caller should refresh.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import adapter.ClaimDetailProductAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiErrorChecker
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import claimaction.ClaimActionService
import claiminfo.ClaimInfoAdapter
import claiminfo.ClaimInfoItem
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.refund.RefundAccountManageActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingMemoEditActivity
import com.zalredex.android.subapp.shoppingmoa.activity.shipping.ShippingSelectActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.checkClaimRetractOk
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.initPurchaseRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.initRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimGroupPayment
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentType
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchClaimGroupException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import coroutine.CoroutineScopeFactory
import databinding.ClaimDetailActivityBinding
import databinding.OrderDetailDialogBinding
import dialog.AlertDialogBuilder
import util.ScreenUtils
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ActivityLogger
import report.ErrorReporter
import text.HtmlFormatter
import toast.ProductToastNotifier
import util.Logger
import util.NetworkChecker
import util.PhoneCaller
import util.StatSender
import extension.hide
import extension.show
import util.dp
import format.formatPrice
import com.jakewharton.rxbinding3.view.clicks

class ClaimDetailActivity : BaseActivity() {

    /**
     * Lets lambdas, nested scopes and apply blocks refer to the activity without a qualified this.
     */
    val activity = this

    /**
     * Built on the first read of productAdapter, which happens in initProductList. claimAction is
     * read from the intent at that point, so the adapter keeps the action it saw then.
     */
    private val adapterLazy = lazy { ClaimDetailProductAdapter(this@ClaimDetailActivity, claimAction, ArrayList()) }
    /**
     * Caches one info adapter per section key ("PRICE", "REASON", "COLLECT", "REFUND_INFO",
     * "OTHER_PRICE", "OTHER_PRICE_SELLER"). The first update for a key creates the adapter and
     * attaches it, and later updates only replace its items through updateInfoAdapter.
     */
    private val adapterMap = mutableMapOf<String, ClaimInfoAdapter>()

    /**
     * onCreate queues one entry, and sendClaimDetailView clears it when it sends the view
     * statistic. Only its emptiness is read afterwards, by secondaryErrorHandler, to tell whether
     * that statistic is still pending.
     */
    private val urlList = mutableListOf<URL>()

    /**
     * Assigned in onCreate before any section method runs. Every update method writes through it.
     */
    lateinit var binding : ClaimDetailActivityBinding

    /**
     * Reassigned each time showWebDialog builds a dialog, so it always holds the title view of the
     * most recently opened web dialog.
     */
    private lateinit var dialogTitle: TextView

    /**
     * The total title as first shown, before the payment type text is added to it.
     */
    private var priceTotalTitle: CharSequence? = null

    /**
     * Guards sendClaimDetailView, so the view statistic goes out at most once per activity
     * instance, even if the method is called again from the error path.
     */
    var viewSent = false
    /**
     * Set whenever data is reloaded or the screen closes because the claim is missing or empty.
     * finish passes it back as "order_status_changed" so the caller knows to refresh.
     */
    var reloadRequired = false
    /**
     * Starts from the incoming intent extra and becomes true after the refund account screen
     * returns RESULT_OK. finish returns it to the caller.
     */
    var refundAccountAdded = false

    /**
     * The visibility flags stay null until their section is rendered. sendClaimDetailView turns
     * them into strings, so any flag that was never set is sent as "null".
     */
    var addressChangeShow : Boolean? = null
        private set
    var addressMemoChangeShow : Boolean? = null
        private set
    var collectTrackingShow : Boolean? = null
        private set
    var collectInvoiceShow : Boolean? = null
        private set
    var refundAccountShow : Boolean? = null
        private set
    /**
     * Copied from ClaimDetailRepository.isVisibleClaimExchangeButton during the first render. It
     * is reported only in the non-purchase statistic.
     */
    var claimPaymentShow : Boolean? = null


    // logic error handler/retry handler
    override val errorHandler: (String, Throwable) -> Unit = { logicName, t ->

        when {
            // The branches are tested in order and the first match wins. The first three need both
            // an error code and a specific logic name, so the same code raised under another logic
            // name falls through to later branches. For example, "order_product:is_changed" from
            // CLAIM_GO_PAYMENT(EXCHANGE) closes the screen, while the same code from
            // CLAIM_DETAIL_UI_RELOAD reaches the HsmoaApiException branch and offers a reload
            // instead.
            t is ConflictException
                    && ApiErrorChecker.check(t, "order_product_ids:invalid")
                    && logicName == CoroutineKey.CLAIM_GO_RETRACT(ClaimAction.EXCHANGE) -> {
                AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok) { finish() }
                        .setMessage(getString(R.string.order_invalid_product_ids))
                        .show()
            }

            t is ConflictException
                    && ApiErrorChecker.check(t, "order_product:is_changed")
                    && logicName == CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE) -> {
                AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok) { finish() }
                        .setMessage(getString(R.string.claim_exchange_payment_error))
                        .show()
            }

            // The logic name is compared against CLAIM_GO_PAYMENT of this screen's own action, so
            // the branch matches whichever action is shown. The message format receives the action
            // text three times.
            t is NotFoundException
                    && ApiErrorChecker.check(t, "claim_group:is_payment")
                    && logicName == CoroutineKey.CLAIM_GO_PAYMENT(claimAction) -> {
                val claimText = claimAction.valueKorean
                AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok) { finish() }
                        .setMessage(getString(R.string.claim_payment_error_unavailable, claimText, claimText, claimText))
                        .show()
            }

            // This branch catches any HsmoaApiException carrying this code that the
            // exchange-payment branch above did not take. The shipping id is captured when the
            // dialog is built, falling back to ShippingId.Empty when no claim shipping is loaded.
            // Pressing OK refetches with that id.
            t is HsmoaApiException
                    && ApiErrorChecker.check(t, "order_product:is_changed") -> {
                val message = getString(R.string.claim_detail_status_changed_dialog, claimAction.valueKorean, claimAction.valueKorean)
                val shippingId = ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty
                AlertDialogBuilder(this)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok) { activityScope.launch { reload(shippingId) } }
                        .show()
            }

            // A claim group that no longer exists cannot be shown, so the only option offered is
            // to close the screen.
            t is NoSuchClaimGroupException -> {
                AlertDialogBuilder(this)
                        .setMessage(getString(R.string.claim_detail_no_such_claim_group_dialog))
                        .setPositiveButton(R.string.ok) { finish() }
                        .show()
            }

            else -> ProductToastNotifier.show(this, R.string.api_error)
        }
    }
    /**
     * Runs after a logic failure. If the view statistic has not gone out yet (urlList is still
     * non-empty because it is cleared only on send), it is sent now, so a failed load still
     * records the visit.
     */
    override fun secondaryErrorHandler(): (String, Throwable) -> Unit = { _, _ ->
        if (urlList.isNotEmpty()) {
            sendClaimDetailView()
        }
    }


    // intent data
    val isPurchased get() = intent.getBooleanExtra("claim_is_purchased", false)
    /**
     * Defaults to -1 when the extra is absent. It is used only in the payment log line and as the
     * product id passed to ClaimActionService.
     */
    private val orderProductId get() = intent.getIntExtra("claim_order_product_id", -1)
    /**
     * Defaults to -1 when the extra is absent, and initClaimDetailLayout calls finish in that
     * case.
     */
    val claimRequestGroupId get() = intent.getIntExtra("claim_request_group_id", -1)
    /**
     * Re-read from the intent on every access. A missing extra falls back to the name "EMPTY".
     * Enum valueOf throws IllegalArgumentException for any string that is not a constant name, so
     * an unknown value raises an error wherever the action is read.
     */
    val claimAction get() = ClaimAction.valueOf(intent.getStringExtra("claim_action") ?: "EMPTY")
    /**
     * Parsed again on each read. A missing extra becomes "", which valueOf rejects, so the
     * exception is reported through ErrorReporter and null is returned on every such read.
     */
    val orderShippingMethod get() : OrderShippingMethod? {
        try {
            return OrderShippingMethod.valueOf(intent.getStringExtra("order_shipping_method") ?: "")
        } catch (t: Throwable) {
            t.printStackTrace()
            ErrorReporter.report(t)
            return null
        }
    }


    /**
     * Reading this forces adapterLazy, creating the product adapter the first time.
     */
    private val productAdapter get() = adapterLazy.value


    /**
     * The binding is set first because every later step writes through it. The back button is
     * wired before the network check, so an offline user can still leave. When offline, the method
     * returns before any data is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.claim_detail_activity)
        // Marks the view statistic as pending. This entry is what secondaryErrorHandler later
        // checks.
        urlList.add(StatUrls.claimDetailView(claimAction))
        // Carries the flag forward, so a value reported by an earlier instance is not lost when
        // this screen finishes.
        refundAccountAdded = intent?.getBooleanExtra("refund_account_added", false) ?: false

        binding.claimDetailToolbar.backButton.clicks().subscribe { onBackPressed() }

        if (!NetworkChecker.isConnected(this)) { return }

        // init data
        initClaimDetailLayout()
    }



    /**
     * Every exit goes through here, including the back button and the automatic closes. The result
     * code is always ResultCode.ORDER_STATUS_CHANGED, and the two boolean extras tell the caller
     * what actually happened.
     */
    override fun finish() {

        val intent = Intent().also {
            it.putExtra("order_status_changed", reloadRequired)
            it.putExtra("refund_account_added", refundAccountAdded)
        }

        setResult(ResultCode.ORDER_STATUS_CHANGED, intent)
        super.finish()
    }

    /**
     * Runs under the logic name "CLAIM_DETAIL_UI_INIT", so failures reach errorHandler with that
     * name. That name matches none of the logic-specific branches, so such failures can only hit
     * the generic error-code, missing-group or toast branches.
     */
    private fun initClaimDetailLayout() {

        activityScope.launch(exceptionHandler("CLAIM_DETAIL_UI_INIT")) {

            ActivityLogger.start(activity)

            // A missing group id closes the screen.
            if (claimRequestGroupId == -1) {
                finish()
            }

            // Purchase-decision claims load through initPurchaseRepository. Other claims use
            // initRepository without a shipping id, which only reload supplies. The Throwable
            // passes the logic name along as context.
            if (isPurchased) {
                ClaimDetailRepository.initPurchaseRepository(claimAction, claimRequestGroupId, Throwable("CLAIM_DETAIL_UI_INIT"))
            } else {
                ClaimDetailRepository.initRepository(claimAction, claimRequestGroupId, throwable = Throwable("CLAIM_DETAIL_UI_INIT"))
            }
            // A missing detail or an empty product list means there is nothing to show.
            // reloadRequired is set so the caller refreshes its own list, and the screen closes.
            if (ClaimDetailRepository.claimDetail == null) {
                reloadRequired = true
                return@launch finish()
            }

            if (ClaimDetailRepository.claimDetail?.results?.isEmpty() == true) {
                reloadRequired = true
                return@launch finish()
            }

            binding.claimDetailToolbar.title.text = getString(R.string.claim_detail_title, claimAction.valueKorean)
            // Inserts the action text and the product count into an HTML string resource; the
            // count falls back to 0 when results are null.
            binding.claimDetailProductsNumber.text = HtmlFormatter.toSpannable(getString(R.string.claim_detail_products_number, claimAction.valueKorean, ClaimDetailRepository.claimDetail?.results?.size ?: 0))

            // The order matters. claimPaymentShow is set before any statistic. bindCollectClicks
            // runs once here and not in reload, so those views get a single subscription.
            // initShippingLayout shows the shipping block and sets the address flags before
            // updateShippingInfo fills it. All the visibility flags are set by these calls before
            // sendClaimDetailView reads them.
            claimPaymentShow = ClaimDetailRepository.isVisibleClaimExchangeButton
            updatePaymentTop()
            initProductList()
            updateProductList()
            updateOtherPrices()
            updateReasonInfo()
            bindCollectClicks()
            updateCollectInfo()
            updatePriceInfo()
            updateRefundInfo(ClaimDetailRepository.claimDetail?.refundAccount)
            initPriceDetailLayout("CLAIM_DETAIL_UI_INIT")
            initShippingLayout()
            updateShippingInfo(ClaimDetailRepository.claimShipping)
            initBottomLayout()
            updatePaymentInfo()

            // The container is revealed only after every section is filled and a 300 ms pause has
            // passed.
            delay(300)

            binding.claimDetailContainer.show()

            // Sent after rendering, so the collect, refund and address flags carry their real
            // values instead of null.
            sendClaimDetailView()

            ActivityLogger.stop()
        }
    }

    /**
     * Runs in a separate scope from CoroutineScopeFactory rather than in activityScope. The params
     * start with from, sfrom and the refund flag, then depend on the action. For example, a
     * non-purchase RETURN with collect input required sends insert_collect_invoice_show="true" and
     * return_tracking_show, plus claim_payment and claim_payment_show, to claimDetailView(RETURN).
     * EXCHANGE uses the collect_tracking_show key instead and adds the two address flags.
     * setReferrer and trackScreen run on every call, even when the statistic itself was already
     * sent.
     */
    private fun sendClaimDetailView(): Job {
        return CoroutineScopeFactory.create().launch {
            if (!viewSent) {
                viewSent = true
                urlList.clear()
                val params = mutableMapOf(
                        "from" to from,
                        "sfrom" to sfrom,
                        "insert_refund_account_show" to refundAccountShow.toString())
                when (claimAction) {
                    ClaimAction.RETURN -> {
                        params["insert_collect_invoice_show"] = collectInvoiceShow.toString()
                        params["return_tracking_show"] = collectTrackingShow.toString()
                    }
                    ClaimAction.EXCHANGE -> {
                        // 교환에서는 refund account를 사용하지 않음
                        params.remove("insert_refund_account_show")
                        params["insert_collect_invoice_show"] = collectInvoiceShow.toString()
                        params["collect_tracking_show"] = collectTrackingShow.toString()
                        params["address_change_show"] = addressChangeShow.toString()
                        params["address_memo_change_show"] = addressMemoChangeShow.toString()
                    }
                    else -> { Unit }
                }

                when (isPurchased) {
                    true -> {
                        StatSender.send(StatUrls.purchaseDecisionCancelDetailView, params)
                    }
                    false -> {
                        // A missing payment amount is reported as "0".
                        val totalPaymentAmount = ClaimDetailRepository.claimDetail?.claimGroup?.claimGroupPayment?.totalPaymentAmount ?: 0L
                        params["claim_payment"] = totalPaymentAmount.toString()
                        params["claim_payment_show"] = claimPaymentShow.toString()
                        StatSender.send(StatUrls.claimDetailView(claimAction), params)
                    }
                }
            }

            setReferrer(from)
            // The screen name is "purchase_decision_cancel_detail" for purchase-decision claims,
            // otherwise the action's value followed by "_detail".
            trackScreen(if (activity.isPurchased) "purchase_decision_cancel_detail" else claimAction.value + "_detail")
        }
    }


    /**
     * Called only from the first render, so reloads do not add duplicate click subscriptions on
     * these two views.
     */
    private fun bindCollectClicks() {

        binding.claimDetailCollectAddCollect.clicks().subscribe { onAddCollectClick() }
        binding.claimDetailCollectView.clicks().subscribe { onCollectViewClick() }
    }

    /**
     * A statistic is sent only for RETURN and EXCHANGE. For direct delivery without a tracking
     * URL, an explanatory dialog is shown. Without a URL, nothing is opened. Otherwise the URL
     * opens in WebviewDetailActivity with a forced title.
     */
    private fun onCollectViewClick() {

        if (!NetworkChecker.isConnected(this)) { return }

        val param = when (claimAction) {
            ClaimAction.RETURN -> StatUrls.returnDetailCollectDeliveryClick
            ClaimAction.EXCHANGE -> StatUrls.exchangeDetailCollectTrackingClick
            else -> null
        }
        param?.let { CoroutineScopeFactory.create().launch { StatSender.send(it) } }

        val url = ClaimDetailRepository.claimDetail?.collect?.collectTrackingUrl
        if (orderShippingMethod == OrderShippingMethod.DIRECT_DELIVERY && url == null) {
            AlertDialogBuilder(activity)
                    .setPositiveButton(R.string.ok)
                    .setMessage(R.string.claim_detail_collect_view_direct_dialog)
                    .show()
        }

        url ?: return
        val title = activity.getString(R.string.order_return_tracking_title)
        Intent(activity, WebviewDetailActivity::class.java)
                .apply {
                    putExtra("webview_title", title)
                    putExtra("webview_force_title", true)
                    putExtra("from", from)
                    putExtra("sfrom", sfrom)
                    putExtra("url", url.toString())
                }
                .let { activity.startActivity(it) }
    }

    /**
     * The statistic is sent before the collect screen opens. Only the "claim_collect_result" extra
     * decides whether to reload; the result code is not checked. The reload keeps the current
     * claim shipping id.
     */
    private fun onAddCollectClick() {

        if (!NetworkChecker.isConnected(this)) { return }
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.claimDetailInsertInvoiceClick(claimAction)) }

        val intent = Intent(this, ClaimCollectActivity::class.java).apply {
            putExtra("from", from)
            putExtra("sfrom", sfrom)
            putExtra("claim_action", claimAction.toString())
            putExtra("claim_request_group_id", claimRequestGroupId)
        }

        activityScope.launch(exceptionHandler("")) {
            val result = awaitActivityResult(intent, RequestCode.CLAIM_COLLECT)
            if (result.intent?.getBooleanExtra("claim_collect_result", false) == true) {
                reload(ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty)
            }
        }
    }

    /**
     * The logicName is passed through to the click handler, so errors from the refund account flow
     * are labelled with the caller's logic name ("CLAIM_DETAIL_UI_INIT" from the first render).
     */
    fun initPriceDetailLayout(logicName: String) {
        binding.claimDetailRefundInfoAddAccount.clicks().subscribe { onAddRefundAccountClick(logicName) }
    }

    /**
     * The click statistic depends on whether this is a purchase-decision claim. After RESULT_OK
     * the flag for finish is set and the detail is refetched, so the newly added account replaces
     * the registration prompt.
     */
    private fun onAddRefundAccountClick(logicName: String) {

        if (!NetworkChecker.isConnected(this)) { return }

        val intent = Intent(activity, RefundAccountManageActivity::class.java).apply {
            putExtra("from", from)
            putExtra("sfrom", sfrom)
        }
        CoroutineScopeFactory.create().launch {
            when (isPurchased) {
                true -> StatSender.send(StatUrls.purchaseDecisionCancelDetailInsertRefundAccountClick)
                false -> StatSender.send(StatUrls.claimDetailInsertRefundAccountClick(claimAction))
            }
        }
        activityScope.launch(exceptionHandler(logicName)) {
            val result = activity.awaitActivityResult(intent, RequestCode.REFUND_ACCOUNT_MANAGE)
            if (result.resultCode == Activity.RESULT_OK) {
                refundAccountAdded = true
                reload(ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty)
            }
        }
    }

    /**
     * The whole payment section is hidden when the claim group has no payment, and the method then
     * returns. Otherwise it fills the title, the receipt button, the payment date, the method and
     * the amount.
     */
    private fun updatePaymentInfo() {

        val claimGroupPayment = ClaimDetailRepository.claimDetail?.claimGroup?.claimGroupPayment
        binding.claimDetailPaymentInfoLayout.hide(claimGroupPayment == null)

        claimGroupPayment ?: return

        // 결제 정보
        binding.claimDetailPaymentInfoTitle.text = getString(R.string.claim_detail_payment_info_title, claimAction.valueKorean)

        // 영수증
        val receiptButton = binding.claimDetailPaymentInfoReceipt
        // The receipt button is shown only when a receipt URL exists, and the click opens it in a
        // full-height web dialog.
        if (claimGroupPayment.receiptUrl == null) {
            receiptButton.hide()
        } else {
            receiptButton.show()
            receiptButton.clicks().subscribe { showReceiptDialog(claimGroupPayment) }
        }


        // 거래일시
        binding.claimDetailPaymentInfoDate.text = claimGroupPayment.paymentCompletedOn?.format("yyyy.MM.dd HH:mm:ss")

        // 결제수단
        val installmentText = claimGroupPayment.installmentMonth
                ?.let { month ->
                    if (month == "00") getString(R.string.card_installment_default_month) else month + "개월"
                }
                ?.let { "($it)" }
                ?: ""
        // For a card payment, the text is the company name, a card suffix and the installment
        // part. An installment month of "00" becomes the default-month string in parentheses. Any
        // other month, for example "03", becomes "(03" plus a month suffix and ")". A null month
        // adds nothing. Other payment types show korName, which may be null.
        val text = when {
            claimGroupPayment.paymentType == PaymentType.CARD -> "${claimGroupPayment.cardCompanyName}카드" + installmentText
            else -> claimGroupPayment.paymentType?.korName
        }
        binding.claimDetailPaymentInfoMethod.text =  text

        // 결제금액
        binding.claimDetailPaymentInfoPrice.price = (claimGroupPayment.totalPaymentAmount ?: 0L).toLong()
    }

    /**
     * The receipt URL is re-read at click time, and the method returns quietly if it is absent.
     */
    private fun showReceiptDialog(payment: ClaimGroupPayment) {
        val title = getString(R.string.claim_detail_payment_info_receipt)
        val url = payment.receiptUrl ?: return
        return showWebDialog(activity, title, url, true)
    }

    /**
     * The width is the screen width minus twice the dialog margin. The height is either the screen
     * height minus the same amount, or a fixed 354 dp. For example, a 1080×1920 px screen with a
     * 24 px margin gives a 1032×1872 px dialog at full height. The layout is inflated straight
     * into a MATCH_PARENT LinearLayout that becomes the dialog content.
     */
    fun showWebDialog(activity: BaseActivity, title: String, url: URL, isFullHeight: Boolean) {

        val dialog = Dialog(activity, R.style.CustomDialog)
        val container = LinearLayout(activity).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        val inflater = LayoutInflater.from(activity)
        val dialogBinding = DataBindingUtil.inflate<OrderDetailDialogBinding>(inflater, R.layout.order_detail_dialog, container, true)
        val dialogPadding = resources.getDimensionPixelSize(R.dimen.order_dialog_margin) * 2
        val dialogWidth = ScreenUtils.getScreenSize(activity).x - dialogPadding
        val dialogHeight = when (isFullHeight) {
            true -> ScreenUtils.getScreenSize(activity).y - dialogPadding
            else -> 354.dp
        }

        // The size is set on the inner container, because the outer LinearLayout only fills the
        // dialog window.
        dialogBinding.orderDetailDialogContainer.layoutParams = LinearLayout.LayoutParams(dialogWidth, dialogHeight)

        dialogTitle = dialogBinding.orderDetailDialogTitle
        dialogBinding.orderDetailDialogTitle.text = title

        dialogBinding.orderDetailDialogCloseButton.clicks().subscribe { dialog.dismiss() }

        // The WebView is initialised with the activity before the URL is loaded.
        dialogBinding.orderDetailDialogWebView.init(activity)
        dialogBinding.orderDetailDialogWebView.loadUrl(url.toString())

        dialog.setContentView(container)
        dialog.show()
    }

    /**
     * The section is made visible only for CANCEL and RETURN; for other actions its visibility is
     * left untouched. The points row appears only when points are non-zero.
     */
    private fun updatePriceInfo() {

        when (claimAction) {
            ClaimAction.CANCEL -> { binding.claimDetailPrice.show() }
            ClaimAction.RETURN -> { binding.claimDetailPrice.show() }
            else -> { }
        }

        // 가격 정보 설정
        binding.claimDetailPriceTitle.text = getString(R.string.claim_detail_price_title).format(claimAction.valueKorean)
        val priceList = ClaimDetailRepository.getClaimPriceInfo().filterNotNull().toMutableList()

        // 적립금 사용
        val claimPointPrice = ClaimDetailRepository.getClaimPointPrice()
        binding.claimDetailPointTitle.show(claimPointPrice != 0L)
        binding.claimDetailPoint.show(claimPointPrice != 0L)
        if (claimPointPrice != 0L) { binding.claimDetailPoint.price = claimPointPrice.toLong() }

        // 취소 가격
        val claimPaymentPrice = ClaimDetailRepository.getClaimPaymentPrice()
        // The total is hidden only when points were used and nothing was paid. For example, 3000
        // in points with a payment of 0 hides it, while 0 points with a payment of 0 still shows
        // it.
        val showTotal = !(claimPointPrice != 0L && claimPaymentPrice == 0L)
        binding.claimDetailPriceTotalTitle.show(showTotal)
        binding.claimDetailPriceTotal.show(showTotal)
        if (showTotal) {
            // The untouched title is cached on the first pass. Each reload then appends the
            // payment type text to the original title instead of to the title it already extended.
            val totalTitle = priceTotalTitle ?: binding.claimDetailPriceTotalTitle.text.also { priceTotalTitle = it }
            binding.claimDetailPriceTotalTitle.text = SpannableStringBuilder(totalTitle).append(ClaimDetailRepository.getClaimPaymentTypeText())
            binding.claimDetailPriceTotal.price = ClaimDetailRepository.getClaimPaymentPrice().toLong()
        }

        // A new adapter (passing 3) is built only when the "PRICE" key has none. Otherwise
        // updateInfoAdapter swaps the list into the cached one.
        val adapter = if (adapterMap["PRICE"] == null) ClaimInfoAdapter(this, priceList, "PRICE", 3) else null
        updateInfoAdapter(binding.claimDetailPrices, adapter, priceList, "PRICE")
    }

    private fun updateReasonInfo() {
        // 사유 정보 설정
        binding.claimDetailReasonTitle.text = getString(R.string.claim_detail_reason_title).format(claimAction.valueKorean)
        // Null entries from the repository are dropped, and the section is hidden when none
        // remain.
        val claimReasonList = ClaimDetailRepository.getClaimReasonsInfo(claimAction).filterNotNull().toMutableList()
        binding.claimDetailReason.hide(claimReasonList.isEmpty())
        val adapter = if (adapterMap["REASON"] == null) ClaimInfoAdapter(this, claimReasonList, "REASON") else null
        updateInfoAdapter(binding.claimDetailReasons, adapter, claimReasonList, "REASON")
    }

    /**
     * Only exchange claims with a loaded shipping are filled in; in every other case the views are
     * left as they were. An empty memo shows a placeholder in gray600, and a real memo shows in
     * gray900.
     */
    private fun updateShippingInfo(shipping: Shipping?) {

        // 교환일 경우 배송지 정보 표시
        val show = claimAction == ClaimAction.EXCHANGE && shipping != null
        if (show && shipping != null) {
            binding.claimDetailShippingInfo.apply {
                orderDetailShippingInfoRecipient.text = shipping.recipient              /* 이름 */
                orderDetailShippingInfoPhone.text = shipping.combinedPhoneNumbers           /* 연락처 */
                orderDetailShippingInfoAddress.text = shipping.fullAddress            /* 주소 */
                val msg = shipping.shippingMessage
                orderDetailShippingInfoMemo.text = when {                          /* 배송시 요청사항 */
                    msg.isEmpty() -> getString(R.string.shipping_memo_empty)
                    else -> msg
                }
                orderDetailShippingInfoMemo.setTextColor(ContextCompat.getColor(activity, when {
                    shipping.shippingMessage.isEmpty() -> R.color.gray600
                    else -> R.color.gray900
                }))
            }
        }
    }

    private fun initProductList() {
        binding.claimDetailProducts.adapter = productAdapter
    }

    private fun updateProductList() {
        // A missing result list clears the product list.
        val list = ClaimDetailRepository.claimDetail?.results ?: mutableListOf()
        productAdapter.setItems(list)
    }

    fun updatePaymentTop() {
        // A null isVisibleClaimExchangeButton counts as hidden. A null shipping fee is shown as 0
        // formatted as a price.
        val show = claimAction == ClaimAction.EXCHANGE && ClaimDetailRepository.isVisibleClaimExchangeButton == true
        binding.claimDetailPaymentTopLayout.show(show)
        if (!show) { return }
        val calculatedShippingFee = ClaimDetailRepository.claimDetail?.claimGroup?.calculatedShippingFee
        binding.claimDetailPaymentTopPrice.text = getString(R.string.claim_detail_payment_top_price, (calculatedShippingFee ?: 0L).formatPrice())
        binding.claimDetailPaymentTopButton.clicks().subscribe { startClaimPaymentActivity() }
    }

    /**
     * Exchange claims only. Both change buttons, and both statistic flags, follow the same
     * repository check. They are either shown together or hidden together, and each click sends
     * its statistic before opening its editor.
     */
    private fun initShippingLayout() {
        if (claimAction != ClaimAction.EXCHANGE) { return }

        binding.claimDetailShippingInfo.apply {
            root.show()
            orderDetailShippingInfoTitle.text = getString(R.string.claim_detail_redelivery_title)
            val memoView = orderDetailShippingInfoMemo
            val rightPadding = 8.dp
            memoView.setPadding(memoView.paddingLeft, memoView.paddingTop, rightPadding, memoView.paddingBottom)

            if (ClaimDetailRepository.getShowShippingAddressChangeButton()) {
                addressChangeShow = true
                orderDetailShippingInfoChangeButton.show()
                orderDetailShippingInfoChangeButton.clicks().subscribe {
                    CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.exchangeDetailChangeAddressClick) }
                    editShippingData()
                }
                addressMemoChangeShow = true
                orderDetailShippingInfoMemoChangeButton.show()
                orderDetailShippingInfoMemoChangeButton.clicks().subscribe {
                    CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.exchangeDetailChangeAddressMemoClick) }
                    editShippingMemo()
                }
            } else {
                addressChangeShow = false
                addressMemoChangeShow = false
                orderDetailShippingInfoChangeButton.hide()
                orderDetailShippingInfoMemoChangeButton.hide()
            }
        }
    }

    fun updateCollectInfo() {
        // 반품, 교환일 때만 수거 정보 표시
        if (claimAction != ClaimAction.RETURN && claimAction != ClaimAction.EXCHANGE) {
            binding.claimDetailCollect.hide()
            return
        }
        binding.claimDetailCollect.show()
        binding.claimDetailCollectTitle.text = getString(R.string.claim_detail_collect_action_title).format(claimAction.valueKorean)

        val claimCollectInfo = ClaimDetailRepository.getClaimCollectInfo()
        // A null entry marks collect data that is still missing. The register button and error
        // text appear only if the repository also says input is required, and collectInvoiceShow
        // records whether they appeared.
        if (claimCollectInfo.any { it == null }) {
            // 수거 정보 입력이 필요한 경우 등록 버튼 표시
            if (ClaimDetailRepository.isClaimCollectInputRequired()) {
                binding.claimDetailCollectAddCollect.show()
                binding.claimDetailCollectDefaultError.defaultErrorLayout.show()
                binding.claimDetailCollectDefaultError.errorText.text = getString(R.string.claim_detail_collect_info_error_text, claimAction.valueKorean)
                collectInvoiceShow = true
            } else {
                binding.claimDetailCollectAddCollect.hide()
                binding.claimDetailCollectDefaultError.defaultErrorLayout.hide()
                collectInvoiceShow = false
            }
            binding.claimDetailCollects.show()
        } else {
            binding.claimDetailCollectAddCollect.hide()
            binding.claimDetailCollectDefaultError.defaultErrorLayout.hide()
            binding.claimDetailCollects.show()
            collectInvoiceShow = false
        }

        // The tracking button depends only on whether a collect tracking URL exists.
        if (ClaimDetailRepository.claimDetail?.collect?.collectTrackingUrl != null) {
            binding.claimDetailCollectView.show()
            collectTrackingShow = true
        } else {
            binding.claimDetailCollectView.hide()
            collectTrackingShow = false
        }

        val collectList = claimCollectInfo.filterNotNull().toMutableList()
        // The section shown above is hidden again when no non-null collect entry remains.
        binding.claimDetailCollect.hide(collectList.isEmpty())
        val adapter = if (adapterMap["COLLECT"] == null) ClaimInfoAdapter(this, collectList, "COLLECT") else null
        updateInfoAdapter(binding.claimDetailCollects, adapter, collectList, "COLLECT")

        // Each pair maps a row key to its text. Keys the switch does not list are ignored. The
        // contact and courier rows dial numbers read from exchangeCenterAddress at render time,
        // not at tap time.
        val buyerInfo = ClaimDetailRepository.getClaimCollectBuyerInfo(claimAction)
        binding.claimDetailBuyerReturnDetail.show(buyerInfo.isNotEmpty())
        if (buyerInfo.isNotEmpty()) {
            binding.claimDetailBuyerReturnTitle.text = getString(R.string.claim_detail_buyer_return_title, claimAction.valueKorean)
        }
        for (pair in buyerInfo) {
            val text = pair.second
            when (pair.first) {
                "claimDetailAddress" -> binding.claimDetailBuyerReturnAddressValue.text = text
                "claimDetailSellerName" -> binding.claimDetailBuyerReturnSellerNameValue.text = text
                "claimDetailContact" -> {
                    val contact = ClaimDetailRepository.claimDetail?.exchangeCenterAddress?.contact
                    binding.claimDetailBuyerReturnContactValue.text = text
                    binding.claimDetailBuyerReturnContactValue.clicks().subscribe { PhoneCaller.call(this, contact, null) }
                }
                "claimDetailCourier" -> {
                    val courierContact = ClaimDetailRepository.claimDetail?.exchangeCenterAddress?.courierContact
                    binding.claimDetailBuyerReturnCollectValue.text = text
                    binding.claimDetailBuyerReturnCollectValue.clicks().subscribe { PhoneCaller.call(this, courierContact, null) }
                }
                else -> { }
            }
        }
    }

    /**
     * The logic name CLAIM_GO_PAYMENT(claimAction) lets errorHandler pick the payment-specific
     * dialogs. finish is passed to ClaimActionService as its trailing callback.
     */
    fun startClaimPaymentActivity() {

        Logger.log("${claimAction}_CLAIM_GO_PAYMENT orderProductId : $orderProductId")
        CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.claimDetailClaimPaymentClick(claimAction)) }

        val logicName = CoroutineKey.CLAIM_GO_PAYMENT(claimAction)
        activityScope.launch(exceptionHandler(logicName)) {
            ClaimActionService.run(
                activity,
                claimAction,
                orderProductId,
                Throwable(logicName))
            { finish() }
        }
    }

    /**
     * Starts a new Job in activityScope and returns it without waiting. reloadRequired is set
     * first, so the caller refreshes even if the fetch fails. The shipping id reaches only
     * initRepository; the purchase path does not take it. Only the update methods rerun, so the
     * one-time click bindings from the first render are not repeated. An empty product list closes
     * the screen.
     */
    suspend fun reload(shippingId: ShippingId): Job {
        return activityScope.launch(exceptionHandler("CLAIM_DETAIL_UI_RELOAD")) {
            reloadRequired = true

            if (isPurchased) {
                ClaimDetailRepository.initPurchaseRepository(claimAction, claimRequestGroupId, Throwable("CLAIM_DETAIL_UI_RELOAD"))

            } else {

                ClaimDetailRepository.initRepository(claimAction, claimRequestGroupId, shippingId, Throwable("CLAIM_DETAIL_UI_RELOAD"))
            }

            if (ClaimDetailRepository.claimDetail?.results?.isEmpty() == true) {
                reloadRequired = true
                return@launch finish()
            }

            updatePaymentTop()
            updateProductList()
            updateOtherPrices()
            updateReasonInfo()
            updateCollectInfo()
            updatePriceInfo()
            updateRefundInfo(ClaimDetailRepository.claimDetail?.refundAccount)
            updateShippingInfo(ClaimDetailRepository.claimShipping)
            updatePaymentInfo()
        }
    }

    /**
     * The retract check runs on Dispatchers.IO, and the caller suspends until it returns.
     */
    suspend fun isClaimOrderValid(groupId: Int, action: ClaimAction, logicName: String): Boolean {
        return withContext(Dispatchers.IO) {
            ClaimDetailRepository.checkClaimRetractOk(action, groupId, Throwable(logicName))
        }
    }

    private fun updateRefundInfo(refundAccount: RefundAccount?) {

        // The refund section is made visible for CANCEL and RETURN, but an empty info list below
        // hides it again for any action.
        when (claimAction) {
            ClaimAction.CANCEL -> { binding.claimDetailRefundInfo.show() }
            ClaimAction.RETURN -> { binding.claimDetailRefundInfo.show() }
            else -> { }
        }

        // 환불 계좌 정보 설정
        binding.claimDetailRefundInfoTitle.text = getString(R.string.claim_detail_refund_info_title)
        val refundInfoList = ClaimDetailRepository.getClaimRefundInfo(refundAccount)
        when {
            // 추가된 항목이 없을경우 화면 보이지 않음
            refundInfoList.isEmpty() -> {
                binding.claimDetailRefundInfo.hide()
                return
            }

            // null 값 추가된 경우 -> 등록 필요 화면 보임
            refundInfoList.any { it == null } -> {
                refundAccountShow = true
                binding.claimDetailRefundInfoAddAccount.show()
                binding.claimDetailRefundInfoDefaultError.defaultErrorLayout.show()
                binding.claimDetailRefundInfoDefaultError.errorText.text = getString(R.string.claim_detail_refund_info_error_text)
            }
            // 등록한 정보 표시할 경우
            else -> {
                refundAccountShow = false
                binding.claimDetailRefundInfoAddAccount.hide()
                binding.claimDetailRefundInfoDefaultError.defaultErrorLayout.hide()
            }
        }

        // Reached only when the list was non-empty. The adapter is built with 3 only the first
        // time.
        val list = refundInfoList.filterNotNull().toMutableList()
        val adapter = if (adapterMap["REFUND_INFO"] == null) ClaimInfoAdapter(this, list, "REFUND_INFO", 3) else null
        updateInfoAdapter(binding.claimDetailRefundInfos, adapter, list, "REFUND_INFO")
    }

    // 기타 금액 정보 표시
    private fun updateOtherPrices() {
        // The block is shown for purchase-decision claims, or for any action other than CANCEL,
        // and only when it has items. The payment button follows the same rule as
        // updatePaymentTop, and it is subscribed again on each call, at the first render and on
        // every reload.
        binding.claimDetailOtherPriceTitle.text = getString(R.string.claim_detail_other_price_title, claimAction.valueKorean)

        val otherPrices = ClaimDetailRepository.getClaimOtherPricesInfo(claimAction).filterNotNull().toMutableList()
        binding.claimDetailOtherPrice.show((isPurchased || claimAction != ClaimAction.CANCEL) && otherPrices.isNotEmpty())
        val adapter = if (adapterMap["OTHER_PRICE"] == null) ClaimInfoAdapter(this, otherPrices, "OTHER_PRICE", 2) else null
        updateInfoAdapter(binding.claimDetailOtherPrices, adapter, otherPrices, "OTHER_PRICE")
        updateOtherPriceSellerInfo()

        val isVisible = claimAction == ClaimAction.EXCHANGE && ClaimDetailRepository.isVisibleClaimExchangeButton == true
        binding.claimDetailOtherPricePaymentButton.show(isVisible)
        binding.claimDetailOtherPricePaymentButton.clicks().subscribe { startClaimPaymentActivity() }
    }

    private fun updateOtherPriceSellerInfo() {
        // Same visibility rule as the other-price block, but fed from the seller list, with an
        // adapter built with 4 on first use.
        val otherPriceSellerList = ClaimDetailRepository.getClaimOtherPriceSellerInfo().filterNotNull().toMutableList()
        val show = (isPurchased || claimAction != ClaimAction.CANCEL) && otherPriceSellerList.isNotEmpty()
        binding.claimDetailOtherPriceMethod3Info.show(show)
        val adapter = if (adapterMap["OTHER_PRICE_SELLER"] == null) ClaimInfoAdapter(this, otherPriceSellerList, "OTHER_PRICE_SELLER", 4) else null
        updateInfoAdapter(binding.claimDetailOtherPriceMethod3Infos, adapter, otherPriceSellerList, "OTHER_PRICE_SELLER")
    }

    // 새 어댑터가 있으면 등록하고, 없으면 기존 어댑터의 목록만 갱신
    private fun updateInfoAdapter(view: RecyclerView, adapter: ClaimInfoAdapter?, list: List<ClaimInfoItem>, key: String) {
        // Every caller creates an adapter exactly when the key is missing. So the map always holds
        // an adapter for the key by the time the else branch runs.
        if (adapter != null) {
            adapterMap[key] = adapter
            view.adapter = adapterMap[key]
        } else {
            // The list given at creation is used as-is; later lists reach the cached adapter
            // through updateItems.
            adapterMap[key]?.updateItems(list)
        }
    }

    /**
     * The only call here passes no product id, so the retract product extra is omitted. Validity
     * is checked on IO before the screen opens. An invalid group shows a dialog whose OK refetches
     * the data instead.
     */
    private fun onRetractClick(productId: Int? = null) {

        if (!NetworkChecker.isConnected(activity)) { return }

        val intent = Intent(activity, ClaimRetractActivity::class.java).apply {
            putExtra("from", from)
            putExtra("sfrom", sfrom)
            putExtra("claim_action", claimAction.toString())
            putExtra("claim_request_group_id", claimRequestGroupId)
            if (productId != null) {
                putExtra("claim_retract_product_id", productId)
            }
        }
        val logicName = CoroutineKey.CLAIM_GO_RETRACT(claimAction)
        activityScope.launch(exceptionHandler(logicName)) {
            if (!isClaimOrderValid(claimRequestGroupId, claimAction, logicName)) {
                val shippingId = ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty
                showRetractDialog(claimAction, shippingId, logicName)
                return@launch
            }
            val result = awaitActivityResult(intent, RequestCode.CLAIM_RETRACT)
            // Only CLAIM_RETRACT_FINISH is acted on. If everything was retracted, the screen
            // closes with reloadRequired set; otherwise it reloads with the current shipping id.
            if (result.resultCode == ResultCode.CLAIM_RETRACT_FINISH) {
                if (result.intent?.getBooleanExtra("claim_retract_is_empty", false) == true) {
                    reloadRequired = true
                    finish()
                } else {
                    reload(ClaimDetailRepository.claimShipping?.id ?: ShippingId.Empty)
                }
            }
        }
    }

    fun initBottomLayout() {
        // The retract button, labelled with the action text, appears only when the repository
        // allows retracting for this action. The OK button always acts like back.
        if (ClaimDetailRepository.isClaimRetractEnable(claimAction)) {
            binding.claimDetailBottomRetract.show()
            val retractView = binding.claimDetailBottomRetract
            retractView.text = getString(R.string.claim_detail_bottom_retract, claimAction.valueKorean)
            retractView.clicks().subscribe { onRetractClick() }
        } else {
            binding.claimDetailBottomRetract.hide()
        }
        binding.claimDetailBottomOk.clicks().subscribe { onBackPressed() }
    }

    /**
     * The network check runs inside the coroutine. On success, the memo is changed only in the
     * in-memory claim shipping copy and redrawn, without refetching. A missing result intent or
     * memo extra ends the flow early.
     */
    private fun editShippingMemo(): Job {
        return activity.activityScope.launch(activity.exceptionHandler("CLAIM_UI_METHOD_EDIT_SHIPPING_MEMO")) {

            if (!NetworkChecker.isConnected(activity)) { return@launch }

            val claimShipping = ClaimDetailRepository.claimShipping
            val intent = Intent(activity, ShippingMemoEditActivity::class.java).apply {
                putExtra("from", from)
                putExtra("sfrom", sfrom)
                putExtra("claim_request_group_id", claimRequestGroupId)
                putExtra("shipping_memo", claimShipping?.shippingMessage)
            }
            val result = activity.awaitActivityResult(intent, RequestCode.SHIPPING_MEMO)
            if (result.resultCode == ResultCode.SHIPPING_MEMO_EDIT_SUCCESS) {
                ActivityLogger.start(activity)
                val resultIntent = result.intent ?: return@launch
                val updatedMessage = resultIntent.getStringExtra("shipping_memo") ?: return@launch
                ClaimDetailRepository.claimShipping = ClaimDetailRepository.claimShipping?.copy(shippingMessage = updatedMessage)
                updateShippingInfo(ClaimDetailRepository.claimShipping)
                ActivityLogger.stop()
            }
        }
    }

    private fun editShippingData(): Job {
        return activity.activityScope.launch(activity.exceptionHandler("CLAIM_DETAIL_EDIT_SHIPPING")) {
            if (!NetworkChecker.isConnected(activity)) { return@launch }
            // -1 is sent when no claim shipping is loaded.
            val id = ClaimDetailRepository.claimShipping?.id?.asInt ?: -1
            val intent = Intent(activity, ShippingSelectActivity::class.java).apply {
                putExtra("from", from)
                putExtra("sfrom", sfrom)
                putExtra("shipping_id", id)
                putExtra("claim_request_group_id", claimRequestGroupId)
            }
            val result = activity.awaitActivityResult(intent, RequestCode.SHIPPING_SELECT)
            if (result.resultCode == ResultCode.SHIPPING_SELECT_SUCCESS) {
                ActivityLogger.start(activity)
                val shippingId = ShippingId(result.intent?.getIntExtra("shipping_id", -1) ?: -1)
                // The returned id must be non-negative and known to ShippingRepository. Otherwise
                // the selection is ignored.
                if (shippingId.asInt < 0 || ShippingRepository.getShipping(shippingId) == null) {
                    ActivityLogger.stop()
                    return@launch
                }
                // Refetches with the chosen address, so initRepository computes the detail for the
                // new shipping id.
                reload(shippingId)
                ActivityLogger.stop()
            }
        }
    }

    /**
     * Pressing OK launches a coroutine under the given logic name, and that coroutine calls
     * reload, which starts its own Job.
     */
    private fun showRetractDialog(claimAction: ClaimAction, shippingId: ShippingId, logicName: String) {

        val message = getString(R.string.claim_order_invalid_dialog_title, claimAction.valueKorean)
        AlertDialogBuilder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok) { activityScope.launch(exceptionHandler(logicName)) { reload(shippingId) } }
                .show()
    }
}
