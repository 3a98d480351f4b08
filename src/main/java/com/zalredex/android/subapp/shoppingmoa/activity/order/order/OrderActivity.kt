/*
 * Runs the order form: it loads the delivery address, the products validated for that address, the
 * coupons, the point balance and the payment methods, and binds them to the screen. It then keeps
 * the price in step as the user changes the address, coupons, points or payment method. Loading
 * runs in this order: fetch, then load, then finish. The form reads and writes the shared state
 * held in OrderRepository, CouponRepository, PointRepository and ShippingRepository. Paying first
 * saves a changed delivery memo and then creates the order. The order then ends in the fail
 * screen, an immediate payment with points, or the web payment page of the chosen method.
 */
package com.zalredex.android.subapp.shoppingmoa.activity.order.order

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jakewharton.rxbinding3.view.clicks
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.activity.order.result.OrderFailActivity
import com.zalredex.android.subapp.shoppingmoa.activity.order.result.OrderSuccessActivity
import com.zalredex.android.subapp.shoppingmoa.activity.payment.MoapayManageActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.PaymentsActivity
import com.zalredex.android.subapp.shoppingmoa.activity.webview.WebviewDetailActivity
import com.zalredex.android.subapp.shoppingmoa.base.activity.BaseActivity
import com.zalredex.android.subapp.shoppingmoa.data.constant.CoroutineKey
import com.zalredex.android.subapp.shoppingmoa.data.constant.RequestCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.ResultCode
import com.zalredex.android.subapp.shoppingmoa.data.constant.StatUrls
import com.zalredex.android.subapp.shoppingmoa.data.constant.WebUrls
import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CartRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.coupon.CouponWebInfoResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderPaymentSuccessResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.Installment
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.MoapayMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentCards
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentRelateInfoResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.payment.PaymentType
import com.zalredex.android.subapp.shoppingmoa.data.model.point.PointRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingRepository
import com.zalredex.android.subapp.shoppingmoa.util.appendParams
import com.zalredex.android.subapp.shoppingmoa.util.http.HsmoaApiException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.CartValidateException
import com.zalredex.android.subapp.shoppingmoa.util.http.exception.ForbiddenException
import com.zalredex.android.subapp.shoppingmoa.util.http.hasErrorCode
import com.zalredex.android.subapp.shoppingmoa.util.json.JsonConverter
import dialog.AlertDialogBuilder
import extension.hide
import extension.show
import image.ImageLoader
import kotlinx.coroutines.launch
import databinding.MoapayCardLayoutBinding
import databinding.OrderActivityBinding2
import databinding.OrderItemGroupBinding
import databinding.OrderItemInfoBinding2
import databinding.OrderPaymentMethodInfoBinding
import databinding.PaymentMethodCardBinding
import format.formatPrice
import logging.ActivityLogger
import payment.PaymentCardListHost
import picker.AreaPicker
import toast.ProductToastNotifier
import util.StatSender
import util.toPriceString

/**
 * The order form: the cart products validated by OrderSender (OrderRepository.orderItems), the
 * delivery address and memo, coupons, points, the payment method with its card, and the terms;
 * "pay" creates the order and hands it to the payment page (or pays it with points alone).
 */
class OrderActivity : BaseActivity(), PaymentCardListHost {

    /** Where the delivery memo comes from: the address's own memo, a preset, or typed text. */
    enum class ShippingMemoState { DEFAULT, SELECTED, INPUT }

    /**
     * Set in onCreate before any other member touches a view, so every binder below relies on it
     * being initialized.
     */
    lateinit var binding: OrderActivityBinding2
    /**
     * Lets lambdas and coroutine blocks, where this is the scope or listener, still pass the
     * activity.
     */
    val activity: OrderActivity = this

    /**
     * Stays Empty until fetchOrder finds an address; its asInt goes to every order and payment
     * call.
     */
    var shippingId: ShippingId = ShippingId.Empty
    var shipping: Shipping? = null
    /**
     * DEFAULT lets bindShipping take the memo from each newly chosen address; SELECTED and INPUT
     * keep the user's choice across address changes.
     */
    var shippingMemoState = ShippingMemoState.DEFAULT
    private var selectedShippingMemo = ""

    /**
     * Copied from CouponRepository after each load or apply, so the price math here does not
     * re-query the repository.
     */
    var couponDiscountAmount = 0L
    var productPrice = 0L
    /**
     * Null until a price info has been received; refreshPrice shows null as zero.
     */
    var shippingFee: Long? = null

    /**
     * availablePoint caps point use; usedPoint is always the clamped value from setUsedPoint,
     * never the raw typed text.
     */
    private var availablePoint = 0L
    private var usedPoint = 0L

    /**
     * Null until loadOrderInit fetches it; the payment-method binders return early or fall back to
     * empty lists while it is null.
     */
    private var paymentRelateInfo: PaymentRelateInfoResponse? = null
    /**
     * The order of this list gives the tab order and the pager page order, so positions are shared
     * between tabs, pages and paymentType.
     */
    private val paymentTypes = listOf(PaymentType.CARD, PaymentType.MOAPAY, PaymentType.VBANK, PaymentType.NAVER_PAY, PaymentType.KAKAO_PAY)
    /**
     * CARD matches page 0, which ViewPager shows first without firing onPageSelected, so the
     * default must stay in step with the first list entry.
     */
    private var paymentType = PaymentType.CARD
    private var selectedCard: PaymentCards? = null
    private var selectedInstallment: Installment? = null
    private var selectedMoapayMethod: MoapayMethod? = null
    private lateinit var cardBinding: PaymentMethodCardBinding
    private lateinit var moapayBinding: MoapayCardLayoutBinding
    /**
     * The last preset is the "type it yourself" choice; selectShippingMemo treats that index
     * differently from the others.
     */
    private val memoPresets: Array<String> by lazy { resources.getStringArray(R.array.shipping_memo_array) }

    /**
     * These hand the PaymentCardListHost side the card-list stub and the dim view behind the card
     * sheet.
     */
    override val paymentCardListStub get() = binding.orderActivityPaymentCardListStub
    override val backgroundView: View get() = binding.orderActivityCardListDim

    // ── Stat Functions ───────────────────────────────────────────────────────

    private suspend fun sendOrderBackClick() {
        // Sent in its own coroutine from onBackPressed, so the back navigation does not wait for
        // it.
        StatSender.send(StatUrls.orderBackClick)
    }

    /**
     * type is "first" when the user has no Moapay methods yet and "add" otherwise; see
     * addMoapayCard.
     */
    private suspend fun sendOrderMoapayAddClick(type: String) {
        StatSender.send(
            StatUrls.orderMoapayAddClick,
            mapOf("type" to type)
        )
    }

    /**
     * 인증 팝업 표시 로깅
     */
    private suspend fun sendFailAuthPopupView() {
        // The "from" value marks the order form as the source of the popup.
        StatSender.send(
            StatUrls.failAuthPopupView,
            mapOf("from" to "order")
        )
    }

    /**
     * 포인트 잔액 로딩 후 바인드
     */
    private suspend fun refreshPointBalance() {
        // A null answer leaves the balance, the field and usedPoint as they were.
        val data = PointRepository.getAvailablePoint()
        data?.let {
            val point = it.available
            // 잔액이 있어도 포인트 입력값과 사용 포인트를 0으로 초기화
            setPointLayoutVisible()
            // Setting the text fires PointWatcher, which also lands in setUsedPoint(0); the
            // explicit call below still refreshes the price when the text was already "0".
            binding.orderActivityPaymentPointLayout.pointAmount.setText("0", TextView.BufferType.NORMAL)
            setUsedPoint(0)
        }
    }

    // ── Inner classes ────────────────────────────────────────────────────────

    /**
     * 결제수단 탭 ViewPager 페이지 변경 리스너
     * - 스와이프 시 탭 선택 동기화
     */
    inner class PageChangeListener(
        private val binding: OrderPaymentMethodInfoBinding
    ) : ViewPager.OnPageChangeListener {
        /**
         * A tab click sets the pager's currentItem, which comes back here, so clicks and swipes
         * both reach onPageChanged through this one path.
         */
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // 스와이프 시 탭 선택 상태 동기화
            binding.methodTabs.setSelectedPosition(position)
            onPageChanged(position)
        }
    }

    // =========================================================================
    //  Init
    // =========================================================================

    private fun launchOrderInit() {
        // The steps must run in this order: fetchOrder fills OrderRepository.orderItems, which
        // loadCoupons reads, and finishOrderInit binds what both produced. A throw in any step
        // skips the rest and reaches errorHandler with this tag.
        activityScope.launch(exceptionHandler("ORDER_INIT")) {
            fetchOrder("ORDER_INIT")
            loadOrderInit("ORDER_INIT")
            finishOrderInit()
        }
    }

    private fun launchOrderInitLoad() {
        // Runs only the load step, with no fetch before it and no finish after it; its errors go to
        // the handler tagged MOAPAY_INFORMATION, which leaves the form open.
        activityScope.launch(exceptionHandler(CoroutineKey.MOAPAY_INFORMATION)) {
            loadOrderInit("ORDER_INIT")
        }
    }

    // =========================================================================
    //  Screen
    // =========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listeners are wired before launchOrderInit, so a tap during loading already reaches
        // its handler and reads whatever state is there.
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.order_activity)

        binding.orderActivityHeader.backButton.clicks().subscribe { onBackPressed() }
        binding.orderActivityShippingAdd.orderShippingAddButton.clicks().subscribe { changeShipping(RequestCode.SHIPPING_ADD_MODE, ResultCode.SHIPPING_ADD_SUCCESS) }
        binding.orderActivityShippingInfo.orderShippingInfoChangeButton.clicks().subscribe { changeShipping(RequestCode.SHIPPING_SELECT, ResultCode.SHIPPING_SELECT_SUCCESS) }
        binding.orderActivityShippingInfo.orderShippingInfoMemo.clicks().subscribe { selectShippingMemo() }
        binding.orderActivityPaymentCoupon.orderPaymentCouponButton.clicks().subscribe { openCouponPage() }
        binding.orderActivityPaymentPointLayout.pointUseAllButton.clicks().subscribe {
            activityScope.launch { StatSender.send(StatUrls.orderAllpointUseClick) }
            // Writing the text fires PointWatcher, which clamps and applies it; for example, a
            // balance of 3000 and 2000 left to pay writes "2000".
            binding.orderActivityPaymentPointLayout.pointAmount.setText(minOf(availablePoint, totalPriceBeforePoint()).toString())
        }
        binding.orderActivityPaymentPointLayout.pointAmount.addTextChangedListener(PointWatcher())
        binding.orderActivityPayButton.clicks().subscribe { onPayClick() }

        // Must run before launchOrderInit, because bindPaymentMethods in the load step uses the
        // lateinit cardBinding and moapayBinding created here.
        initPaymentMethods()
        // The stub is inflated before bindActivity, so the card-type list has its views when it
        // binds.
        paymentCardListStub.viewStub?.inflate()
        binding.orderActivityCardTypeList.bindActivity(this)

        launchOrderInit()
    }

    override fun onBackPressed() {
        // The stat goes out in its own coroutine while the back navigation goes ahead at once.
        activityScope.launch { sendOrderBackClick() }
        super.onBackPressed()
    }

    /**
     * A refusal of the server while the form loads closes it after the user read why; one while
     * paying leaves the form as it is.
     */
    override val errorHandler: (String, Throwable) -> Unit = { logicName, throwable ->
        ActivityLogger.stop()
        val closeAfter = logicName == CoroutineKey.ORDER_INIT
        when {
            // Only the cart-validation, generic-description and fallback branches close the form,
            // and only when closeAfter is set; the forbidden branch closes it on OK whatever the
            // tag.
            throwable is CartValidateException -> {
                CartRepository.showExceptionDialog(this, CoroutineKey.CART_PRODUCTS_ORDER, throwable)
                if (closeAfter) finish()
            }
            throwable is ForbiddenException -> AlertDialogBuilder(this)
                .setPositiveButton(R.string.ok) { finish() }
                .setMessage(R.string.forbidden_exception_error)
                .show()
            // The balance changed on the server, so it is reloaded; refreshPointBalance also
            // resets the points used to 0 and leaves the form open.
            throwable is HsmoaApiException && throwable.hasErrorCode("point:minus_available") -> {
                ProductToastNotifier.show(this, R.string.order_point_changed)
                activityScope.launch(exceptionHandler(CoroutineKey.POINT_BALANCE_AVAILABLE)) { refreshPointBalance() }
            }
            // Reached only for API errors whose codes did not match above and that carry a
            // description to show.
            throwable is HsmoaApiException && throwable.description != null -> AlertDialogBuilder(this)
                .setPositiveButton(R.string.ok) { if (closeAfter) finish() }
                .setMessage(throwable.description)
                .show()
            else -> {
                ProductToastNotifier.show(this, R.string.api_error)
                if (closeAfter) finish()
            }
        }
    }

    // =========================================================================
    //  Loading
    // =========================================================================

    /** The delivery address (the default one, else the first) and the order validated for it. */
    private suspend fun fetchOrder(tag: String) {
        // The Throwable built from the tag is passed into each repository call together with the
        // request.
        val shippings = ShippingRepository.reloadShippings(ShippingId.Empty, Throwable(tag))
        // The default address wins; when none is marked default, the top one of the list is taken,
        // and an empty list leaves shipping null.
        shipping = ShippingRepository.getDefaultShipping(shippings) ?: ShippingRepository.getTopShipping(shippings)
        shippingId = shipping?.id ?: ShippingId.Empty
        // A fresh load always starts from the address's own memo, dropping any earlier selection.
        shippingMemoState = ShippingMemoState.DEFAULT
        // The address must be chosen first, because its id is sent with the products to validate
        // them; an empty id goes as ShippingId.Empty.asInt.
        OrderRepository.orderCarts(OrderRepository.orderProductIds, shippingId.asInt, Throwable(tag))
    }

    /** What the order may be paid with: the user's points, coupons and payment methods. */
    private suspend fun loadOrderInit(tag: String) {
        // Fetched before the binds that read it; bindPaymentMethods returns early if this is still
        // null.
        paymentRelateInfo = OrderRepository.getPaymentRelateInfo()
        refreshPointBalance()
        loadCoupons(tag)
        bindPaymentMethods()
        // Refreshed here so the price reflects coupons and points even when this step runs alone
        // from launchOrderInitLoad.
        refreshPrice()
    }

    private suspend fun finishOrderInit() {
        // Binding happens only after both loads, so the screen never shows products without the
        // coupons and points that change their price.
        bindShipping()
        bindItems()
        refreshPrice()
        ActivityLogger.stop()
        // total_price is taken after refreshPrice, so it already includes the coupons and the
        // reset points.
        StatSender.send(StatUrls.orderView, mapOf(
            "from" to from,
            "sfrom" to sfrom,
            "item_count" to OrderRepository.orderProductIds.size.toString(),
            "total_price" to totalPrice().toString(),
        ))
        setReferrer(from)
        trackScreen("order")
    }

    /** The best coupon of each product, applied until the user picks others. */
    private suspend fun loadCoupons(tag: String) {
        // These calls run in order: the coupons posted for the items give the maximum-discount
        // info, which becomes the applied coupons, and only then is the discount read back below.
        CouponRepository.postCouponsOrder(OrderRepository.orderItems, Throwable(tag))
        CouponRepository.setCouponMaxInfo(OrderRepository.orderItems)
        CouponRepository.setCouponAppliedInfo(CouponRepository.couponMaxInfoResponse.results.toList())
        CouponRepository.getAvailableCoupon(Throwable(tag))
        couponDiscountAmount = CouponRepository.couponDiscountAmount
        bindCoupon()
    }

    /**
     * After the delivery address changed: the order is validated again for it (the shipping fee of
     * a mountainous or island area differs) and, when [reloadCoupons], its coupons chosen again.
     */
    suspend fun refreshOrder(tag: String, reloadCoupons: Boolean) {
        // The delivery address changed, so the items are validated again with the new id before
        // anything is rebound.
        OrderRepository.orderCarts(OrderRepository.orderProductIds, shippingId.asInt, Throwable(tag))
        if (reloadCoupons) loadCoupons(tag)
        bindShipping()
        bindItems()
        // Re-clamps the points used against the new price, which may now be lower than the points
        // used before.
        setUsedPoint(usedPoint)
    }

    /**
     * For example, one group holding a 10000 item times 2 and a 5000 item times 1 gives 25000; an
     * empty order gives 0.
     */
    fun calculateProductPrice(): Long =
        OrderRepository.orderItems.sumOf { group -> group.cartProducts.sumOf { it.salePrice * it.quantity } }

    // =========================================================================
    //  Address and memo
    // =========================================================================

    private fun changeShipping(requestCode: Int, resultCode: Int) {
        // Errors in the address reload go to the handler with this tag, which does not equal
        // ORDER_INIT, so the form stays open.
        activityScope.launch(exceptionHandler(CoroutineKey.SHIPPING_RELOAD_SHIPPINGS)) {
            loadShippingData(requestCode, resultCode, CoroutineKey.SHIPPING_RELOAD_SHIPPINGS)
        }
    }

    private fun bindShipping() {
        val shipping = shipping
        // With no address only the add prompt shows; with one, only the address card shows.
        binding.orderActivityShippingAdd.orderShippingAddLayout.show(shipping == null)
        binding.orderActivityShippingInfo.orderShippingInfoLayout.show(shipping != null)
        shipping ?: return
        with(binding.orderActivityShippingInfo) {
            orderShippingInfoName.text = shipping.name
            orderShippingInfoRecipient.text = "${shipping.recipient} ${shipping.combinedPhoneNumbers}"
            orderShippingInfoAddress.text = shipping.fullAddress
            orderShippingInfoMountain.show(shipping.isMountainousArea)
            // In DEFAULT the memo follows whichever address is bound; an empty memo shows the
            // "select a memo" prompt text instead.
            if (shippingMemoState == ShippingMemoState.DEFAULT) selectedShippingMemo = shipping.shippingMessage
            orderShippingInfoMemo.text = selectedShippingMemo.ifEmpty { getString(R.string.order_shipping_info_memo_select) }
            orderShippingInfoMemoInput.show(shippingMemoState == ShippingMemoState.INPUT)
        }
    }

    private fun selectShippingMemo() {
        activityScope.launch {
            val memoView = binding.orderActivityShippingInfo.orderShippingInfoMemo
            val index = AreaPicker.show(null, activity, binding.root as ViewGroup, memoPresets, R.string.order_shipping_info_memo_select)
            // A negative index leaves both the memo and its state untouched.
            if (index < 0) return@launch
            if (index == memoPresets.lastIndex) {
                // The last preset opens the free-text field; its label is shown, but
                // selectedShippingMemo keeps its old value, because changedShippingMemo reads the
                // typed text in this state.
                shippingMemoState = ShippingMemoState.INPUT
                memoView.text = memoPresets[index]
            } else {
                shippingMemoState = ShippingMemoState.SELECTED
                selectedShippingMemo = memoPresets[index]
                memoView.text = selectedShippingMemo
            }
            binding.orderActivityShippingInfo.orderShippingInfoMemoInput.show(shippingMemoState == ShippingMemoState.INPUT)
        }
    }

    /** The memo to deliver with, or null when it is the address's own and needs no saving. */
    private val changedShippingMemo: String?
        get() = when (shippingMemoState) {
            ShippingMemoState.DEFAULT -> null
            ShippingMemoState.SELECTED -> selectedShippingMemo
            // The typed text is trimmed, so a memo of only spaces becomes empty and
            // missingRequirement rejects it.
            ShippingMemoState.INPUT -> binding.orderActivityShippingInfo.orderShippingInfoMemoInput.text.toString().trim()
        }

    // =========================================================================
    //  Products
    // =========================================================================

    private fun bindItems() {
        val inflater = LayoutInflater.from(this)
        binding.orderActivityItemTitle.text = getString(R.string.order_item_title, OrderRepository.orderProductIds.size)
        // The item views are rebuilt from scratch, so calling this again from refreshOrder does
        // not stack duplicate rows.
        binding.orderActivityItemGroups.removeAllViews()
        OrderRepository.orderItems.forEach { group ->
            val groupBinding = OrderItemGroupBinding.inflate(inflater, binding.orderActivityItemGroups, true)
            groupBinding.orderItemGroupStoreName.text = group.storeName
            // A group fee of 0 or less is shown as free shipping.
            groupBinding.orderItemGroupShippingFee.text = if (group.shippingFee > 0) {
                getString(R.string.order_item_group_shipping_fee, group.shippingFee.toPriceString())
            } else {
                getString(R.string.order_item_group_shipping_free)
            }
            group.cartProducts.forEach { product ->
                OrderItemInfoBinding2.inflate(inflater, groupBinding.orderItemGroupProducts, true).apply {
                    ImageLoader.load(product.mainImage?.toString(), orderItemInfoThumbImage)
                    orderItemInfoProductName.text = product.productName
                    orderItemInfoOption.text = product.optionString
                    orderItemInfoOption.show(product.optionString != null)
                    orderItemInfoPromotionalGift.text = getString(R.string.order_item_promotionalGift, product.promotionalGift)
                    orderItemInfoPromotionalGift.show(!product.promotionalGift.isNullOrEmpty())
                    // The row shows the line total; for example, 12000 times 3 shows 36000.
                    orderItemInfoPrice.price = product.salePrice * product.quantity
                    orderItemInfoQuantity.text = "${product.quantity.formatPrice()} 개"
                    orderItemInfoFoldedShippingFee.hide()
                }
            }
        }
        // Entries with a null amount count as 0; the earnable-point block stays hidden when the
        // sum is 0 or no response is loaded.
        val earnable = OrderRepository.cartProductResponse?.rewardPoint.orEmpty().sumOf { it.amount ?: 0L }
        binding.orderActivityEarnablePoint.orderMaximumEarnablePointLayout.show(earnable > 0)
        binding.orderActivityEarnablePoint.orderMaximumEarnablePointText.text = getString(R.string.order_maximum_earnable_point, earnable.formatPrice())
    }

    // =========================================================================
    //  Coupons
    // =========================================================================

    private fun bindCoupon() = with(binding.orderActivityPaymentCoupon) {
        orderPaymentCouponDiscount.text = "-${couponDiscountAmount.toPriceString()}"
        orderPaymentCouponState.text = when (CouponRepository.couponType) {
            CouponRepository.CouponType.IMPOSSIBLE -> getString(R.string.order_coupon_impossible)
            CouponRepository.CouponType.MAX_DISCOUNT -> getString(R.string.order_coupon_max_discount)
            CouponRepository.CouponType.NORMAL_DISCOUNT -> getString(R.string.order_coupon_normal_discount)
            // A negative coupon total is shown as 0.
            CouponRepository.CouponType.UNAPPLIED -> getString(R.string.order_coupon_available, maxOf(CouponRepository.couponTotal, 0))
        }
        // The coupon page cannot be opened when no coupon can be used at all.
        orderPaymentCouponButton.isEnabled = CouponRepository.couponType != CouponRepository.CouponType.IMPOSSIBLE
    }

    /** The coupon page lets the user apply other coupons; it hands them to CouponRepository. */
    private fun openCouponPage() {
        activityScope.launch(exceptionHandler("ORDER_COUPON")) {
            StatSender.send(StatUrls.orderCouponBtnClick)
            val url = WebUrls.orderCoupon.appendParams("cart_product_ids" to OrderRepository.orderProductIds.joinToString(","))
            val result = awaitActivityResult(Intent(activity, WebviewDetailActivity::class.java)
                .putExtra("url", url.toString()).putExtra("from", "order"), RequestCode.COUPON_APPLY)
            // Any other result code, or an answer without the coupon extra, leaves the applied
            // coupons as they were.
            if (result.resultCode != ResultCode.COUPON_APPLY) return@launch
            // The page hands back the coupons it applied ({"results": [CouponWebInfo]}).
            val applied = result.data?.getStringExtra("product_coupon_info") ?: return@launch
            CouponRepository.setCouponAppliedInfo(JsonConverter.json.decodeFromString(CouponWebInfoResponse.serializer(), applied).results)
            couponDiscountAmount = CouponRepository.couponDiscountAmount
            bindCoupon()
            // A larger discount can push the price below the points already used; for example,
            // with 20000 points used and 15000 left after the new coupon, the points drop to
            // 15000.
            setUsedPoint(usedPoint)
        }
    }

    // =========================================================================
    //  Points
    // =========================================================================

    private fun setPointLayoutVisible() {
        // Read from the repository's stored balance, so this relies on
        // PointRepository.getAvailablePoint having run first; a missing balance counts as 0.
        availablePoint = PointRepository.pointBalanceAvailable?.available ?: 0L
        binding.orderActivityPaymentPointLayout.pointLayout.show()
        binding.orderActivityPaymentPointLayout.pointAvailable.text = getString(R.string.order_point_available, availablePoint.toPriceString())
    }

    /**
     * Uses [point] points, at most the user's balance and the price left after coupons; the field
     * shows the points actually used.
     */
    fun setUsedPoint(point: Long) {
        // The point is clamped to the range from 0 up to the lower of balance and price. For
        // example, with a balance of 3000, 2000 to pay and 5000 typed, usedPoint becomes 2000. A
        // negative value becomes 0.
        usedPoint = point.coerceAtMost(minOf(availablePoint, totalPriceBeforePoint())).coerceAtLeast(0L)
        val field = binding.orderActivityPaymentPointLayout.pointAmount
        // The text is rewritten only when clamping changed the value. The rewrite fires
        // PointWatcher again with the clamped number, which then matches and stops the loop.
        if (usedPoint != point && field.text.toString() != usedPoint.toString()) field.setText(usedPoint.toString())
        refreshPrice()
    }

    private inner class PointWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Empty or non-numeric text counts as 0 points.
            val point = s.toString().toLongOrNull() ?: 0L
            // The toast explains why the clamp in setUsedPoint will lower the amount; the balance
            // message wins when both limits are passed.
            if (point > availablePoint) ProductToastNotifier.show(activity, R.string.order_point_over_balance)
            else if (point > totalPriceBeforePoint()) ProductToastNotifier.show(activity, R.string.order_point_over_price)
            setUsedPoint(point)
        }
    }

    // =========================================================================
    //  Price
    // =========================================================================

    /** What the products cost with their shipping, less their discounts and the coupons. */
    private fun totalPriceBeforePoint(): Long =
        ((OrderRepository.cartProductResponse?.cartProductPriceInfo?.totalPrice ?: 0L) - couponDiscountAmount).coerceAtLeast(0L)

    /** What is left to pay after the points. */
    fun totalPrice(): Long = totalPriceBeforePoint() - usedPoint

    private fun refreshPrice() {
        val priceInfo = OrderRepository.cartProductResponse?.cartProductPriceInfo
        // productPrice is summed from the items, while the screen below shows the server's price
        // info; the two are kept in separate places.
        productPrice = calculateProductPrice()
        shippingFee = priceInfo?.shippingFee
        binding.orderActivityProductPrice.text = getString(R.string.order_price_product, (priceInfo?.productPrice ?: 0L).toPriceString())
        binding.orderActivityDiscountPrice.text = getString(R.string.order_price_discount, (priceInfo?.discountPrice ?: 0L).toPriceString())
        binding.orderActivityCouponDiscount.text = getString(R.string.order_price_coupon, couponDiscountAmount.toPriceString())
        binding.orderActivityShippingFee.text = getString(R.string.order_price_shipping_fee, (shippingFee ?: 0L).toPriceString())
        binding.orderActivityPointUsed.text = getString(R.string.order_price_point, usedPoint.toPriceString())
        binding.orderActivityTotalPrice.text = getString(R.string.order_price_total, totalPrice().toPriceString())
        // The pay button carries the same amount as the total line, so both must come from
        // totalPrice().
        binding.orderActivityPayButton.text = getString(R.string.order_pay_button, totalPrice().toPriceString())
    }

    // =========================================================================
    //  Payment method
    // =========================================================================

    private fun initPaymentMethods() {
        val methodBinding = binding.orderActivityPaymentMethod
        // These bindings are created once, and their roots serve as pager pages for the whole life
        // of the activity.
        cardBinding = PaymentMethodCardBinding.inflate(layoutInflater)
        moapayBinding = MoapayCardLayoutBinding.inflate(layoutInflater)
        // There is one page per paymentTypes entry at the same index; the types without their own
        // layout get a plain text page.
        val pages = paymentTypes.map { type ->
            when (type) {
                PaymentType.CARD -> cardBinding.root
                PaymentType.MOAPAY -> moapayBinding.root
                else -> TextView(this).apply { text = getString(R.string.order_payment_method_page, type.korName) }
            }
        }
        methodBinding.methodPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // Each page is a fixed view instance, so the view itself serves as the pager's item
            // key and is added and removed as is.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        methodBinding.methodPager.addOnPageChangeListener(PageChangeListener(methodBinding))
        methodBinding.methodTabs.setTabs(paymentTypes.map { it.korName })
        methodBinding.methodTabs.onTabClick = { position -> methodBinding.methodPager.currentItem = position }
        // Starts on the first tab to match the pager's first page and the CARD default.
        methodBinding.methodTabs.setSelectedPosition(0)

        cardBinding.paymentMethodCardSelect.clicks().subscribe { binding.orderActivityCardTypeList.showSheet() }
        cardBinding.paymentMethodCardInstallment.clicks().subscribe { selectInstallment() }
        moapayBinding.moapayCardAddButton.clicks().subscribe { addMoapayCard() }
    }

    private fun onPageChanged(position: Int) {
        // The position indexes paymentTypes, which has the same order as the pages and tabs.
        paymentType = paymentTypes[position]
        refreshPrice()
    }

    /** The payment methods the user has: the last one used comes first, with its card. */
    private fun bindPaymentMethods() {
        // Does nothing until payment info is loaded.
        val info = paymentRelateInfo ?: return
        cardBinding.paymentMethodCardBenefit.text = info.getCardBenefitString()
        // The last used card and method are restored only while no card is chosen yet, so a reload
        // after adding a Moapay card keeps the user's choice.
        if (selectedCard == null) {
            PaymentCards.values().firstOrNull { it.cardCode == info.latestPaymentInfo.cardCode }?.let { onPaymentCardSelected(it) }
            PaymentType.values().firstOrNull { it.name.equals(info.latestPaymentInfo.type, ignoreCase = true) }?.let {
                // A type that is not a tab gives -1 from indexOf and falls back to page 0.
                binding.orderActivityPaymentMethod.methodPager.currentItem = paymentTypes.indexOf(it).coerceAtLeast(0)
            }
        }
        // The list is rebuilt on every load, so methods removed on the server disappear.
        moapayBinding.moapayCardList.removeAllViews()
        info.moapayMethods.forEachIndexed { index, method ->
            moapayBinding.moapayCardList.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = "${method.payNickNm} ${method.payNoInfo}"
                // The method chosen before stays checked; with none chosen, the first method is
                // checked.
                isChecked = method.payKey == selectedMoapayMethod?.payKey || (selectedMoapayMethod == null && index == 0)
                setOnClickListener { selectedMoapayMethod = method }
            })
        }
        // When the chosen method is gone, or none was chosen, the first method becomes the choice;
        // an empty list leaves it null.
        if (info.moapayMethods.none { it.payKey == selectedMoapayMethod?.payKey }) selectedMoapayMethod = info.moapayMethods.firstOrNull()
    }

    override fun onPaymentCardSelected(cards: PaymentCards) {
        selectedCard = cards
        cardBinding.paymentMethodCardSelect.text = cards.nameKorean
        // A new card always resets the installment to its first option, or to null when the card
        // has none.
        selectedInstallment = installments(cards).firstOrNull()
        cardBinding.paymentMethodCardInstallment.text = selectedInstallment?.text
    }

    override fun hidePaymentCardList() {
        binding.orderActivityCardTypeList.hideSheet()
    }

    private fun installments(card: PaymentCards): List<Installment> =
        paymentRelateInfo?.cardInstallments?.firstOrNull { it.cardCode == card.cardCode }?.installments.orEmpty()

    private fun selectInstallment() {
        // With no card chosen, the user is asked to pick one and no picker opens.
        val card = selectedCard ?: return ProductToastNotifier.show(this, R.string.order_payment_method_card_select)
        val items = installments(card)
        if (items.isEmpty()) return
        activityScope.launch {
            val index = AreaPicker.show(cardBinding.paymentMethodCardInstallment, activity, binding.root as ViewGroup,
                items.map { it.text }.toTypedArray(), R.string.order_payment_method_installment)
            // A negative index, the picker being dismissed, keeps the current installment.
            if (index >= 0) selectedInstallment = items[index]
        }
    }

    /** Moapay cards are registered on the Moapay screen; the form takes them on when it returns. */
    private fun addMoapayCard() {
        activityScope.launch(exceptionHandler(CoroutineKey.MOAPAY_INFORMATION)) {
            // The stat counts as "first" also while payment info has not been loaded yet.
            sendOrderMoapayAddClick(if (paymentRelateInfo?.moapayMethods.isNullOrEmpty()) "first" else "add")
            awaitActivityResult(Intent(activity, MoapayManageActivity::class.java).putExtra("from", "order").putExtra("sfrom", from), RequestCode.MOAPAY_REGISTER)
            // Whatever the Moapay screen returns, the payment methods, points and coupons are
            // loaded again; a fetch error there does not close the form.
            launchOrderInitLoad()
        }
    }

    // =========================================================================
    //  Pay
    // =========================================================================

    /** The first unmet requirement of the form, as a message, or null when it can be paid. */
    private fun missingRequirement(): Int? = when {
        // The checks run in order and only the first unmet one is reported; for example, with no
        // address and the terms unchecked, only the address message shows.
        shipping == null -> R.string.order_error_no_shipping
        shippingMemoState == ShippingMemoState.INPUT && changedShippingMemo.isNullOrEmpty() -> R.string.order_error_no_memo
        // A card or Moapay method is required only when something is left to pay; the other types
        // need no choice here.
        totalPrice() > 0 && paymentType == PaymentType.CARD && selectedCard == null -> R.string.order_payment_method_card_select
        totalPrice() > 0 && paymentType == PaymentType.MOAPAY && selectedMoapayMethod == null -> R.string.order_error_no_moapay
        !binding.orderActivityTerms.orderTermsAgreeCheck.isChecked -> R.string.order_error_terms
        else -> null
    }

    private fun onPayClick() {
        // This stat is sent even when the form is not complete and the pay step stops below.
        activityScope.launch { StatSender.send(StatUrls.orderPaymentClick, mapOf("type" to paymentType.name.lowercase(), "total_price" to totalPrice().toString())) }
        missingRequirement()?.let { return ProductToastNotifier.show(this, it) }

        activityScope.launch(exceptionHandler(CoroutineKey.ORDER_PRODUCTS)) {
            ActivityLogger.start(activity)
            // shipping was checked as non-null by missingRequirement. The memo is saved on the
            // address before the order is created, and the edited address replaces the bound one.
            changedShippingMemo?.let { memo ->
                shipping = ShippingRepository.editOrderShipping(shipping!!, memo, Throwable(CoroutineKey.ORDER_PRODUCTS))
            }
            // The chosen coupons must be set before orderProducts, which sends
            // couponOrderInfoList.
            CouponRepository.setCouponOrderInfo()
            OrderRepository.orderProducts(CouponRepository.couponOrderInfoList, OrderRepository.orderProductIds, shippingId.asInt, usedPoint)
            // The outcome is read back from the repository fields that orderProducts sets; a
            // failure wins over a created order.
            val failure = OrderRepository.orderFailureResponse
            val order = OrderRepository.orderPaymentResponse
            when {
                failure != null -> startActivity(Intent(activity, OrderFailActivity::class.java).putExtra("from", "order").putExtra("sfrom", from))
                // A zero total means coupons and points cover everything, so no payment page is
                // needed.
                order != null && totalPrice() == 0L -> payWithPointsOnly(order.id)
                order != null -> openPaymentPage(order.id)
            }
            // Reached when neither a failure nor an order came back; the form then simply stays as
            // it is.
            ActivityLogger.stop()
        }
    }

    /** Nothing is left to pay after coupons and points: the order is paid at once. */
    private suspend fun payWithPointsOnly(orderId: Int) {
        // The same coupon info as the order goes with the points-only payment.
        when (val response = OrderRepository.paymentPointAll(CouponRepository.couponOrderInfoList, orderId)) {
            is OrderPaymentSuccessResponse -> {
                // The payment info is looked up by the returned key before the success screen
                // opens, and the form then closes.
                OrderRepository.getPaymentsInfo(response.lookupKey)
                startActivity(Intent(this, OrderSuccessActivity::class.java).putExtra("from", "order"))
                finish()
            }
            else -> {
                // Any response that is not a success is stored as the failure when it has that
                // type, else as null, and the form stays open behind the fail screen.
                OrderRepository.orderFailureResponse = response as? com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderFailureResponse
                startActivity(Intent(this, OrderFailActivity::class.java).putExtra("from", "order"))
            }
        }
    }

    /** The payment page of the chosen method; it reports the payment back to the app. */
    private fun openPaymentPage(orderId: Int) {
        // Moapay has its own payment page; every other type uses the common one.
        val base = if (paymentType == PaymentType.MOAPAY) WebUrls.paymentsMoapay else WebUrls.payments
        // Card code and installment are passed only for CARD and the pay key only for MOAPAY; the
        // other types pass null for them.
        val url = base.appendParams(
            "order_id" to orderId.toString(),
            "payment_type" to paymentType.name.lowercase(),
            "card_code" to selectedCard?.cardCode.takeIf { paymentType == PaymentType.CARD },
            "installment" to selectedInstallment?.value.takeIf { paymentType == PaymentType.CARD },
            "pay_key" to selectedMoapayMethod?.payKey.takeIf { paymentType == PaymentType.MOAPAY },
        )
        // The form is not finished here, so it remains underneath while the payment page is open.
        startActivity(Intent(this, PaymentsActivity::class.java)
            .putExtra("url", url.toString())
            .putExtra("webview_title", getString(R.string.order_payment_page_title))
            .putExtra("stat_view_url", StatUrls.paymentView.toString())
            .putExtra("stat_back_url", StatUrls.paymentCloseView.toString())
            .putExtra("payment_type", paymentType.name.lowercase())
            .putExtra("from", "order")
            .putExtra("sfrom", from))
    }
}
