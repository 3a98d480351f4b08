/*
 * Lets the user pick a card company and an installment plan, shows the claim's fee, and pays it
 * through a web payment page. onCreate wires the buttons, then loads the claim detail in the
 * activity scope to fill in the fee. Choices go through bottom sheets that set card or installment
 * and redraw the buttons through bindChoice. Paying first calls the server, then opens the payment
 * page and waits for its result; only RESULT_OK clears the shared selected card and ends the
 * screen.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.initRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment.ClaimPaymentRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import databinding.ClaimPaymentActivityBinding
import dialog.AlertDialogBuilder
import format.formatPrice
import kotlinx.coroutines.launch
import logging.ActivityLogger
import ui.BottomSheetHelper

/**
 * Confirms and pays a claim's fee (request 125): the amount, the card company and the
 * installments, then the card payment page (request 126). Ends with RESULT_OK once the payment
 * page reports the fee paid, or with 25 when the user gives up.
 */
class ClaimPaymentActivity : BaseActivity() {

    lateinit var binding: ClaimPaymentActivityBinding

    /**
     * Read from the intent on every access. A missing extra falls back to the EMPTY constant, and
     * valueOf throws if the text names no ClaimAction.
     */
    private val claimAction get() = ClaimAction.valueOf(intent.getStringExtra("claim_action") ?: "EMPTY")
    /**
     * A missing extra gives -1, and that value is still sent as is to the server and to the
     * payment page.
     */
    private val claimGroupId get() = intent.getIntExtra("claim_request_group_id", -1)
    private val orderProductId get() = intent.getIntExtra("claim_order_product_id", -1)
    /**
     * Starts from the card kept in ClaimPaymentRepository, so an earlier choice is preselected;
     * picks made here change only this field.
     */
    private var card: PaymentCards? = ClaimPaymentRepository.selectedCard
    private var installment = INSTALLMENTS.first()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.claim_payment_activity)
        binding.claimPaymentActivityHeader.title.text = getString(R.string.claim_payment_activity_title, claimAction.valueKorean)
        binding.claimPaymentActivityHeader.backButton.clicks().subscribe { onBackPressed() }
        // Runs before any choice so the buttons show the preselected card, or the choose prompt,
        // and the default plan.
        bindChoice()
        // The sheet index maps straight back into PaymentCards.values(), because the labels are
        // built in that same order.
        binding.claimPaymentActivityCard.clicks().subscribe { choose(PaymentCards.values().map { it.nameKorean }, R.string.claim_payment_card_choose) { card = PaymentCards.values()[it] } }
        binding.claimPaymentActivityInstallment.clicks().subscribe { choose(INSTALLMENTS.map { it.first }, R.string.claim_payment_installment_title) { installment = INSTALLMENTS[it] } }
        binding.claimPaymentActivityPay.clicks().subscribe { pay() }

        activityScope.launch(exceptionHandler(CoroutineKey.CLAIM_PAYMENT_DATA(claimAction))) {
            ActivityLogger.start(this@ClaimPaymentActivity)
            try {
                val detail = ClaimDetailRepository.initRepository(claimAction, claimGroupId, throwable = Throwable(CoroutineKey.CLAIM_PAYMENT_DATA(claimAction)))
                // A missing claim group shows a fee of 0.
                val fee = detail.claimGroup?.calculatedShippingFee ?: 0L
                binding.claimPaymentActivityPrice.text = getString(R.string.claim_detail_price_total, fee.formatPrice())
            } finally {
                ActivityLogger.stop()
            }
        }
    }

    /**
     * Shows the items in a bottom sheet; on a pick it passes the index to onChosen and redraws the
     * buttons. An index of -1 means the sheet closed without a pick and changes nothing.
     */
    private fun choose(items: List<String>, titleResId: Int, onChosen: (Int) -> Unit) {
        activityScope.launch {
            val index = BottomSheetHelper.show(this@ClaimPaymentActivity, binding.root as ViewGroup, items.toTypedArray(), titleResId = titleResId)
            if (index != -1) {
                onChosen(index)
                bindChoice()
            }
        }
    }

    private fun bindChoice() {
        binding.claimPaymentActivityCard.text = card?.let { getString(R.string.claim_payment_card_chosen, it.nameKorean) } ?: getString(R.string.claim_payment_card_choose)
        binding.claimPaymentActivityInstallment.text = installment.first
    }

    /** The server checks the fee can be paid with the card, then the card payment page takes it. */
    private fun pay() {
        // Read once into a local, so the null check still holds inside the coroutine.
        val chosen = card
        if (chosen == null) {
            AlertDialogBuilder(this).setPositiveButton(R.string.ok).setMessage(R.string.claim_payment_card_empty).show()
            return
        }
        activityScope.launch(exceptionHandler(CoroutineKey.CLAIM_PAYMENT(claimAction))) {
            // If this call throws, the coroutine stops at this point and the payment page is never
            // opened.
            ClaimRequestRepository().getClaimGroupPayments(claimGroupId, chosen.cardCode, installment.second)
            // Example: group 7 with plan 03 appends claim_group_id=7, payment_type=CARD, the card
            // code and installment_month=03.
            val url = WebUrls.claimGroupPayments.appendParams("claim_group_id" to claimGroupId.toString(), "payment_type" to "CARD",
                "card_company_code" to chosen.cardCode, "installment_month" to installment.second)
            val page = Intent(this@ClaimPaymentActivity, PaymentsActivity::class.java)
                .putExtra("url", url.toString())
                .putExtra("webview_title", getString(R.string.claim_payment_activity_title, claimAction.valueKorean))
                .putExtra("from", "claim_payment")
                .putExtra("sfrom", from)
                .putExtra("claim_request_group_id", claimGroupId)
                .putExtra("claim_order_product_id", orderProductId)
            // Any other result leaves the screen open for another try.
            if (awaitActivityResult(page, RequestCode.CLAIM_PAYMENT_WEB).resultCode == Activity.RESULT_OK) {
                ClaimPaymentRepository.selectedCard = null
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Set before super, so the caller receives the cancel code when back closes the screen.
        setResult(ResultCode.CLAIM_PAYMENT_CANCEL)
        super.onBackPressed()
    }

    companion object {
        /**
         * Pairs of label and installment-month code; the list order is the order shown in the
         * sheet, and the first entry is the default.
         */
        val INSTALLMENTS = listOf("일시불" to "00", "2개월" to "02", "3개월" to "03", "6개월" to "06")
    }
}
