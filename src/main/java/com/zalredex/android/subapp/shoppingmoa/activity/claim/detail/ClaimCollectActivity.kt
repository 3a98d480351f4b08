/*
 * Screen where the user enters the courier and collection number for a claim and sends them to the
 * server as an invoice edit. onCreate loads the claim detail and courier list into the shared
 * ClaimDetailRepository, then wires the picker, the text input, the address block and the submit
 * button. The picker and the text watcher write selectedCourierIndex and collectNumber, which
 * drive the error views and the form check. Submitting calls editInvoiceCode, returns its result
 * to the caller under "claim_collect_result" with RESULT_OK, and closes the screen.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.zalredex.android.subapp.shoppingmoa.util.http.ApiErrorChecker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ExchangeCenterAddress
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.editInvoiceCode
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.initCouriers
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.initRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.courier.Courier
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.BadRequestException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ConflictException
import logging.ActivityLogger
import ui.BottomSheetHelper
import coroutine.CoroutineScopeFactory
import databinding.ClaimCollectActivityBinding
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import text.HtmlFormatter
import toast.ProductToastNotifier
import util.Logger
import util.NetworkChecker
import util.PhoneCaller
import util.StatSender
import extension.show
import com.jakewharton.rxbinding3.view.clicks

class ClaimCollectActivity : BaseActivity() {

    lateinit var binding : ClaimCollectActivityBinding

    /**
     * Read from the launching intent on each access; -1 when the extra is missing.
     */
    val requestGroupId: Int
        get() = intent.getIntExtra("claim_request_group_id", -1)

    /**
     * Falls back to EMPTY when the extra is absent; a string that names no ClaimAction constant
     * makes valueOf throw IllegalArgumentException.
     */
    private val claimAction
        get() = intent.getStringExtra("claim_action")?.let { ClaimAction.valueOf(it) } ?: ClaimAction.EMPTY

    /**
     * When the throwable is a BadRequestException carrying "order_product:is_changed", the user
     * can only close the screen. A ConflictException carrying "invoice_code:invalid" gets a
     * dismissible dialog. Anything else gets a generic error toast; every case is logged first.
     */
    override val errorHandler: (logicName: String, throwable: Throwable) -> Unit =
        { logicName: String, throwable: Throwable ->
            Logger.e("$logicName hsmoa validate error", throwable)
            when {
                throwable is BadRequestException
                        && ApiErrorChecker.hasErrorCode(
                    throwable, "order_product:is_changed"
                ) -> {
                    AlertDialogBuilder(this)
                        .setTitle(getString(R.string.claim_order_invalid_dialog_title, claimAction.valueKorean))
                        .setPositiveButton(R.string.ok, onClick = { this.finish() })
                        .show()
                }
                throwable is ConflictException
                        && ApiErrorChecker.hasErrorCode(
                    throwable, "invoice_code:invalid"
                ) -> {
                    AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok)
                        .setMessage(R.string.claim_method_validate_info_courier_info_valid)
                        .show()
                }
                else -> {
                    ProductToastNotifier.show(this, R.string.api_error)
                }
            }
        }

    /**
     * Index into ClaimDetailRepository.claimCouriers; -1 means no courier has been picked yet.
     */
    var selectedCourierIndex: Int = -1

    private val hasSelectedCourierIndex
        get() = selectedCourierIndex >= 0

    /**
     * Mirrors the number input through the text watcher. Whitespace-only text still counts as
     * present because only emptiness is checked.
     */
    private var collectNumber: String = ""

    private val hasCollectNumber
        get() = collectNumber.isNotEmpty()


    private val isFormValid
        get() = hasSelectedCourierIndex && hasCollectNumber

    /**
     * Any exception from the lookup, such as the -1 default or an index past the list end, is
     * logged and turns into null. Submission then sends an empty courier name.
     */
    private val selectedCourier: Courier?
        get() = try {
            ClaimDetailRepository.claimCouriers[selectedCourierIndex]
        } catch (t: Throwable) {
            Logger.e("selectedCourier : ", t)
            null
        }

    private fun applyErrorBackground(view: View, hasError: Boolean) {
        view.setBackgroundResource(
            if (hasError) {
                R.drawable.red600_white_radius_4dp
            } else {
                R.drawable.input_text_view_white_bg
            }
        )
    }

    /**
     * The default message is written only when the label is empty, so text already placed there is
     * kept.
     */
    private fun applyErrorText(view: TextView, hasError: Boolean, errorTextId: Int) {
        if (hasError && view.text.isEmpty()) {
            view.text = view.context.getString(errorTextId)
        }

        view.show(hasError)
    }

    private fun showCollectNumberError(hasError: Boolean) {
        applyErrorBackground(binding.claimCollectSellerCollectNumberInput, hasError)
        applyErrorText(
            binding.claimCollectSellerCollectNumberError.defaultErrorOnlyText,
            hasError,
            R.string.claim_collect_seller_collect_number_input_error
        )
    }

    private fun showCourierError(hasError: Boolean) {
        applyErrorBackground(binding.claimCollectSellerCollectTextInput, hasError)
        applyErrorText(
            binding.claimCollectSellerCollectTextError.defaultErrorOnlyText,
            hasError,
            R.string.claim_collect_seller_collect_text_input_error
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.claim_collect_activity)

        // Offline, the screen stops with only the bare layout set. No data is loaded, no listeners
        // are attached and the view stat is not sent.
        if (!NetworkChecker.isConnected(this)) {
            return
        }

        binding.claimCollectAddress.show()
        binding.claimCollectBottomLayout.show()
        binding.claimCollectToolbar.backButton.show()
        binding.claimCollectToolbar.backButton.clicks().subscribe { finish() }
        val v = binding.claimCollectSellerCollectNumberInput
        addViewExceptFromKeyboardHiding(v)

        // Both loads finish before claimCollectLayout is shown, so the form appears only after the
        // couriers are available.
        activityScope.launch(exceptionHandler("CLAIM_COLLECT_INIT_REPOSITORY")) {
            // A claim detail already held by the repository is reused; only a null detail triggers
            // initRepository.
            if (ClaimDetailRepository.claimDetail == null) {
                ClaimDetailRepository.initRepository(
                    claimAction,
                    requestGroupId,
                    throwable = Throwable("CLAIM_COLLECT_INIT_REPOSITORY")
                )
            }

            ClaimDetailRepository.initCouriers(Throwable("CLAIM_COLLECT_INIT_REPOSITORY"))

            binding.claimCollectLayout.show()

            val view = binding.claimCollectSellerCollectTextInput
            view.clicks().subscribe {
                activityScope.launch {
                    // Offers the courier names in list order, so the returned index matches
                    // claimCouriers. Picking the third name gives 2.
                    val index = BottomSheetHelper.show(
                        this@ClaimCollectActivity,
                        binding.root as ViewGroup,
                        ClaimDetailRepository.claimCouriers.map(Courier::name).toTypedArray(),
                        titleResId = R.string.claim_collect_seller_collect_title
                    )
                    // -1 means nothing was picked
                    if (index != -1) {
                        selectedCourierIndex = index
                        view.setText(ClaimDetailRepository.claimCouriers[index].name)
                        // The index here is never below 0, so this call always clears a courier
                        // error left by an earlier submit.
                        showCourierError(!hasSelectedCourierIndex)
                    }
                }
            }

            binding.claimCollectSellerCollectNumberInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // Each edit re-checks the field, so clearing the input shows the error right
                    // away and typing one character hides it.
                    collectNumber = editable.toString()
                    showCollectNumberError(!hasCollectNumber)
                }

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            })

            binding.claimCollectAddressTitle.text =
                String.format(getString(R.string.claim_collect_address_title), claimAction.valueKorean)

            // The address comes from the loaded claim detail. A null address leaves the seller and
            // full-address fields empty.
            val address = if (requestGroupId == 1) null else ClaimDetailRepository.claimDetail?.exchangeCenterAddress

            binding.claimCollectAddressSellerValue.text = address?.sellerName
            binding.claimCollectAddressContactValue.text = HtmlFormatter.toSpannable(
                getString(R.string.html_styling_underline, HtmlFormatter.formatPhoneNumber(address?.contact))
            )
            binding.claimCollectAddressFullAddressValue.text = address?.fullAddress
            binding.claimCollectAddressCollectValue.text =
                HtmlFormatter.toSpannable(getString(R.string.claim_collect_courier, address?.courierWithCash.toString()))

            // These listeners keep the address captured at this point; a later change in the
            // repository does not reach them.
            dialSellerContact(address)
            dialCourierContact(address)

            // The labelled lambda lets the early exits leave only this click handler, not
            // onCreate.
            binding.claimCollectBottomOk.clicks().subscribe Q@{
                if (!NetworkChecker.isConnected(this@ClaimCollectActivity)) {
                    return@Q
                }

                // The click stat is sent in its own scope rather than activityScope, and it is
                // sent before validation, so invalid taps are counted too.
                CoroutineScopeFactory.create().launch {
                    StatSender.send(StatUrls.insertCollectInvoiceSaveClick)
                }

                // Both fields are refreshed before the combined check, so one tap marks every
                // missing field at once.
                showCourierError(!hasSelectedCourierIndex)
                showCollectNumberError(!hasCollectNumber)
                if (!isFormValid) {
                    AlertDialogBuilder(this@ClaimCollectActivity)
                        .setPositiveButton(R.string.ok)
                        .setMessage(R.string.claim_method_validate_info_courier_info_valid)
                        .show()
                    return@Q
                }

                activityScope.launch(exceptionHandler("CLAIM_COLLECT_EDIT_INVOICE")) {
                    ActivityLogger.start(this@ClaimCollectActivity)
                    val result =
                        ClaimDetailRepository.editInvoiceCode(
                            claimAction,
                            selectedCourier?.name ?: "",
                            collectNumber,
                            Throwable("CLAIM_COLLECT_EDIT_INVOICE")
                        )
                    // setResult, ActivityLogger.stop and finish run only when editInvoiceCode
                    // returns without throwing.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra("claim_collect_result", result)
                        })
                    ActivityLogger.stop()
                    finish()
                }
            }
        }
        // This runs right after the init coroutine is launched, without waiting for it, so the
        // view stat does not depend on the loads succeeding.
        val stat = mapOf(
            "from" to from,
            "sfrom" to sfrom
        )
        CoroutineScopeFactory.create().launch {
            StatSender.send(StatUrls.insertCollectInvoiceView, stat)
        }
    }

    /**
     * Tapping the seller contact line passes the captured address's contact to PhoneCaller.
     */
    private fun dialSellerContact(address: ExchangeCenterAddress?) {
        binding.claimCollectAddressContactValue.clicks().subscribe {
            PhoneCaller.call(this, address?.contact, null)
        }
    }

    /**
     * Tapping the collect line passes courierContact rather than the contact shown in the seller
     * line.
     */
    private fun dialCourierContact(address: ExchangeCenterAddress?) {
        binding.claimCollectAddressCollectValue.clicks().subscribe {
            PhoneCaller.call(this, address?.courierContact, null)
        }
    }
}
