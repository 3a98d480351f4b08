/*
 * Shows the outcome of a cancel, return or exchange claim request, or of a claim payment, and
 * sends the matching stat events. Every input is re-read from the launching intent through
 * getters, and a `requestGroupId` of -1 marks a failed request. `onCreate` sends a view stat and
 * fills the header, icon, title and description. It shows failed exchange products from
 * `ClaimRequestRepository` and wires the bottom button and the optional start-payment link.
 * `ErrorHandler` turns failures of the payment coroutine into a dialog or a toast. `onDestroy`
 * clears the shared claim repositories once the screen is really finishing.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import io.jalvato.JalvaTo
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.claim.detail.ClaimDetailActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment.ClaimPaymentRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingMethod
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NotFoundException
import coroutine.CoroutineScopeFactory
import databinding.ClaimResultActivityBinding
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.launch
import toast.ProductToastNotifier
import claimaction.ClaimActionService
import report.ErrorReporter
import util.Logger
import util.StatSender
import java.net.URL
import extension.show
import extension.hide
import text.HtmlFormatter

class ClaimResultActivity : BaseActivity() {

    /**
     * The logic name is compared against `CoroutineKey.CLAIM_GO_PAYMENT` keys, the same key the
     * start-payment click passes to `exceptionHandler` as its loading name.
     */
    override val errorHandler: (String, Throwable) -> Unit = ErrorHandler()

    private inner class ErrorHandler : (String, Throwable) -> Unit {
        override fun invoke(logicName: String, throwable: Throwable) {
            // A conflict with the "order_product:is_changed" code gets a dialog only for the
            // exchange payment key; any other logic name gets the generic API-error toast.
            if (throwable is ConflictException && throwable.hasErrorCode("order_product:is_changed")) {
                // This compares against the EXCHANGE key specifically, not the current
                // `claimAction`, so a return payment hitting this conflict falls through to the
                // toast.
                if (logicName == CoroutineKey.CLAIM_GO_PAYMENT(ClaimAction.EXCHANGE)) {
                    AlertDialogBuilder(this@ClaimResultActivity)
                        .setPositiveButton(R.string.ok)
                        .setMessage(this@ClaimResultActivity.getString(R.string.claim_exchange_payment_error))
                        .show()
                } else {
                    ProductToastNotifier.show(this@ClaimResultActivity, R.string.api_error)
                }
            } else if (throwable is NotFoundException && throwable.hasErrorCode("claim_group:is_payment")) {
                // Unlike the conflict branch, this matches the key built from the current
                // `claimAction`.
                if (logicName == CoroutineKey.CLAIM_GO_PAYMENT(claimAction)) {
                    // The action's Korean name is passed as all three format arguments of the
                    // message string.
                    val claimActionString = claimAction.valueKorean
                    AlertDialogBuilder(this@ClaimResultActivity)
                        .setPositiveButton(R.string.ok)
                        .setMessage(
                            this@ClaimResultActivity.getString(
                                R.string.claim_payment_error_unavailable,
                                claimActionString,
                                claimActionString,
                                claimActionString
                            )
                        )
                        .show()
                } else {
                    ProductToastNotifier.show(this@ClaimResultActivity, R.string.api_error)
                }
            } else {
                // Every other exception type or error code ends in the same generic toast.
                ProductToastNotifier.show(this@ClaimResultActivity, R.string.api_error)
            }
        }
    }


    /**
     * Assigned in `onCreate` before any view is touched.
     */
    lateinit var binding: ClaimResultActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.claim_result_activity)

        // Request-flow entries send a per-action view stat; any other entry is treated as a
        // payment result and sends a payment success or failure stat.
        if (sfrom.contains("request_step")) {
            // Actions other than the three listed yield null, so the `?.apply` block is skipped
            // and no stat is sent.
            when (claimAction) {
                ClaimAction.CANCEL -> buildCancelTrackingInfo()
                ClaimAction.RETURN ->  buildReturnTrackingInfo()
                ClaimAction.EXCHANGE -> buildExchangeTrackingInfo()
                else -> null
            }?.apply {
                // Each stat send runs in a scope created just for it, not in `activityScope`.
                // `first` is the URL and `second` is the parameter map.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(first, second)
                }
            }
        } else {
            CoroutineScopeFactory.create().launch {
                StatSender.send(
                    if (requestGroupId == -1) {
                        StatUrls.claimPaymentFail(claimAction)
                    } else {
                        StatUrls.claimPaymentSuccess(claimAction)
                    }
                )
            }
        }

        // The fail or success string is formatted with the action's Korean name and then parsed as
        // HTML, so markup in the resource is rendered.
        binding.claimResultHeader.title.text = HtmlFormatter.toSpannable(getString(
            if (requestGroupId == -1) {
                R.string.claim_result_header_title_fail
            } else {
                R.string.claim_result_header_title_success
            },
            claimAction.valueKorean
        ))
        binding.claimResultIcon.setImageResource(
            if (requestGroupId == -1) {
                R.drawable.angry_40_orange_500
            } else {
                R.drawable.confirm_circle_40_orange_500
            }
        )
        binding.claimResultTitle.text = HtmlFormatter.toSpannable(getString(
            if (requestGroupId == -1) {
                R.string.claim_result_fail_title
            } else {
                R.string.claim_result_success_title
            },
            claimAction.valueKorean
        ))
        // Only cancel is decided by `requestStatus` instead of `requestGroupId`. "202" and "301"
        // pick their own success texts, while any other status, including the empty default, shows
        // the cancel-fail text.
        binding.claimResultDescription.text = when (claimAction) {
            ClaimAction.CANCEL -> {
                when (requestStatus) {
                    "202" -> getString(R.string.claim_result_cancel_success_202_description)
                    "301" -> getString(R.string.claim_result_cancel_success_301_description)
                    else -> getString(R.string.claim_result_cancel_fail_description)
                }
            }
            ClaimAction.RETURN -> {
                if (requestGroupId == -1) {
                    getString(R.string.claim_result_return_fail_description)
                } else {
                    getString(R.string.claim_result_return_success_description)
                }
            }
            else -> {
                // The branches are checked in order. A stored payment failure type wins over
                // `requestGroupId`, so a known payment error text is shown even when the request
                // itself succeeded.
                when {
                    // When no failure response is stored, the safe call yields null and none of
                    // the three type branches match.
                    ClaimPaymentRepository.claimPaymentFailureResponse?.type == "CLAIM_STATUS_ERROR" -> {
                        getString(R.string.claim_payment_result_status_error)
                    }
                    ClaimPaymentRepository.claimPaymentFailureResponse?.type == "CLAIM_PRICE_ERROR" -> {
                        getString(R.string.claim_payment_result_price_error)
                    }
                    ClaimPaymentRepository.claimPaymentFailureResponse?.type == "DATA_ERROR" -> {
                        getString(R.string.claim_payment_result_data_error)
                    }
                    // A failed request with leftover fail products is reported as an item change;
                    // with none, the plain exchange-fail text is used.
                    requestGroupId == -1 && !ClaimRequestRepository.claimRequestFailProductsEmpty -> {
                        getString(R.string.claim_result_exchange_fail_item_changed_description)
                    }
                    requestGroupId == -1 -> {
                        getString(R.string.claim_result_exchange_fail_description)
                    }
                    else -> {
                        getString(R.string.claim_result_exchange_success_description)
                    }
                }
            }
        }

        val errorMessage = intent.getStringExtra("claim_result_error_message")
        // The error block is shown only for a non-null, non-empty extra and stays hidden
        // otherwise.
        binding.claimResultErrorTextLayout.show(!errorMessage.isNullOrEmpty())
        if (!errorMessage.isNullOrEmpty()) {
            binding.claimResultErrorText.messageText.text = errorMessage
        }
        when {
            // Payment results never show the fail-product list, even for a failed exchange,
            // because this branch is checked first.
            from == "payment" -> {
                binding.claimResultFailProductsLayout.hide()
            }
            claimAction == ClaimAction.EXCHANGE && requestGroupId == -1 -> {
                binding.claimResultFailProductsLayout.show()
                val adapter = ExchangeFailProductAdapter()
                binding.claimResultFailProductsList.adapter = adapter
                // The observer is registered with this activity as owner. If an empty list arrives
                // later, the layout that was just shown is hidden again.
                ClaimRequestRepository.claimRequestFailProducts.observe(this) { list ->
                    if (list.isNotEmpty()) {
                        adapter.setItems(list)
                    } else {
                        binding.claimResultFailProductsLayout.hide()
                    }
                }
            }
            else -> {
                binding.claimResultFailProductsLayout.hide()
            }
        }


        with(binding.claimResultBottomButton) {
            // Payment results get the gray outlined style and dark text; all other results get the
            // orange fill with white text.
            setBackgroundResource(
                if (isPaymentResult()) {
                    R.drawable.gray200_white_radius_4dp
                } else {
                    R.drawable.orange500_radius_4dp
                }
            )
            setTextColor(ContextCompat.getColor(this@ClaimResultActivity, if (isPaymentResult()) { R.color.gray800 } else { R.color.white }))
            text = if (requestGroupId == -1) {
                getString(R.string.claim_result_fail_bottom_button)
            } else {
                getString(R.string.claim_result_success_bottom_button, claimAction.valueKorean)
            }

            // On success, the click sends a details stat and opens the claim detail screen with
            // this screen's inputs forwarded. On failure, it only sends a confirm stat. Both paths
            // then close this screen.
            clicks().subscribe { _ ->
                if (requestGroupId != -1) {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.claimRequestSuccessDetailsClick(claimAction))
                    }
                    val toDetail = Intent(this@ClaimResultActivity, ClaimDetailActivity::class.java).apply {
                        putExtra("from", from)
                        putExtra("sfrom", sfrom)
                        putExtra("claim_action", claimAction.toString())
                        putExtra("claim_order_product_id", claimOrderProductId)
                        putExtra("claim_request_group_id", requestGroupId)
                        putExtra("order_shipping_method", orderShippingMethod.toString())
                        putExtra("refund_account_added", isRefundAccountAdded())
                        // With FORWARD_RESULT, a result set by the detail screen goes to whoever
                        // started this activity for a result, since this one finishes right away.
                        addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    }
                    startActivity(toDetail)
                } else {
                    CoroutineScopeFactory.create().launch {
                        StatSender.send(StatUrls.claimRequestFailConfirmClick(claimAction))
                    }
                }
                finish()
            }
        }

        with(binding.claimResultStartPaymentText) {
            // The start-payment link exists only for payment results.
            show(isPaymentResult())
            if (isPaymentResult()) {
                text = getString(R.string.claim_result_success_start_payments, claimAction.valueKorean)
                clicks().subscribe { _ ->
                    val action = claimAction
                    val id = claimOrderProductId
                    Logger.log("${action}_CLAIM_GO_PAYMENT orderProductId : $id")
                    val loadingName = CoroutineKey.CLAIM_GO_PAYMENT(claimAction)
                    // The exception handler gets `loadingName`, so failures from `requestPayment`
                    // can be told apart by `ErrorHandler`. The same name is also wrapped in the
                    // `Throwable` handed to the service.
                    activityScope.launch(exceptionHandler(loadingName)) {
                        val result = ClaimActionService.requestPayment(
                            this@ClaimResultActivity,
                            claimAction,
                            claimOrderProductId,
                            Throwable(loadingName)
                        )
                        // Only an OK result closes this screen; any other result code leaves it
                        // open so the user can retry.
                        if (result.resultCode == Activity.RESULT_OK) {
                            finish()
                        }
                    }
                }
            }
        }

        setReferrer(from)
        // The screen name combines the action value with "fail" when `requestGroupId` is -1 and
        // with "success" otherwise.
        trackScreen("${claimAction.value}_request_${if (requestGroupId == -1) "fail" else "success"}")
    }

    override fun onDestroy() {
        // `isFinishing` is false when the activity is recreated for a configuration change, so the
        // repositories keep their data for the new instance and are cleared only on a real exit.
        if (isFinishing) {
            ClaimRequestRepository.exchangeOtherPriceInfo = null
            ClaimRequestRepository.selectedOtherPriceMethod = null
            ClaimRequestRepository.clearFailProducts()
            ClaimPaymentRepository.claimPaymentFailureResponse = null
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back navigation is ignored on this screen.
    }

    /**
     * Builds the stat URL and parameters for a cancel result. A `requestGroupId` of -1 gives the
     * fail-view URL with only the from and sfrom params.
     */
    private fun buildCancelTrackingInfo(): Pair<URL, Map<String, String>> {
        return if (requestGroupId == -1) {
            Pair(
                StatUrls.claimRequestFailView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom)
            )
        } else if (requestStatus == "202" || requestStatus == "301") {
            // The Jalvato event is sent for every cancel success, whether or not a known status
            // is present. Only "202" and "301" add a "type" param.
            JalvaTo.trackEvent("cancel_success_view", "show")
            Pair(
                StatUrls.claimRequestSuccessView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom, "type" to requestStatus)
            )
        } else {
            JalvaTo.trackEvent("cancel_success_view", "show")
            Pair(
                StatUrls.claimRequestSuccessView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom)
            )
        }
    }

    /**
     * Return results only distinguish fail from success; both carry the same from and sfrom
     * params.
     */
    private fun buildReturnTrackingInfo(): Pair<URL, Map<String, String>> {
        return if (requestGroupId == -1) {
            Pair(
                StatUrls.claimRequestFailView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom)
            )
        } else {
            Pair(
                StatUrls.claimRequestSuccessView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom)
            )
        }
    }

    /**
     * Exchange failures are typed "item_changed" when fail products remain and "order_changed"
     * otherwise. Success may add payment details from the repository.
     */
    private fun buildExchangeTrackingInfo(): Pair<URL, Map<String, String>> {
        return if (!ClaimRequestRepository.claimRequestFailProductsEmpty && requestGroupId == -1) {
            Pair(
                StatUrls.claimRequestFailView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom, "type" to "item_changed")
            )
        } else if (requestGroupId == -1) {
            Pair(
                StatUrls.claimRequestFailView(claimAction),
                mapOf("from" to from, "sfrom" to sfrom, "type" to "order_changed")
            )
        } else {
            // A mutable map is used so the optional type and payment keys can be added below.
            val eventExtra = hashMapOf(
                "from" to from,
                "sfrom" to sfrom
            )
            ClaimRequestRepository.exchangeOtherPriceInfo?.let {
                // `requestGroupId` is already known not to be -1 in this branch, so in practice
                // `isPaymentResult` alone picks between the two type strings.
                val type = when {
                    isPaymentResult() && requestGroupId != -1 -> "request_success_payment_fail"
                    requestGroupId != -1 -> "request_success"
                    else -> null
                }
                if (type != null) eventExtra["type"] = type
                // The total exchange price is sent as a string. The payment method is added only
                // when one was selected.
                eventExtra["claim_payment"] = it.totalExchangePrice.toString()
                ClaimRequestRepository.selectedOtherPriceMethod?.let { price ->
                    eventExtra["claim_payment_method"] = price.asString
                }
            }
            Pair(
                StatUrls.claimRequestSuccessView(claimAction),
                eventExtra
            )
        }
    }

    /**
     * Defaults to false when the caller did not set the extra.
     */
    private fun isRefundAccountAdded() = intent.getBooleanExtra("refund_account_added", false)

    fun isPaymentResult() = intent.getBooleanExtra("claim_is_payment_result", false)

    /**
     * A missing extra falls back to EMPTY. An unknown name makes `valueOf` throw, which is not
     * caught here.
     */
    private val claimAction: ClaimAction
        get() = ClaimAction.valueOf(intent.getStringExtra("claim_action") ?: ClaimAction.EMPTY.name)

    val claimOrderProductId: Int
        get() = intent.getIntExtra("claim_order_product_id", -1)

    /**
     * A missing extra becomes `valueOf("")`, which throws. That exception is printed, reported and
     * turned into null, so an absent method is also reported.
     */
    val orderShippingMethod: OrderShippingMethod?
        get() = try {
            OrderShippingMethod.valueOf(intent.getStringExtra("order_shipping_method") ?: "")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            ErrorReporter.report(throwable)
            null
        }

    /**
     * -1, the default when the extra is absent, is the failure marker used throughout this class.
     */
    private val requestGroupId: Int
        get() = intent.getIntExtra("claim_request_group_id", -1)

    /**
     * An absent status becomes "", which every status check treats as an unknown status.
     */
    private val requestStatus: String
        get() = intent.getStringExtra("claim_request_status") ?: ""
}
