/*
 * Runs a three-step claim request screen: product, then courier, then payment. The launching
 * intent selects cancel, return or exchange. onCreate builds the claim repository inside
 * activityScope, picks the title and per-step images for the action, creates the product step,
 * loads seller account and couriers for non-cancel actions, and then reveals the container and the
 * payment card list. moveNextStep and movePrevStep keep currentStep between 0 and 2. The courier
 * and payment steps are inflated from ViewStubs on their first forward visit, and
 * setVisibilityClaimUI then swaps which step is visible. Coroutine failures are routed to the base
 * class through the errorHandler and secondaryErrorHandler overrides.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.request

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub

import androidx.databinding.DataBindingUtil

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRequestRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.RequestReason
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccountRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException

import payment.PaymentCardListHost

import claimstep.ClaimCourierView
import claimstep.ClaimPaymentView
import claimstep.ClaimProductView

import logging.ActivityLogger

import dialog.AlertDialogBuilder

import com.jakewharton.rxbinding3.view.clicks
import extension.hide
import extension.show

import toast.ProductToastNotifier

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import databinding.ClaimRequestActivityBinding
import databinding.ClaimCourierBinding
import databinding.ClaimPaymentBinding

import report.ErrorReporter

import util.Logger
import util.NetworkChecker
import util.StatSender

import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity

import coroutine.CoroutineScopeFactory

import claim.StepView
import claim.requestClaim

import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode

import java.net.URL

/**
 * Implements PaymentCardListHost, so the card list sheet gets its dim background, its stub and its
 * hide action from here and reports the chosen cards through onPaymentCardSelected.
 */
class ClaimRequestActivity: BaseActivity(), PaymentCardListHost {

    /**
     * The step values double as indexes into getStepViews() and ClaimInfo.resources: 0 is product,
     * 1 is courier, 2 is payment.
     */
    companion object {
        // View
        const val PREV_STEP: Int = 0
        const val STEP_1_STEP: Int = 1
        const val STEP_2_STEP: Int = 2

        // Operator
        const val INCREASE_VALUE: Int = 1

        /**
         * Pause in milliseconds after the repositories load and before the container is shown in
         * onCreate.
         */
        const val DELAY_MILLIS: Long = 300
    }

    lateinit var binding: ClaimRequestActivityBinding
    lateinit var claimRepository: ClaimRequestRepository
    /**
     * Holds stat URLs; onCreate adds the step 3 view URL, and stepErrorHandler scans this list to
     * decide whether to reset payment state.
     */
    val urls = mutableListOf<URL>()
    var paymentView: ClaimPaymentView? = null
    var productView: ClaimProductView? = null
    var courierView: ClaimCourierView? = null
    /**
     * Stays null until the onCreate coroutine assigns it, and setVisibilityClaimUI skips the step
     * image update while it is null.
     */
    private var claimInfo: ClaimInfo? = null
    var reason: Pair<RequestReason, String>? = null
    /**
     * Index of the visible step, kept between 0 and 2 by moveNextStep and movePrevStep.
     */
    private var currentStep: Int = 0
    /**
     * Evaluated once when the activity instance is created: true when the refund account value is
     * null at that moment. It is returned in the result extras of both exit paths.
     */
    var refundAccountAdded = (RefundAccountRepository.refundAccount.value == null)

    override var from = ""
    override var sfrom: String = ""

    /**
     * Back does not close the screen directly. It opens a dialog whose cancel button only sends a
     * stat, whose suspend button sets the result and closes, and whose show callback sends a view
     * stat with from and sfrom.
     */
    override fun onBackPressed() {
        val message = getString(R.string.claim_suspend_dialog, this@ClaimRequestActivity.getClaimActionFromIntent().valueKorean)
        AlertDialogBuilder(this).setMessage(message).setButtons(R.string.cancel, null, {
            // StatSend
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.claimRequestExitPopupCloseClick(this@ClaimRequestActivity.getClaimActionFromIntent())) }
        }, R.string.suspend, null, {
            // The suspend path reports order_status_changed false, unlike the ORDER_STATUS_CHANGED
            // path in validateErrorHandler.
            setResult(26, Intent().apply {
                putExtra("refund_account_added", refundAccountAdded)
                putExtra("order_status_changed", false)
            })

            // StatSend
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.claimRequestExitPopupConfirmClick(this@ClaimRequestActivity.getClaimActionFromIntent())) }

            // Calls the base implementation from inside the dialog callback; calling
            // this.onBackPressed here would open the dialog again instead of closing.
            super.onBackPressed()
        }).showWithCallback {
            // StatSend
            val params = mapOf(
                "from" to this.from,
                "sfrom" to this.sfrom
            )
            CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.claimRequestExitPopupView(getClaimActionFromIntent()), params) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the base class values into this class's own overriding properties, which start
        // empty.
        from = super.from
        sfrom = super.sfrom

        binding = DataBindingUtil.setContentView(this, R.layout.claim_request_activity)

        // Added before the network check, so stepErrorHandler can match this URL whether or not
        // setup continues.
        this@ClaimRequestActivity.urls.add(StatUrls.claimRequestStep3View(this@ClaimRequestActivity.getClaimActionFromIntent()))

        // Wired before the network check so the user can still leave while offline.
        binding.claimRequestTitleBar.backButton.clicks().subscribe { onBackPressed() }

        // Offline returns early: claimRepository stays uninitialized, claimInfo stays null and the
        // container is never shown.
        if (!NetworkChecker.isConnected(this)) {
            return
        }

        ActivityLogger.start(this)
        // The coroutine's failures are tagged "CLAIM_UI_INIT", and the same tag goes as a
        // Throwable into each repository call.
        activityScope.launch(exceptionHandler("CLAIM_UI_INIT")) {
            this@ClaimRequestActivity.claimRepository = ClaimRequestRepository().apply{
                initRepositories(
                    this@ClaimRequestActivity.getClaimActionFromIntent(),
                    this@ClaimRequestActivity.getClaimOrderProductId(),
                    Throwable("CLAIM_UI_INIT")
                )
            }

            // Each real action yields a title and three step images, one per step index; for
            // RETURN, step 1 shows return_claim_2. EMPTY yields an empty title and no images.
            claimInfo = when (this@ClaimRequestActivity.getClaimActionFromIntent()) {
                ClaimAction.CANCEL -> {
                    ClaimInfo(resources.getString(R.string.cancel_request_title), intArrayOf(R.drawable.cancel_claim_1, R.drawable.cancel_claim_2, R.drawable.cancel_claim_3))
                }

                ClaimAction.RETURN -> {
                    ClaimInfo(resources.getString(R.string.refund_title), intArrayOf(R.drawable.return_claim_1, R.drawable.return_claim_2, R.drawable.return_claim_3))
                }

                ClaimAction.EXCHANGE -> {
                    ClaimInfo(resources.getString(R.string.exchange_title), intArrayOf(R.drawable.exchange_claim_1, R.drawable.exchange_claim_2, R.drawable.exchange_claim_3))
                }

                ClaimAction.EMPTY -> {
                    ClaimInfo("", intArrayOf())
                }
            }.apply {
                binding.claimRequestTitleBar.title.text = this.title
                // firstOrNull leaves the default image in place for EMPTY, whose image array is
                // empty.
                resources.firstOrNull()?.let { binding.claimRequestStepImage.setImageResource(it) }
            }

            // Product stub
            productView = ClaimProductView(
                this@ClaimRequestActivity,
                binding.claimProductLayout,
                getClaimActionFromIntent()
            ).apply {
                initView()
            }

            // Cancel claims skip loading the seller account and couriers.
            if (this@ClaimRequestActivity.getClaimActionFromIntent() != ClaimAction.CANCEL) {
                claimRepository.run {
                    initSellerAccount(Throwable("CLAIM_UI_INIT"))
                    initCouriers(Throwable("CLAIM_UI_INIT"))
                }
            }

            delay(DELAY_MILLIS)
            binding.claimRequestContainer.show()
            // The ViewStubProxy's viewStub is null once inflated, so the safe call skips a second
            // inflation; the list is then bound to this host.
            binding.claimRequestPaymentCardListViewStub.viewStub?.inflate()
            binding.claimRequestPaymentCardList.bindActivity(this@ClaimRequestActivity)
            ActivityLogger.stop()
        }
    }

    /**
     * parentKey identifies which request failed. ConflictException is matched first, so a conflict
     * that matches neither of its two codes gets no dialog or toast.
     */
    private val validateErrorHandler: (String, Throwable) -> Unit = { parentKey: String, throwable: Throwable ->
        Logger.e("${parentKey} hsmoa validate error", throwable)

        when (throwable) {
            is ConflictException -> {
                // 접수처리 conflict error
                if (throwable.hasErrorCode("order_product_ids:invalid") && parentKey == CoroutineKey.CLAIM_RETRACT(ClaimAction.EXCHANGE)) {
                    // An invalid product id while retracting an exchange shows a dialog whose OK
                    // button closes the screen.
                    AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok) { finish() }
                        .setMessage(getString(R.string.order_invalid_product_ids))
                        .show()
                } else if (throwable.hasErrorCode("order_product:is_changed") && parentKey == CoroutineKey.CLAIM_REQUEST(getClaimActionFromIntent())) {
                    // When the product changed during this action's claim request, requestClaim is
                    // run again with null and empty arguments. The screen then closes with
                    // ORDER_STATUS_CHANGED and order_status_changed true.
                    activityScope.launch(exceptionHandler("")) {
                        this@ClaimRequestActivity.requestClaim(
                            from,
                            sfrom,
                            getClaimActionFromIntent(),
                            null,
                            getClaimOrderProductId(),
                            "",
                            null,
                            null,
                            refundAccountAdded,
                            getOrderShippingMethod()
                        )
                        setResult(ResultCode.ORDER_STATUS_CHANGED, Intent().apply {
                            putExtra("refund_account_added", refundAccountAdded)
                            putExtra("order_status_changed", true)
                        })
                        finish()
                    }
                }
            }

            is HsmoaApiException -> {
                // Known API error codes map to dialogs; any other code falls through to a generic
                // error toast.
                when {
                    throwable.hasErrorCode("order_product:is_changed") -> {
                        // The same code from this action's claim request is already handled by the
                        // conflict branch, so the closing dialog appears only for other keys.
                        if (parentKey != CoroutineKey.CLAIM_REQUEST(getClaimActionFromIntent())) {
                            AlertDialogBuilder(this)
                                .setMessage(getString(R.string.claim_order_invalid_dialog_title, getClaimActionFromIntent().valueKorean))
                                .setPositiveButton(R.string.ok) { finish() }
                                .show()
                        }
                    }

                    // The stat params are built from the action value; for an action whose value
                    // is X, from becomes X_request_step3 and sfrom becomes X_request_step2.
                    throwable.hasErrorCode("order:can_be_shipped_mountainous_area_changed") -> {
                        AlertDialogBuilder(this)
                            .setPositiveButton(R.string.ok)
                            .setMessage(R.string.shipping_select_error_be_shipped_mountainous_area_changed)
                            .showWithCallback {
                                // StatSend
                                val params = mapOf(
                                    "from" to getClaimActionFromIntent().value + "_request_step3",
                                    "sfrom" to getClaimActionFromIntent().value + "_request_step2"
                                )
                                CoroutineScopeFactory.create().launch { StatSender.send(StatUrls.noJejumountainPopupView, params) }
                            }
                    }

                    // Shown for an invalid invoice code; OK just dismisses.
                    throwable.hasErrorCode("invoice_code:invalid") -> {
                        AlertDialogBuilder(this)
                            .setPositiveButton(R.string.ok)
                            .setMessage(R.string.claim_method_validate_info_courier_info_valid)
                            .show()
                    }

                    // Either mountainous-area code from a claim group or a shipping address leads
                    // to the same dialog.
                    throwable.hasErrorCode("claim_group:can_be_shipped_mountainous_area_changed")
                            || throwable.hasErrorCode("shipping_address:can_be_shipped_mountainous_area_changed") -> {
                        AlertDialogBuilder(this)
                            .setPositiveButton(R.string.ok)
                            .setMessage(R.string.claim_can_be_shipped_mountainous_area_changed_dialog)
                            .show()
                    }

                    else -> { ProductToastNotifier.show(this, R.string.api_error) }
                }
            }

            else -> { ProductToastNotifier.show(this, R.string.api_error) }
        }
    }

    /**
     * A missing extra falls back to "EMPTY"; a name that is not an enum constant makes valueOf
     * throw. The intent is read again on every call.
     */
    private fun getClaimActionFromIntent(): ClaimAction {
        return ClaimAction.valueOf(intent.getStringExtra("claim_action") ?: "EMPTY")
    }

    /**
     * The target step is currentStep + 1: 1 opens the courier step and 2 opens the payment step.
     * Any other target returns before the increment, so currentStep never exceeds 2. For example,
     * from 0 with courierView null, the courier stub is inflated and currentStep becomes 1.
     */
    fun moveNextStep() {
        when (currentStep + INCREASE_VALUE) {
            STEP_1_STEP -> {
                if (courierView == null) {
                    val stepView = binding.claimCourierViewStub.viewStub
                    // The binding's viewStub is null once inflated, so this guard matters only
                    // when the step view was never created.
                    if (stepView != null) {
                        inflateStep(stepView, ClaimDirection.NEXT, STEP_1_STEP)
                    }
                } else {
                    // On a later visit the step view already exists, so only the visibility
                    // changes.
                    setVisibilityClaimUI(ClaimDirection.NEXT, STEP_1_STEP)
                }

                // StatSend
                CoroutineScopeFactory.create()
                    .launch { StatSender.send(StatUrls.claimRequestStep1NextClick(getClaimActionFromIntent())) }
            }

            STEP_2_STEP -> {
                if (paymentView == null) {
                    val stepView = binding.claimPaymentViewStub.viewStub
                    if (stepView != null) {
                        inflateStep(stepView, ClaimDirection.NEXT, STEP_2_STEP)
                    }
                } else {
                    setVisibilityClaimUI(ClaimDirection.NEXT, STEP_2_STEP)
                }

                // StatSend
                CoroutineScopeFactory.create()
                    .launch { StatSender.send(StatUrls.claimRequestStep2NextClick(getClaimActionFromIntent())) }
            }

            else -> {
                return
            }
        }
        // The increment happens right away, while the view switch runs later in a launched
        // coroutine.
        currentStep++
    }

    /**
     * At step 0 back opens the suspend dialog and returns without decrementing. Otherwise it shows
     * the previous step. Stat names count from 1, so leaving index 1 sends the Step2 event and
     * leaving index 2 sends the Step3 event.
     */
    fun movePrevStep() {
        if (currentStep == PREV_STEP) {
            onBackPressed()
            return
        } else if (currentStep - INCREASE_VALUE == PREV_STEP) {
            setVisibilityClaimUI(ClaimDirection.PREV, PREV_STEP)

            // StatSend
            CoroutineScopeFactory.create()
                .launch { StatSender.send(StatUrls.claimRequestStep2PrevClick(getClaimActionFromIntent())) }
        } else if (currentStep - INCREASE_VALUE == STEP_1_STEP) {
            setVisibilityClaimUI(ClaimDirection.PREV, STEP_1_STEP)

            // StatSend
            CoroutineScopeFactory.create()
                .launch { StatSender.send(StatUrls.claimRequestStep3PrevClick(getClaimActionFromIntent())) }
        }

        currentStep--
    }

    /**
     * Runs in a coroutine. It first sets the step image to resources[step]. PREV shows step and
     * hides step + 1, while NEXT shows step and hides step - 1; for NEXT with step 2, payment
     * appears and courier is hidden. onEnter runs before a view becomes visible, and onExit runs
     * after it is set GONE.
     */
    private fun setVisibilityClaimUI(claimDirection: ClaimDirection, step: Int) = activityScope.launch(exceptionHandler("")) {
        claimInfo?.run {
            binding.claimRequestStepImage.setImageResource(resources[step])
        }

        when (claimDirection) {
            ClaimDirection.PREV -> {
                // getStepViews() is rebuilt on each call, so a step inflated moments earlier is
                // found here.
                getStepViews()[step]?.run {
                    onEnter()
                    setVisibility(View.VISIBLE)
                }
                getStepViews()[step + INCREASE_VALUE]?.run {
                    setVisibility(View.GONE)
                    onExit()
                }
            }
            ClaimDirection.NEXT -> {
                getStepViews()[step]?.run {
                    onEnter()
                    setVisibility(View.VISIBLE)
                }
                getStepViews()[step - INCREASE_VALUE]?.run {
                    setVisibility(View.GONE)
                    onExit()
                }
            }
        }
    }

    /**
     * Tells setVisibilityClaimUI whether the step to hide sits after (PREV) or before (NEXT) the
     * step being shown.
     */
    enum class ClaimDirection {
        PREV,
        NEXT
    }

    /**
     * childKey is not read. When urls holds the step 3 view URL, which onCreate always adds, the
     * selected payment method is cleared and from and sfrom are reset to the step names.
     */
    private val stepErrorHandler: (String, Throwable) -> Unit = { childKey: String, throwable: Throwable ->
        urls.forEach { url: URL ->
            when (url) {
                StatUrls.claimRequestStep3View(getClaimActionFromIntent()) -> {
                    paymentView?.setPaymentMethod(null)
                    sfrom = getClaimActionFromIntent().value + "_request_step_2"
                    from = getClaimActionFromIntent().value + "_request_step_3"
                }

                else -> {}
            }
        }
    }

    /**
     * Hands stepErrorHandler to the base class as its secondary handler.
     */
    override fun secondaryErrorHandler() = stepErrorHandler

    /**
     * The listener is set before inflate(), so it runs during that call and builds the step view
     * from the inflated root. It then clears itself and switches visibility; an index other than 1
     * or 2 returns without switching.
     */
    fun inflateStep(stubView: ViewStub, claimDirection:ClaimDirection, index: Int) {
        activityScope.launch(exceptionHandler("")) {
            stubView.setOnInflateListener(ViewStub.OnInflateListener { stubView, view ->
                when (index) {
                    STEP_1_STEP -> {
                        // DataBindingUtil.bind returns a nullable binding, hence the non-null
                        // assertion; the payment step below uses the generated bind instead.
                        courierView = ClaimCourierView(
                            this@ClaimRequestActivity,
                            DataBindingUtil.bind<ClaimCourierBinding>(view)!!,
                            getClaimActionFromIntent()
                        ).apply { initView() }
                    }

                    STEP_2_STEP -> {
                        paymentView = ClaimPaymentView(
                            this@ClaimRequestActivity,
                            ClaimPaymentBinding.bind(view),
                            getClaimActionFromIntent()
                        ).apply { initView() }
                    }

                    else -> {
                        return@OnInflateListener
                    }
                }

                // Clearing the listener keeps it from running again with this index.
                stubView.setOnInflateListener(null)
                setVisibilityClaimUI(claimDirection, index)
            })

            stubView.inflate()
        }
    }

    /**
     * A missing extra becomes "", which makes valueOf throw, so an absent shipping method is also
     * reported before returning null.
     */
    fun getOrderShippingMethod(): OrderShippingMethod? = try {
        val shippingMethodExtra = intent.getStringExtra("order_shipping_method") ?: ""
        OrderShippingMethod.valueOf(shippingMethodExtra)
    } catch (e: Throwable) {
        e.printStackTrace()
        ErrorReporter.report(e)
        null
    }

    /**
     * Passes the cards chosen in the sheet to the payment step; nothing happens if that step was
     * never inflated.
     */
    override fun onPaymentCardSelected(cards: PaymentCards) {
        paymentView?.setPaymentCards(cards)
    }

    /**
     * Array order matches the step index constants; an entry stays null until its step is created.
     */
    private fun getStepViews(): Array<StepView?> = arrayOf(productView, courierView, paymentView)

    /**
     * Returns -1 when the intent has no product id.
     */
    fun getClaimOrderProductId() = intent.getIntExtra("claim_order_product_id", -1)

    override val backgroundView: View get() = binding.claimRequestPaymentCardListDim

    override val paymentCardListStub get() = binding.claimRequestPaymentCardListViewStub

    /**
     * Hides both the dim background and the card list sheet.
     */
    override fun hidePaymentCardList() {
        binding.run {
            claimRequestPaymentCardListDim.hide()
            claimRequestPaymentCardList.hideSheet()
        }
    }

    /**
     * Unregisters the courier step's listener before the base teardown; nothing happens if that
     * step was never inflated.
     */
    override fun onDestroy() {
        courierView?.getListener()?.unregister()
        super.onDestroy()
    }

    /**
     * Hands validateErrorHandler to the base class as its primary error handler.
     */
    override val errorHandler get() = validateErrorHandler

    /**
     * Passes the inverted flag to the hide extension, so the visible argument keeps its plain
     * meaning.
     */
    fun setShadowVisible(visible: Boolean) {
        binding.claimRequestShadow.hide(!visible)
    }

    /**
     * equals and hashCode are overridden because a data class compares IntArray fields by
     * reference. contentEquals and contentHashCode compare the image ids element by element
     * instead.
     */
    private data class ClaimInfo(
        val title: String = "",
        val resources: IntArray = intArrayOf()
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ClaimInfo

            if (title != other.title) return false
            if (!resources.contentEquals(other.resources)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + resources.contentHashCode()
            return result
        }
    }
}
