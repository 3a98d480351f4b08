/*
 * Runs the last step of a claim request. initView wires the buttons once and, when a refund
 * account is needed, loads that account in a coroutine. onEnter runs each time the step is
 * entered: it works out which fee methods are offered and picks a starting one through
 * setPaymentMethod, which redraws the price rows, the seller-account rows and the card row.
 * setPaymentCards takes the card picked on the sheet, and setRefundAccount with bindRefundAccount
 * takes the refund account. paymentMethod, paymentCards and refundAccount are the state these
 * methods share, and onRequest checks all three before it sends the claim and closes the activity.
 */
package claimstep

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import claim.StepView
import claim.requestClaim
import claiminfo.ClaimInfoAdapter
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.request.ClaimRequestActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ShippingFeePaymentMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment.ClaimPaymentRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository
import databinding.ClaimPaymentBinding
import dialog.AlertDialogBuilder
import extension.show
import kotlinx.coroutines.launch
import logging.ActivityLogger
import refund.RefundInfoAdapter
import refund.RefundInfoItem
import toast.ProductToastNotifier

/**
 * Step 3 of a claim request: the refund the server works out (a cancel or a return) or the
 * exchange's shipping fee, how a fee is paid (by card after the request, taken from the refund,
 * put in the box, or sent to the seller's account), the refund account where one is needed, and
 * the request itself.
 */
class ClaimPaymentView(
    private val activity: ClaimRequestActivity,
    private val binding: ClaimPaymentBinding,
    private val claimAction: ClaimAction,
) : StepView {

    /**
     * Read from the activity on every access rather than held here, so it is always whatever
     * repository the activity has now.
     */
    private val repository get() = activity.claimRepository
    /**
     * The chosen fee method, or null while none is chosen; onRequest refuses any claim except a
     * cancel while this is null.
     */
    private var paymentMethod: ShippingFeePaymentMethod? = null
    /**
     * The card picked from the card sheet. onRequest requires it only when the method is
     * CLAIM_GROUP_PAYMENT, and stores it in ClaimPaymentRepository.selectedCard when the claim is
     * sent.
     */
    private var paymentCards: PaymentCards? = null
    private var refundAccount: RefundAccount? = null
    /**
     * Never true for an exchange. Otherwise it is true only when the server's claim response asks
     * for the account, so a missing response counts as false.
     */
    private val needsRefundAccount get() = claimAction != ClaimAction.EXCHANGE && repository.claimResponse?.showRefundAccount == true
    /**
     * A getter, so the map is built anew on each access; each entry ties a fee method to the check
     * button that stands for it.
     */
    private val methodButtons get() = mapOf(
        ShippingFeePaymentMethod.CLAIM_GROUP_PAYMENT to binding.claimPaymentMethodCard,
        ShippingFeePaymentMethod.DEDUCTION to binding.claimPaymentMethodDeduction,
        ShippingFeePaymentMethod.DELIVERY to binding.claimPaymentMethodDelivery,
        ShippingFeePaymentMethod.ACCOUNT_DEPOSIT to binding.claimPaymentMethodAccount,
    )

    /** The ways the fee may be paid: none to choose for a cancel or when there is no fee. */
    private val offeredMethods: List<ShippingFeePaymentMethod>
        get() = when (claimAction) {
            // An exchange offers what its price info names. Each name is matched to the method
            // whose asString equals it, and a name that matches none is dropped, so two names of
            // which one is unknown give a single method. Missing price info gives an empty list.
            ClaimAction.EXCHANGE -> ClaimRequestRepository.exchangeOtherPriceInfo?.shippingFeePaymentMethods.orEmpty()
                .mapNotNull { name -> ShippingFeePaymentMethod.values().firstOrNull { it.asString == name } }
            // A return always offers these same three ways; paying by card is left out.
            ClaimAction.RETURN -> listOf(ShippingFeePaymentMethod.DEDUCTION, ShippingFeePaymentMethod.DELIVERY, ShippingFeePaymentMethod.ACCOUNT_DEPOSIT)
            else -> emptyList()
        }

    private val hasFee: Boolean
        get() = when (claimAction) {
            // A missing price or fee counts as zero, which means no fee; a fee of 1 or more lets
            // onEnter show the method buttons.
            ClaimAction.EXCHANGE -> (ClaimRequestRepository.exchangeOtherPriceInfo?.totalExchangePrice ?: 0L) > 0
            ClaimAction.RETURN -> (repository.claimOtherPriceInfo?.orgReturnShippingFee ?: 0L) > 0
            else -> false
        }

    /**
     * Run once to wire the step; the layout managers and check listeners set here last for the
     * life of the view.
     */
    fun initView() {
        binding.claimPaymentPrices.layoutManager = LinearLayoutManager(activity)
        binding.claimPaymentSellerAccounts.layoutManager = LinearLayoutManager(activity)
        binding.claimPaymentRefundInfo.refundInfos.layoutManager = LinearLayoutManager(activity)
        // The listener acts only when a button becomes checked for a method other than the current
        // one, so the isChecked writes in setPaymentMethod don't call back into it for the method
        // just set.
        methodButtons.forEach { (method, button) ->
            button.setOnCheckedChangeListener { _, isChecked -> if (isChecked && paymentMethod != method) setPaymentMethod(method) }
        }
        // Opens the card sheet over a dimmed background; the pick comes back through
        // setPaymentCards, which hides the sheet again.
        binding.claimPaymentCard.clicks().subscribe {
            activity.backgroundView.show()
            activity.binding.claimRequestPaymentCardList.showSheet()
        }
        binding.claimPaymentRefund.show(needsRefundAccount)
        if (needsRefundAccount) {
            binding.claimPaymentRefund.initLayout(activity, claimAction, binding.claimPaymentRefundInfo)
            // The account loads inside the activity's scope. A failed load goes to the handler
            // keyed CLAIM_UI_INIT, and then nothing is stored or bound.
            activity.activityScope.launch(activity.exceptionHandler(CoroutineKey.CLAIM_UI_INIT)) {
                setRefundAccount(RefundAccountRepository.reload(Throwable(CoroutineKey.CLAIM_UI_INIT)))
                bindRefundAccount(getSelectedRefundAccount())
            }
        }
        binding.claimPaymentPrev.clicks().subscribe { activity.movePrevStep() }
        binding.claimPaymentRequest.clicks().subscribe { onRequest() }
    }

    override fun onEnter() {
        binding.claimPaymentPriceTitle.text = activity.getString(
            if (claimAction == ClaimAction.EXCHANGE) R.string.claim_payment_exchange_price_title else R.string.claim_method_price_refund)
        // Read once because the getter rebuilds the list each time, and both the buttons and the
        // choice below use it. With a fee, an earlier choice is kept only while it is still
        // offered; otherwise the choice becomes null, and onRequest asks the user to pick.
        val offered = offeredMethods
        // The method block shows only when there is a fee and at least one way is offered, so a
        // cancel, whose offer list is empty, never shows it.
        binding.claimPaymentMethodLayout.show(hasFee && offered.isNotEmpty())
        methodButtons.forEach { (method, button) -> button.show(method in offered) }
        // Without a fee to pay nothing is asked: the first way offered (taken from the refund for a return) stands.
        setPaymentMethod(if (hasFee) paymentMethod?.takeIf { it in offered } else offered.firstOrNull() ?: ShippingFeePaymentMethod.DEDUCTION.takeIf { claimAction == ClaimAction.RETURN })
    }

    override fun onExit() {}

    override fun setVisibility(visibility: Int) {
        binding.root.visibility = visibility
    }

    /**
     * Records the method and redraws everything that depends on it: button checks, price rows,
     * seller accounts and the card row. Passing null clears the choice.
     */
    fun setPaymentMethod(method: ShippingFeePaymentMethod?) {
        paymentMethod = method
        // Only buttons whose checked state differs are written, which keeps the check listeners
        // quiet for buttons that are already right.
        methodButtons.forEach { (m, button) -> if (button.isChecked != (m == method)) button.isChecked = m == method }
        // The delivery and account-deposit prices fall back to the deduction price when the server
        // gave none. Every other method, null included, uses the deduction price, and missing
        // price info gives null.
        val price = repository.claimOtherPriceInfo?.let {
            when (method) {
                ShippingFeePaymentMethod.DELIVERY -> it.delivery ?: it.deduction
                ShippingFeePaymentMethod.ACCOUNT_DEPOSIT -> it.accountDeposit ?: it.deduction
                else -> it.deduction
            }
        }
        // An exchange lists its other-price rows whatever the method; other claims list rows built
        // from the price, with null rows removed.
        val rows = if (claimAction == ClaimAction.EXCHANGE) repository.getClaimOtherPriceInfo() else repository.getClaimPriceInfo(price).filterNotNull()
        // The adapter is made only on the first call. Later calls pass null, so bindRefundInfos
        // updates the existing list in place.
        bindRefundInfos(binding.claimPaymentPrices, if (binding.claimPaymentPrices.adapter == null) ClaimInfoAdapter(activity, rows, "CLAIM_PRICE", 3) else null, rows, "CLAIM_PRICE")
        // Seller-account rows appear only for ACCOUNT_DEPOSIT; for any other method the list is
        // hidden and its rows are left as they were.
        val sellerAccount = method == ShippingFeePaymentMethod.ACCOUNT_DEPOSIT
        binding.claimPaymentSellerAccounts.show(sellerAccount)
        if (sellerAccount) {
            val accountRows = repository.getClaimSellerAccountInfo()
            bindRefundInfos(binding.claimPaymentSellerAccounts, if (binding.claimPaymentSellerAccounts.adapter == null) ClaimInfoAdapter(activity, accountRows, "CLAIM_SELLER_ACCOUNT", 4) else null, accountRows, "CLAIM_SELLER_ACCOUNT")
        }
        refreshCardList()
    }

    /**
     * Takes the chosen card, closes the card sheet and puts the card's name in the card row.
     */
    fun setPaymentCards(cards: PaymentCards) {
        paymentCards = cards
        activity.hidePaymentCardList()
        refreshCardList()
    }

    /** Shows the card chosen for the fee (the card row only when the fee is paid by card). */
    fun refreshCardList() {
        // The row shows only for card payment. Its text is the chosen-card string with the card's
        // nameKorean, or the choose prompt while no card is set.
        binding.claimPaymentCard.show(paymentMethod == ShippingFeePaymentMethod.CLAIM_GROUP_PAYMENT)
        binding.claimPaymentCard.text = paymentCards?.let { activity.getString(R.string.claim_payment_card_chosen, it.nameKorean) }
            ?: activity.getString(R.string.claim_payment_card_choose)
    }

    /**
     * Only stores the account; bindRefundAccount must run before the account is shown.
     */
    fun setRefundAccount(account: RefundAccount?) {
        refundAccount = account
    }

    fun getSelectedRefundAccount() = refundAccount

    /**
     * Builds the refund rows for the account and hands over the refund list's adapter when it is a
     * RefundInfoAdapter, or null otherwise.
     */
    fun bindRefundAccount(account: RefundAccount?) {
        val rows = repository.getClaimRefundInfo(account)
        binding.claimPaymentRefund.showRefundInfos(account, rows, binding.claimPaymentRefundInfo.refundInfos.adapter as? RefundInfoAdapter)
    }

    /** A new [adapter] is set on [view]; without one the list it shows is [items] now. */
    fun bindRefundInfos(view: RecyclerView, adapter: RefundInfoAdapter?, items: List<RefundInfoItem>, key: String) {
        // When the view has no adapter, or one of another type, the cast yields null and the items
        // are dropped.
        if (adapter != null) view.adapter = adapter else (view.adapter as? RefundInfoAdapter)?.updateItems(items)
    }

    /**
     * Checks the inputs, then sends the claim; when inputs are missing, only the first one is
     * reported.
     */
    private fun onRequest() {
        // Without a reason from the earlier step nothing happens, and no message is shown.
        val reason = activity.reason ?: return
        // Checked in order: a method for anything but a cancel, a card when paying by card, then a
        // refund account where one is needed. Example: a return with no method and no account
        // shows only the method message.
        val message = when {
            claimAction != ClaimAction.CANCEL && paymentMethod == null -> R.string.claim_payment_method_empty
            paymentMethod == ShippingFeePaymentMethod.CLAIM_GROUP_PAYMENT && paymentCards == null -> R.string.claim_payment_card_empty
            needsRefundAccount && refundAccount == null -> R.string.claim_detail_refund_info_error_text
            else -> null
        }
        if (message != null) {
            AlertDialogBuilder(activity).setPositiveButton(R.string.ok).setMessage(message).show()
            return
        }
        // Runs under the handler keyed for this action. If requestClaim throws, the lines after
        // the try never run, so no result is set and the activity stays open.
        activity.activityScope.launch(activity.exceptionHandler(CoroutineKey.CLAIM_REQUEST(claimAction))) {
            ActivityLogger.start(activity)
            try {
                // Set before the request, so anything reading ClaimPaymentRepository.selectedCard
                // while it runs sees this card, or null when none was picked.
                ClaimPaymentRepository.selectedCard = paymentCards
                // Sends the step-3 request named from the action's value, with step 2 as the
                // previous step, the reason's two parts, the chosen method, and the claim shipping
                // only for an exchange.
                activity.requestClaim(
                    "${claimAction.value}_request_step3", "${claimAction.value}_request_step2", claimAction, reason.first,
                    activity.getClaimOrderProductId(), reason.second, paymentMethod,
                    repository.claimShipping.takeIf { claimAction == ClaimAction.EXCHANGE }, activity.refundAccountAdded, activity.getOrderShippingMethod(),
                )
            } finally {
                // In finally, so the logger stops whether the request returns or throws.
                ActivityLogger.stop()
            }
            // Tells the calling screen that the order status changed and whether a refund account
            // was added.
            activity.setResult(ResultCode.ORDER_STATUS_CHANGED, Intent().putExtra("refund_account_added", activity.refundAccountAdded).putExtra("order_status_changed", true))
            activity.finish()
        }
    }
}
