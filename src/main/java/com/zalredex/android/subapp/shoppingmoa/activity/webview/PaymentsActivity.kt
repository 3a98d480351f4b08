/*
 * Payment web screen built on WebviewDetailActivity that turns payment outcomes into screen
 * changes and activity results. The public handlers fetch payment info and open the success
 * screen, or decode failure JSON into OrderRepository or ClaimPaymentRepository before opening the
 * failure screen or running an exchange claim action. Other handlers return registration data to
 * the caller. onCreate reads stat URLs and back-button visibility from the intent, sends a view
 * stat and shows or hides the header back button. onBackPressed follows that flag and sends a back
 * stat. Each handler finishes the activity once it has moved on.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalredex.android.subapp.shoppingmoa.activity.order.result.OrderFailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.result.OrderSuccessActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment.ClaimPaymentFailureResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.payment.ClaimPaymentRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderFailureResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import claim.processClaimAction
import util.StatSender
import coroutine.CoroutineScopeFactory
import kotlinx.coroutines.launch
import java.net.URL
import extension.show

class PaymentsActivity : WebviewDetailActivity() {

    /**
     * An empty value means no stat is sent; both URLs are filled from extras in onCreate.
     */
    private var statViewUrl = ""
    private var statBackUrl = ""
    /**
     * When false, back presses are ignored and the header back button is hidden.
     */
    private var backButtonVisible = true

    fun paymentsSuccess(lookupKey: String) {
        activityScope.launch(exceptionHandler("PAYMENTS_SUCCESS")) {
            OrderRepository.getPaymentsInfo(lookupKey)
            // getPaymentsInfo must fill orderSuccessResponse; if it stays null nothing happens and
            // this screen stays open.
            if (OrderRepository.orderSuccessResponse != null) {
                val intent = Intent(this@PaymentsActivity, OrderSuccessActivity::class.java).apply {
                    putExtra("from", "payment")
                }
                startActivity(intent)
                finish()
            }
        }
    }

    fun handleOrderFailure(value: String) {
        // Malformed JSON throws from decodeFromString before the repository field is assigned.
        OrderRepository.orderFailureResponse = JsonConverter.json.decodeFromString(OrderFailureResponse.serializer(), value)
        if (OrderRepository.orderFailureResponse != null) {
            val intent = Intent(this@PaymentsActivity, OrderFailActivity::class.java).apply {
                putExtra("from", "payment")
            }
            startActivity(intent)
            finish()
        }
    }

    fun handleClaimPaymentFailure(value: String) {
        ClaimPaymentRepository.claimPaymentFailureResponse = JsonConverter.json.decodeFromString(ClaimPaymentFailureResponse.serializer(), value)
        if (ClaimPaymentRepository.claimPaymentFailureResponse != null) {
            // The message is captured before launching, so the coroutine uses the value decoded
            // here.
            val errorMessage = ClaimPaymentRepository.claimPaymentFailureResponse?.message
            activityScope.launch(exceptionHandler("")) {
                this@PaymentsActivity.processClaimAction(
                    from = "payment",
                    sfrom = from,
                    claimAction = ClaimAction.EXCHANGE,
                    message = errorMessage
                )
                // Reached only if processClaimAction returns normally; a thrown error goes to the
                // exception handler and the activity stays open.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    fun returnMoapayInfo(data: String) {
        val resultData = Intent().apply {
            putExtra("moapay_info", data)
        }
        // The caller receives MOAPAY_REGISTER_SUCCESS with the raw string under "moapay_info".
        setResult(ResultCode.MOAPAY_REGISTER_SUCCESS, resultData)
        finish()
    }

    fun claimGroupPaymentSuccess() {
        activityScope.launch(exceptionHandler("CLAIM_PAYMENTS_SUCCESS")) {
            // Missing extras default to -1, which is passed on unchanged.
            val claimRequestGroupId = intent.getIntExtra("claim_request_group_id", -1)
            val claimOrderProductId = intent.getIntExtra("claim_order_product_id", -1)
            this@PaymentsActivity.processClaimAction(
                from = "payment",
                sfrom = from,
                claimAction = ClaimAction.EXCHANGE,
                requestGroupId = claimRequestGroupId,
                orderProductId = claimOrderProductId
            )
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        if (!backButtonVisible) return
        // Only the claim group payments page reports CLAIM_PAYMENT_CANCEL; the result is set
        // before super.onBackPressed because a result must be set before the activity finishes.
        if ((currentUrl?.contains(WebUrls.claimGroupPayments.toString()) == true)) {
            setResult(ResultCode.CLAIM_PAYMENT_CANCEL, Intent())
        }
        super.onBackPressed()
        if(statBackUrl.isNotEmpty()) {
            // A fresh scope is used rather than activityScope, so the send is not tied to this
            // closing activity.
            CoroutineScopeFactory.create().launch {
                StatSender.send(URL(statBackUrl))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent and null extras both become "", which turns that stat off.
        statViewUrl = if (intent.hasExtra("stat_view_url")) intent.getStringExtra("stat_view_url") ?: "" else ""
        statBackUrl = if (intent.hasExtra("stat_back_url")) intent.getStringExtra("stat_back_url") ?: "" else ""
        // Defaults to true, so back works unless the caller explicitly passes false.
        backButtonVisible = if (intent.hasExtra("back_button_visible")) intent.getBooleanExtra("back_button_visible", true) else true
        if(statViewUrl.isNotEmpty()) {
            val params = mutableMapOf(
                "from" to from,
                "sfrom" to sfrom,
            )
            // "type" is added only when a payment_type extra exists, giving e.g. {from, sfrom,
            // type}.
            if (intent.hasExtra("payment_type")) params["type"] = intent.getStringExtra("payment_type") ?: ""
            CoroutineScopeFactory.create().launch {
                StatSender.send(
                    URL(statViewUrl),
                    params
                )
            }
        }
        binding.webviewDetailHeader.backButton.let {
            it.show(backButtonVisible)
        }
    }

}
