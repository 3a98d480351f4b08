/*
 * Shows the user's saved shipping addresses and returns the chosen one to the caller as an
 * activity result carrying its id. On creation it asks ShippingRepository to reload and observes
 * its shippings LiveData, passing each list to ShippingAdapter. Choosing an address first applies
 * it to an order or an exchange claim, depending on which intent extras were supplied, then sets a
 * success result and closes. Adding or editing opens ShippingEditActivity, awaits its result and
 * reloads the repository, so the observer refreshes the list. Failures in these coroutines are
 * routed by server error code to errorHandler, which picks a dialog, a toast or a failure result.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.shipping

import util.StatSender
import coroutine.CoroutineScopeFactory
import util.Logger
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import adapter.ShippingAdapter
import com.zalredex.android.subapp.shoppingmoa.util.json.asIntOrNull
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.ClaimDetailRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail.editExchangeClaim
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingRepository
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.NoSuchClaimGroupException
import dialog.AlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import toast.ProductToastNotifier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.ShippingSelectActivityBinding
import util.NetworkChecker
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.util.http.checkError
import extension.show
import text.HtmlFormatter
import util.toPriceString

class ShippingSelectActivity : BaseActivity() {

    /**
     * Built lazily on first access in onCreate, so the adapter receives an activity that is
     * already constructed.
     */
    private val adapter: ShippingAdapter by lazy { ShippingAdapter(this) }

    /**
     * Assigned when an address is chosen; the status-changed branches of errorHandler read it to
     * report which address was being applied.
     */
    private lateinit var selectedShippingId: ShippingId

    /**
     * Picks the reaction to a failure by error code; the when takes the first matching branch, and
     * any throwable that is not the API exception type gets the generic api_error toast.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, throwable ->
        when (throwable) {
            is HsmoaApiException -> when {
                // Order-level mountainous-area change: a dialog only, the screen stays open, and
                // closing it sends a popup-view statistic with from and sfrom.
                throwable.checkError("order:can_be_shipped_mountainous_area_changed") -> {
                    AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok)
                        .setMessage(R.string.shipping_select_error_be_shipped_mountainous_area_changed)
                        .showWithCallback {
                            val param = mapOf(
                                "from" to from,
                                "sfrom" to sfrom
                            )
                            CoroutineScopeFactory.create()
                                .launch {
                                    StatSender.send(StatUrls.noJejumountainPopupView, param)
                                }
                        }
                }

                // Order and claim-group fee changes share this branch; the old and new fees come
                // from the exception's extra map.
                throwable.checkError("order:shipping_fee_changed") ||
                    throwable.checkError("claim_group:shipping_fee_changed") -> {
                    val feeFrom = throwable.extra?.get("shipping_fee_from")?.asIntOrNull
                    val feeTo = throwable.extra?.get("shipping_fee_to")?.asIntOrNull
                    // Both amounts must be present as ints; otherwise a generic toast replaces the
                    // dialog. Example: shipping_fee_from 0 and shipping_fee_to 3000 are formatted
                    // with toPriceString into the HTML sub message.
                    if (feeFrom != null && feeTo != null) {
                        val text = HtmlFormatter.toSpannable(getString(
                            R.string.shipping_select_error_shipping_fee_changed_notice,
                            feeFrom.toPriceString(),
                            feeTo.toPriceString()
                        ))
                        AlertDialogBuilder(this)
                            .setPositiveButton(R.string.ok)
                            .setMessage(getString(R.string.shipping_select_error_shipping_fee_changed))
                            .setSubMessage(SpannableStringBuilder(text))
                            .showWithCallback {
                                val param = mapOf(
                                    "from" to from,
                                    "sfrom" to sfrom
                                )
                                CoroutineScopeFactory.create()
                                    .launch {
                                        StatSender.send(StatUrls.shippingFeeChangePopupView, param)
                                    }
                            }
                    } else {
                        ProductToastNotifier.show(this, R.string.api_error)
                    }
                }

                // Tapping OK closes the screen without setting a result.
                throwable.checkError("target_price:invalid") -> {
                    AlertDialogBuilder(this@ShippingSelectActivity)
                        .setPositiveButton(R.string.ok) { finish() }
                        .setMessage(getString(R.string.shipping_change_target_price_invalid))
                        .show()
                }

                // Toasts, waits 1500 ms so the toast stays visible before the screen closes, then
                // returns SHIPPING_SELECT_FAIL with the chosen address id.
                throwable.checkError("order:status_changed") -> {
                    ProductToastNotifier.show(this, R.string.shipping_select_error_status_changed)
                    activityScope.launch(exceptionHandler(logicName)) {
                        delay(1500)
                        // The same shipping_id key as the success result, so the caller reads the
                        // id the same way for either outcome.
                        val intent = Intent().apply { putExtra("shipping_id", selectedShippingId.asInt) }
                        // 22: order status changed while selecting
                        setResult(ResultCode.SHIPPING_SELECT_FAIL, intent)
                        finish()
                    }
                }

                // The claim-group variant of the mountainous-area change only informs; it neither
                // sends a statistic nor closes the screen.
                throwable.checkError("claim_group:can_be_shipped_mountainous_area_changed") -> {
                    AlertDialogBuilder(this)
                        .setPositiveButton(R.string.ok)
                        .setMessage(R.string.shipping_select_can_be_shipped_mountainous_area_changed_dialog)
                        .show()
                }

                // Handled exactly like order:status_changed: toast, 1500 ms delay, failure result,
                // finish.
                throwable.checkError("order_product:is_changed") -> {
                    ProductToastNotifier.show(this, R.string.shipping_select_error_status_changed)
                    activityScope.launch(exceptionHandler(logicName)) {
                        delay(1500)
                        val intent = Intent().apply { putExtra("shipping_id", selectedShippingId.asInt) }
                        // 22: order status changed while selecting
                        setResult(ResultCode.SHIPPING_SELECT_FAIL, intent)
                        finish()
                    }
                }

                // Reached only inside the API-exception branch and after every error-code check;
                // tapping OK closes the screen.
                throwable is NoSuchClaimGroupException -> {
                    AlertDialogBuilder(this)
                        .setMessage(getString(R.string.claim_detail_no_such_claim_group_dialog))
                        .setPositiveButton(R.string.ok) { finish() }
                        .show()
                }

                else -> {
                    ProductToastNotifier.show(this, R.string.api_error)
                }
            }

            else -> {
                ProductToastNotifier.show(this, R.string.api_error)
            }
        }
    }

    lateinit var binding: ShippingSelectActivityBinding

    /**
     * Read from the intent on every access; -1 when the extra is absent.
     */
    private val orderIdAtShipping: Int
        get() = intent.getIntExtra("order_id_at_shipping", -1)

    /**
     * Only positive ids count, so both 0 and the -1 default mean no order.
     */
    private val hasOrderId: Boolean
        get() = orderIdAtShipping > 0

    /**
     * Compared against exactly -1 in shippingItemSelectBtnClick, so 0 counts as a claim group
     * there.
     */
    private val claimRequestGroupId: Int
        get() = intent.getIntExtra("claim_request_group_id", -1)

    /**
     * Falls back to an empty array, so callers can test isNotEmpty without null handling.
     */
    private val claimOrderProductIds : IntArray
        get() = intent.getIntArrayExtra("claim_order_product_ids") ?: intArrayOf()

    /**
     * Wraps -1 when the extra is missing; passed to reloadShippings as the first load's id.
     */
    private val shippingIdExtra: ShippingId
        get() = ShippingId(intent.getIntExtra("shipping_id", -1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.shipping_select_activity)

        // When offline, returns after the layout is inflated, so no listeners are attached and no
        // addresses are loaded.
        if (!NetworkChecker.isConnected(this)) return

        // Hands the activity to the layout's data binding variable.
        binding.setActivity(this)
        binding.shippingSelectLayout.show()
        if (hasOrderId)
            // The warning is shown only when an order id was passed.
            binding.shippingSelectWarn.show()

        binding.shippingSelectHeader.backButton
            .clicks()
            .subscribe {
                onBackPressed()
            }

        binding.shippingSelectAddBtn
            .clicks()
            .subscribe {
                onAddClick(it)
            }

        binding.shippingSelectList.adapter = adapter
        // Sends the list-view statistic and records the referrer and screen name.
        CoroutineScopeFactory.create()
            .launch {
                // 배송지 목록 조회 통계
                val param = mapOf(
                    "from" to from,
                    "sfrom" to sfrom
                )
                StatSender.send(StatUrls.addressSelectView, param)

                setReferrer(from)
                trackScreen("address_select")
            }

        // Reload runs before the observer is registered; if it throws, exceptionHandler receives
        // the logic name and the observer is never attached.
        activityScope.launch(exceptionHandler("SHIPPING_RELOAD_SHIPPINGS")) {
            ShippingRepository.reloadShippings(shippingIdExtra, Throwable("SHIPPING_RELOAD_SHIPPINGS"))
            // The observer is tied to this activity's lifecycle; every new list also rechecks
            // whether adding is allowed.
            ShippingRepository.shippings.observe(this@ShippingSelectActivity, Observer { list ->
                updateAddButton()
                adapter.setItems(list)
            })
        }
    }

    /**
     * Rechecks the add button each time the screen returns to the foreground, for example after
     * ShippingEditActivity closes.
     */
    override fun onResume() {
        super.onResume()
        updateAddButton()
    }

    private fun updateAddButton() {
        // Visibility follows ShippingRepository.addShippingAvailable.
        binding.shippingSelectAddBtn
            .show(ShippingRepository.addShippingAvailable)
    }

    private fun onAddClick(o: Any?) {
        CoroutineScopeFactory.create()
            .launch {
                StatSender.send(StatUrls.addressSelectAddClick)
            }

        // Passes the order id and referrer extras to the editor and suspends until it returns;
        // only SHIPPING_ADD_SUCCESS triggers a reload, with ShippingId.Empty rather than a
        // specific id.
        activityScope.launch(exceptionHandler("")) {
            val intent = Intent(this@ShippingSelectActivity, ShippingEditActivity::class.java)
            intent.putExtra("order_id_at_shipping", orderIdAtShipping)
            intent.putExtra("from", from)
            intent.putExtra("sfrom", sfrom)

            // request 90: add shipping; result 18: added
            val result = awaitActivityResult(intent, RequestCode.SHIPPING_ADD_MODE)
            if (result.resultCode == ResultCode.SHIPPING_ADD_SUCCESS) {
                Logger.log("데이터 추가 성공")
                ShippingRepository.reloadShippings(ShippingId.Empty)
            } else {
                Logger.log("데이터 추가 취소")
            }
        }
    }

    /**
     * Applies the chosen address, then closes with a success result.
     */
    fun shippingItemSelectBtnClick(shipping: Shipping) {
        activityScope.launch(exceptionHandler("SHIPPING_SELECT_EDIT_ORDER_SHIPPING")) {
            // Stored before any network call, so the error handler can report this id if the edit
            // fails.
            this@ShippingSelectActivity.selectedShippingId = shipping.id

            // Only one target is updated, in priority order: order id, then claim group, then
            // product ids. Example: order_id_at_shipping 0 and claim_request_group_id 5 leads to
            // editExchangeClaim.
            if (hasOrderId) {
                // The second argument is passed positionally as null; the rest come from the
                // chosen Shipping.
                OrderRepository.editOrderDetailShipping(
                    orderIdAtShipping,
                    null,
                    shipping.recipient,
                    shipping.phoneNumber1,
                    shipping.phoneNumber2,
                    shipping.address,
                    shipping.detailAddress,
                    shipping.zipCode,
                    Throwable("SHIPPING_SELECT_EDIT_ORDER_SHIPPING"),
                )
            } else if (claimRequestGroupId != -1) {
                // claim_group_id로...
                ClaimDetailRepository.editExchangeClaim(
                    claimRequestGroupId,
                    recipient = shipping.recipient,
                    phoneNumber1 = shipping.phoneNumber1,
                    phoneNumber2 = shipping.phoneNumber2,
                    address = shipping.address,
                    detailAddress = shipping.detailAddress,
                    zipCode = shipping.zipCode,
                    throwable = Throwable("SHIPPING_SELECT_EDIT_ORDER_SHIPPING"),
                )
            } else if (claimOrderProductIds.isNotEmpty()) {
                // claim_order_product_ids로...
                Logger.log(claimOrderProductIds.toString())
            }

            // Reached only when the edit call returned normally; a thrown error goes to
            // exceptionHandler and no success result is set.
            val intent = Intent().apply { putExtra("shipping_id", selectedShippingId.asInt) }
            // 21: shipping selected
            setResult(ResultCode.SHIPPING_SELECT_SUCCESS, intent)
            // Closes the screen through the back path with the result set just above.
            onBackPressed()
        }
    }

    /**
     * Opens the editor for one address and reloads the list according to how the editor finished.
     */
    fun shippingItemEditBtnClick(item: Shipping) {
        activityScope.launch(exceptionHandler("")) {
            val intent = Intent(this@ShippingSelectActivity, ShippingEditActivity::class.java)
            intent.putExtra("shipping_id", item.id.asInt)
            intent.putExtra("from", from)
            intent.putExtra("sfrom", sfrom)

            // request 91: edit shipping; result 19: edited, 20: deleted
            val result = awaitActivityResult(intent, RequestCode.SHIPPING_EDIT_MODE)
            if (result.resultCode == ResultCode.SHIPPING_EDIT_SUCCESS) {
                Logger.log("${item.id} 데이터 수정 성공")
                // A missing result intent or extra counts as not selected.
                val shippingIsSelected = result.data?.getBooleanExtra("shipping_is_selected", false) ?: false
                // A selected address is reloaded by its own id; otherwise ShippingId.Empty is
                // used.
                if (shippingIsSelected) {
                    ShippingRepository.reloadShippings(item.id)
                } else {
                    ShippingRepository.reloadShippings(ShippingId.Empty)
                }
            } else if (result.resultCode == ResultCode.SHIPPING_DELETE_SUCCESS) {
                Logger.log("데이터 삭제 성공")
                ShippingRepository.reloadShippings(ShippingId.Empty)
            } else {
                Logger.log("${item.id} 데이터 수정 취소")
            }
        }
    }
}
