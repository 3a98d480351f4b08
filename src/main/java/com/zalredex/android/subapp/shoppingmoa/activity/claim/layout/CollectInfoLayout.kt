/*
 * Manages a claim form section where the user picks one of up to three collect methods with radio
 * buttons, each paired with a detail panel, and for the second method enters a courier and a
 * number. initLayout must run first. It stores the binding and the method arrays, hides
 * unavailable methods, wires the radio, courier picker, "collect later" and number-input
 * listeners, fills the address texts, and ends by calling reset. The choice is held in
 * selectedIndex, selectedCourierIndex and selectedCollectInvoiceCode, which the getters read and
 * reset clears. Before initLayout the binding is null, so the getters return their defaults.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.claim.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ExchangeCenterAddress
import com.zalredex.android.subapp.shoppingmoa.data.model.courier.Courier
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.OrderShipping
import databinding.CollectInfoLayoutBinding
import com.jakewharton.rxbinding3.view.clicks
import extension.setHighlighted
import text.HtmlFormatter
import kotlinx.coroutines.launch
import report.ErrorReporter
import util.PhoneCaller
import util.Logger
import extension.show
import extension.hide
import ui.BottomSheetHelper

class CollectInfoLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Set by initLayout; it stays null before that call, so every access is null-safe.
     */
    private var binding: CollectInfoLayoutBinding? = null
    private var sellerCollect: Boolean = false
    /**
     * Position of the checked radio in collectInfoPairs (0 to 2), or null when none is chosen.
     */
    private var selectedIndex: Int? = null
    /**
     * Attached to sellerNumberInput in initLayout.
     */
    private val textWatcher = com.zalredex.android.subapp.shoppingmoa.activity.claim.layout.CollectNumberWatcher(this)
    private val couriers = mutableListOf<Courier>()
    /**
     * Indexed by selectedIndex, so its order must match collectInfoPairs.
     */
    private var collectMethodKeys: Array<String> = emptyArray()
    /**
     * Filled from the collectMethodLists argument of initLayout, so an entry is null where that
     * method is unavailable.
     */
    private var collectMethodValues : Array<String?> = emptyArray()
    /**
     * -1 means no courier is chosen; any other value is an index into couriers.
     */
    private var selectedCourierIndex = -1
    var selectedCollectInvoiceCode: String = ""

    /**
     * In seller-collect mode, any selection reports "seller_collect" instead of a key. An
     * out-of-range index is reported and yields null rather than throwing. Example: selectedIndex
     * 1 with sellerCollect false returns collectMethodKeys[1].
     */
    val selectedCollectMethodKey: String? get() = try {
        selectedIndex?.let { if (sellerCollect) "seller_collect" else collectMethodKeys[it] }
    } catch (e: Throwable) { e.printStackTrace(); ErrorReporter.report(e); null }

    val selectedCollectMethodValue: String? get() = try {
        selectedIndex?.let { collectMethodValues[it] }
    } catch (e: Throwable) { e.printStackTrace(); ErrorReporter.report(e); null }

    /**
     * Rebuilt from the binding on each access. Position i pairs radio i with panel i, and this
     * order fixes the indices used by selectedIndex and the method arrays.
     */
    private val collectInfoPairs get() = arrayListOf(
        binding?.radioMethod1 to binding?.layoutMethod1,
        binding?.radioMethod2 to binding?.layoutMethod2,
        binding?.radioMethod3 to binding?.layoutMethod3
    )

    private fun setBackgroundChangeListener(editText: View) { editText.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) } }

    /**
     * Keeps the radios exclusive. A null index unchecks and hides every pair. Example:
     * checkedIndex 2 unchecks and hides pairs 0 and 1, and checks and shows pair 2.
     */
    private fun setDisabled(checkedIndex: Int?) {
        if (checkedIndex == null) {
            collectInfoPairs.forEach { pair ->
                pair.first?.isChecked = false
                pair.second?.hide()
            }
        } else {
            collectInfoPairs.forEachIndexed { index, pair ->
                if (index != checkedIndex) {
                    pair.first?.isChecked = false
                    pair.second?.hide()
                } else {
                    pair.first?.isChecked = true
                    pair.second?.show()
                }
            }
        }
    }




    /**
     * Unchecking the radios fires the listeners set in initLayout, which hide the panels and clear
     * the index-1 inputs. selectedIndex is cleared separately because those listeners leave it as
     * it is.
     */
    fun reset() {
        collectInfoPairs.forEach { pair ->
            pair.first?.isChecked = false
        }
        selectedCourierIndex = -1
        binding?.courierText?.text = context.getString(R.string.courier_dialog_title)
        selectedIndex = null
        selectedCollectInvoiceCode = ""
        binding?.collectLaterCheck?.isChecked = false
    }

    /**
     * True only when the binding exists and the checkbox is checked.
     */
    val collectInputLater: Boolean
        get() = binding?.collectLaterCheck?.isChecked == true

    /**
     * Falls back to the dialog title text when no courier has been picked.
     */
    val selectedCollectCourier: String
        get() = if (selectedCourierIndex == -1) {
                    context.getString(R.string.courier_dialog_title)
                } else {
                    couriers[selectedCourierIndex].name
                }

    fun initLayout(
        activity: BaseActivity,
        binding: CollectInfoLayoutBinding,
        claimAction: ClaimAction,
        sellerCollect: Boolean,
        collectMethodsKeys: Array<String>,
        collectMethodValues: Array<String>,
        collectMethodLists: Array<String?>,
        shipping: OrderShipping?,
        address: ExchangeCenterAddress?,
        newCouriers: List<Courier>
    ) {
        // The binding is stored before anything else because collectInfoPairs reads it.
        this.binding = binding
        this.sellerCollect = sellerCollect
        this.collectMethodKeys = collectMethodsKeys
        this.collectMethodValues = collectMethodLists
        with(binding) {
            method1Error.defaultErrorOnlyText.text = activity.getString(R.string.claim_method_other_price_method1_error_text)
            method3Error.defaultErrorOnlyText.text = activity.getString(R.string.claim_method_other_price_method3_error_text)
            // collectMethodLists is read at indices 0 to 2, so it needs at least three entries; a
            // null entry hides that method.
            collectInfoPairs.forEachIndexed { index, pair ->
                if (collectMethodLists[index] == null) {
                    pair.first?.hide()
                    pair.second?.hide()
                } else {
                    // When the claim is not CANCEL and sellerCollect is true, only index 0 is
                    // offered. Example: a return claim with sellerCollect true hides pairs 1 and 2
                    // and shows pair 0.
                    if (index != 0 && !(claimAction == ClaimAction.CANCEL || sellerCollect != true)) {
                        Logger.w("취소가 아닐 때, 상품의 배송방법이 ‘직접배송’인 경우 ‘1)수거해주세요.’만 노출")
                        pair.first?.hide()
                        pair.second?.hide()
                    } else {
                        pair.first?.text = collectMethodValues[index]
                        // Checking a radio records its index and calls setDisabled, which unchecks
                        // the others and fires their unchecked branch. Unchecking index 1 clears
                        // the number input and the courier label.
                        pair.first?.setOnCheckedChangeListener { button, isChecked ->
                            if (isChecked) {
                                pair.second?.show()
                                selectedIndex = index
                                setDisabled(selectedIndex)
                            } else {
                                pair.second?.hide()
                                if (index == 1) {
                                    sellerNumberInput.setText("")
                                    courierText.text = activity.getString(R.string.courier_dialog_title)
                                }
                            }
                        }
                        pair.first?.show()
                    }
                }
            }
            recipientText.text = shipping?.recipient ?: ""
            phoneText.text = shipping?.combinedPhoneNumbers ?: ""
            addressText.text = shipping?.fullAddress
            // Same condition as above. In that case the courier, checkbox, number input and
            // return-address setup is skipped and the selection is simply reset.
            if (!(claimAction == ClaimAction.CANCEL || sellerCollect != true)) {
                reset()
                return
            }
            courierText.run {
                // addAll appends to any couriers already held.
                couriers.addAll(newCouriers)
                text = context.getString(R.string.courier_dialog_title)
                // Each click launches a coroutine in the activity scope to show the picker. A
                // result of -1 leaves the earlier courier choice unchanged.
                clicks()
                        .subscribe {
                            // Lets the user pick a courier and keeps the chosen index
                            activity.activityScope.launch {
                                // The first child of the content frame is passed as the parent
                                // view for the bottom sheet.
                                val rootView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
                                val courierNames = couriers.map { it.name }.toTypedArray()
                                val selected = BottomSheetHelper.show(
                                    activity,
                                    rootView,
                                    courierNames,
                                    titleResId = R.string.courier_select_title
                                )
                                if (selected != -1) {
                                    selectedCourierIndex = selected
                                    // The picked index matches couriers because courierNames was
                                    // mapped in list order.
                                    courierText.text = couriers[selected].name
                                }
                            }
                        }
            }
            collectLaterCheck.run {
                // Checking clears and disables the courier label and the number input; unchecking
                // enables them again but does not restore their values.
                setOnCheckedChangeListener { button, isChecked ->
                    if (isChecked) {
                        courierText.text = activity.getString(R.string.courier_dialog_title)
                        sellerNumberInput.setText("")
                        courierText.isEnabled = false
                        sellerNumberInput.isEnabled = false
                    } else {
                        courierText.isEnabled = true
                        sellerNumberInput.isEnabled = true
                    }
                }
            }
            sellerNumberInput.run {
                // Removing the watcher before adding it keeps repeated initLayout calls from
                // attaching it twice.
                removeTextChangedListener(textWatcher)
                addTextChangedListener(textWatcher)
                setBackgroundChangeListener(this)
            }
            buyerReturnTitle.text = context.getString(
                R.string.collect_info_buyer_return_title,
                claimAction.valueKorean
            )
            sellerNameText.text = address?.sellerName ?: ""
            // The formatted contact number is placed in an underline HTML template and converted
            // to styled text.
            buyerContactValue.text = HtmlFormatter.toSpannable(
                context.getString(
                    R.string.html_styling_underline,
                    HtmlFormatter.formatPhoneNumber(address?.contact)
                )
            )
            buyerAddressText.text = address?.fullAddress
            buyerCollectValue.text = HtmlFormatter.toSpannable(
                context.getString(
                    R.string.claim_collect_courier,
                    address?.courierWithCash.toString()
                )
            )
            // Tapping the contact value dials address.contact; the courier value below dials
            // address.courierContact.
            buyerContactValue.clicks()
                    .subscribe {
                        onContactClick(this@CollectInfoLayout, address, it)
                    }
            buyerCollectValue.clicks()
                    .subscribe {
                        onCourierContactClick(this@CollectInfoLayout, address, it)
                    }
            // reset runs last, so the listeners attached above handle the unchecks it triggers.
            reset()
        }
    }

    private fun onContactClick(collectInfoLayout: CollectInfoLayout, address: ExchangeCenterAddress?, it: Any) {
        // The layout's context must be a BaseActivity for this cast.
        PhoneCaller.call((collectInfoLayout.context as BaseActivity), address?.contact, null)
    }

    private fun onCourierContactClick(collectInfoLayout: CollectInfoLayout, address: ExchangeCenterAddress?, it: Any) {
        PhoneCaller.call((collectInfoLayout.context as BaseActivity), address?.courierContact, null)
    }

    /**
     * Each focus change reapplies the number-input background, then toggles its highlight to match
     * focus.
     */
    private fun onFocusChanged(v: View?, hasFocus: Boolean) {
        v?.setBackgroundResource(R.drawable.collect_info_seller_collect_number_bg)
        v?.setHighlighted(hasFocus)
    }
}
