/*
 * Holds the state of one claim flow (exchange, return, cancel and the like) for the signed-in user
 * and turns server data into display rows. The suspend init functions fetch through ClaimApi on
 * the IO dispatcher with the current access token and store results in instance fields.
 * initRepositories has to run first, because the product list, shipping and the seller lookup are
 * all read from claimResponse. The check methods change claimProducts, and the checked ids then
 * feed initOtherPrice and postClaimRequest. The companion object keeps the failed exchange
 * products LiveData, the chosen fee payment method and the exchange fee info, all shared by every
 * instance.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim

import android.text.SpannableStringBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.ExchangeRefundPrice
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.RefundPrice
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice.ReturnRefundPriceResponse
import com.zalredex.android.subapp.shoppingmoa.data.model.courier.Courier
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderShippingMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.seller.SellerAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.parse
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth
import pricelist.ExchangePriceItem
import text.HtmlFormatter
import com.zalredex.android.subapp.shoppingmoa.AppContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.ErrorReporter
import priceinfo.ClaimPriceItem

class ClaimRequestRepository {

    // Claim Object
    var claimAction: ClaimAction = ClaimAction.EMPTY
    /**
     * Filled by initRepositories, sorted by id; the check state lives in each item's checked flag,
     * so index-based methods refer to this sorted order.
     */
    var claimProducts: List<ClaimRequestProduct> = listOf()
    /**
     * Raw response from initRepositories; it is the source for the reason list and for the seller
     * id that initSellerAccount uses.
     */
    var claimResponse: ClaimResponse? = null
    /**
     * Set by initOtherPrice for any action except EXCHANGE, and reset to null after an exchange
     * fetch.
     */
    var claimOtherPriceInfo: ReturnRefundPriceResponse? = null
    var claimShipping: Shipping? = null
    var claimCouriers: List<Courier> = listOf()
    /**
     * Set by initSellerAccount; getClaimSellerAccountInfo returns an empty list while this is
     * null.
     */
    var claimSellerAccount: SellerAccount? = null

    companion object {
        /**
         * Companion members outlive any single repository instance; setFailProducts and
         * clearFailProducts assign value directly, which MutableLiveData only allows on the main
         * thread.
         */
        private val _claimRequestFailProducts = MutableLiveData<List<ClaimExchangeFailProduct>>(listOf())
        /**
         * Read-only view of the backing LiveData; it is declared var, so assigning a new LiveData
         * here would stop observers from seeing setFailProducts and clearFailProducts.
         */
        var claimRequestFailProducts = _claimRequestFailProducts as LiveData<List<ClaimExchangeFailProduct>>
        /**
         * Written by postClaimRequest just before the request is sent.
         */
        var selectedOtherPriceMethod: ShippingFeePaymentMethod? = null // 결제 처리 방식
        /**
         * Written by initOtherPrice: fetched for EXCHANGE and set to null for other actions;
         * getClaimOtherPriceInfo reads it.
         */
        var exchangeOtherPriceInfo: ExchangeRefundPrice? = null // 교환시에만 사용 정보

        fun clearFailProducts() { this._claimRequestFailProducts.value = listOf() }
        /**
         * True when the value is null or an empty list.
         */
        val claimRequestFailProductsEmpty get() = claimRequestFailProducts.value.isNullOrEmpty()
        fun setFailProducts(products: List<ClaimExchangeFailProduct>) { this._claimRequestFailProducts.value = products }
    }

    // 현재 로그인 유저정보
    private fun getCurrentUserAuth(): UserAuth {
        return UserRepository.userAuth
    }

    // 체크한 상품만
    fun getClaimProductCheckedProducts(): List<ClaimRequestProduct> {
        return claimProducts.filter { n -> n.checked }
    }

    // 체크한 상품 정보
    fun getClaimProductCheckedProductsTitle(): String {
        val allCount = claimProducts.count()
        val selectCount = getClaimProductCheckedProducts().count()
        // For example, with 2 of 5 products checked the formatted argument is "2/5".
        val title = "$selectCount/${allCount}"
        return AppContextProvider.context.getString(R.string.claim_checked_products_title, title)
    }

    // 체크한 상품 아이디들만
    fun getClaimProductCheckedProductIds(): List<Int> {
        if (claimProducts.isEmpty()) return listOf()
        return claimProducts.filter { n -> n.checked }.map { it.id }
    }

    // 전체 선택인가
    fun getClaimProductIsAllChecked(): Boolean {
        // An empty product list counts as all checked, since 0 == 0.
        return claimProducts.count() == getClaimProductCheckedProducts().count()
    }

    // 체크한 상품이 아무것도 없는가
    fun getClaimProductIsCheckedEmpty(): Boolean {
        return getClaimProductCheckedProducts().isEmpty()
    }

    // 해당 위치 상품의 체크 상태 변경
    fun checkProduct(index: Int, check: Boolean) {
        // toMutableList copies only the list, so setting checked also changes the same item seen
        // through the old list; an index outside the list throws IndexOutOfBoundsException.
        val list = claimProducts.toMutableList()
        list[index].checked = check
        claimProducts = list
    }

    // 전체선택 or 전체취소
    fun checkAllProducts(check: Boolean) {
        // Unlike checkProduct, each item goes through copy() before its flag is set, and the new
        // list replaces the old one.
        claimProducts = claimProducts.map { it.copy().apply { checked = check } }
    }

    // 교환 시 판매자 직배송 상품 체크 유무
    fun getClaimProductDirectProductChecked(): Boolean {
        // True if at least one checked product uses DIRECT_DELIVERY; false when nothing is
        // checked.
        val directProductCheckedExists =
            getClaimProductCheckedProducts().any { it.productShippingMethod == OrderShippingMethod.DIRECT_DELIVERY }

        return directProductCheckedExists
    }

    // 해당 아이디 상품만 체크하고 나머지 상품은 체크 해제
    fun checkOnlyProduct(productId: Int) {
        val index = claimProducts.indexOfFirst {  product -> product.id == productId }
        // An unknown id leaves every check as it was.
        if(index == -1) return

        // Every existing item is first set to false in place; map keeps order and size, so index
        // still points at the matching product.
        claimProducts = claimProducts.map { it.apply { checked = false } }.toMutableList()
            .apply { this[index].checked = true }
    }

    // 배송비 선택사항들 가격리스트
    fun getClaimExchangePriceList(deliveryPrice: Long?, additionFee: Long?): List<ExchangePriceItem> {
        val result = mutableListOf<ExchangePriceItem>().apply {
            // Rows appear only for positive amounts, so null, zero and negative values are
            // dropped; for example (3000, 0) yields one delivery-price row.
            if (deliveryPrice != null && deliveryPrice > 0)
                add(ExchangePriceItem(HtmlFormatter.getResString(R.string.exchange_method_select_delivery_price), false, SpannableStringBuilder(deliveryPrice.toString()), false))
            if (additionFee != null && additionFee > 0)
                add(ExchangePriceItem(HtmlFormatter.getResString(R.string.exchange_method_select_mountain_fee_price), false, SpannableStringBuilder(additionFee.toString()), false))
        }
        return result
    }

    /**
     * Runs on IO and returns whatever ClaimApi gives back; no repository state is read or stored
     * except the access token.
     */
    suspend fun getClaimGroupPayments(claimGroupId : Int, cardCompanyCode: String, installmentMonth: String) = withContext(Dispatchers.IO){
        return@withContext ClaimApi.getClaimGroupPayments(getCurrentUserAuth().accessToken, claimGroupId, cardCompanyCode, installmentMonth)
    }

    // 상품 금액 정보
    fun getClaimPriceInfo(returnRefundPriceResponse: RefundPrice?): List<ClaimPriceItem?> {
        // A null response gives an empty list.
        if(returnRefundPriceResponse == null) return mutableListOf()

        // 분류 구분 하기
        val priceTitles = listOf(
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_refund), true, SpannableStringBuilder(returnRefundPriceResponse.totalRefundAmount.toString()).let { HtmlFormatter.applyBoldSpan(it, 0, it.length) }, true, fontSize = 18f), // 환불예정금
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_refund_product), true, SpannableStringBuilder(returnRefundPriceResponse.refundPrice.toString()), true, fontSize = 16f), // 환불 금액
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_refund_shipping), true, SpannableStringBuilder(returnRefundPriceResponse.refundShippingFee.toString()), true, fontSize = 16f), // 반품배송비
            if (returnRefundPriceResponse.deductionDiscountAmount != null) ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_deduction_discount_amount), true, SpannableStringBuilder(returnRefundPriceResponse.deductionDiscountAmount.toString()), true, fontSize = 16f) else null, // 차감할인액
            when {
                // Direct discount is shown only when it is non-null and non-zero: null or 0 gives
                // a null slot, while -500 gives a row. The deduction entries above and below are
                // shown even when they are 0.
                !(returnRefundPriceResponse.directDiscount != null && returnRefundPriceResponse.directDiscount != 0L) -> null
                else -> ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_info_discount_direct), false, SpannableStringBuilder(returnRefundPriceResponse.directDiscount.toString()), false, fontSize = 16f) // 즉시 할인
            },
            when {
                !(returnRefundPriceResponse.couponDiscount != null && returnRefundPriceResponse.couponDiscount != 0L) -> null
                else -> ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_info_discount_coupon), false, SpannableStringBuilder(returnRefundPriceResponse.couponDiscount.toString()), false, fontSize = 16f) // 쿠폰 할인
            },
            when {
                !(returnRefundPriceResponse.shippingFeeDiscount != null && returnRefundPriceResponse.shippingFeeDiscount != 0L) -> null
                else -> ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_info_discount_shipping), false, SpannableStringBuilder(returnRefundPriceResponse.shippingFeeDiscount.toString()), false, fontSize = 16f) // 배송비 할인
            },
            if (returnRefundPriceResponse.totalDeductionAmount != null) ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_deduction_total_amount), true, SpannableStringBuilder(returnRefundPriceResponse.totalDeductionAmount.toString()), true, fontSize = 16f) else null, // 총 차감할인액
            if (returnRefundPriceResponse.changedShippingFee != null) ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_info_deduction_change), false, SpannableStringBuilder(returnRefundPriceResponse.changedShippingFee.toString()), false, fontSize = 16f) else null, // 반품 배송비 구간(변동)
            if (returnRefundPriceResponse.returnShippingFee != null) ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_price_info_deduction_shipping), false, SpannableStringBuilder(returnRefundPriceResponse.returnShippingFee.toString()), false, fontSize = 16f) else null, // 반품 배송비

            )

        return priceTitles
    }

    // 교환 시 배송비 정보
    fun getClaimOtherPriceInfo(): List<ClaimPriceItem> {
        val priceTitles = mutableListOf<ClaimPriceItem>()

        // Both fee rows are added when the exchange info is null; with info present, a row is
        // added only for a fee other than 0, so (0, 2500) yields just the addition-fee row.
        if(exchangeOtherPriceInfo == null || exchangeOtherPriceInfo?.exchangeShippingFee != 0L) {
            priceTitles.add(
                ClaimPriceItem(
                    HtmlFormatter.getResString(R.string.exchange_method_select_delivery_price),
                    false,
                    SpannableStringBuilder(exchangeOtherPriceInfo?.exchangeShippingFee.toString()),
                    false, fontSize = 16f
                )
            )
        }
        if(exchangeOtherPriceInfo == null || exchangeOtherPriceInfo?.additionalShippingFee != 0L) {
            priceTitles.add(
                ClaimPriceItem(
                    HtmlFormatter.getResString(R.string.exchange_method_select_mountain_fee_price),
                    false,
                    SpannableStringBuilder(exchangeOtherPriceInfo?.additionalShippingFee.toString()),
                    false, fontSize = 16f
                )
            )
        }

        return priceTitles
    }

    // 요청 사유 리스트
    fun getClaimReasons(): List<Pair<String, List<RequestReason>>> {
        val reasons = claimResponse?.requestReasonList
        if (reasons != null) {
            // groupBy keeps first-seen key order and the item order inside each group; reasons
            // typed A, B, A become [(A, [r1, r3]), (B, [r2])].
            val result = reasons.groupBy { n -> n.attributableType }.map { it.key to it.value }
            return result
        }

        return listOf()
    }


    // 환불 계좌 정보
    fun getClaimRefundInfo(refundAccount: RefundAccount?): List<ClaimPriceItem> {
        // A null account gives an empty list.
        if(refundAccount == null) return mutableListOf()

        val priceTitles = listOf(
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_other_price_account_name), false, HtmlFormatter.toSpannable(refundAccount.accountName), true),
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_other_price_account_number), false, HtmlFormatter.toSpannable(refundAccount.bankName + " " + refundAccount.accountNumber), true),
        )

        return priceTitles
    }

    // 판매자 계좌 정보
    fun getClaimSellerAccountInfo(): List<ClaimPriceItem> {
        val sellerAccount = claimSellerAccount ?: return mutableListOf()

        // Uses the return-charge owner when it is not null, otherwise the settlement owner.
        val name = sellerAccount.returnChargeOwner ?: sellerAccount.settlementOwner
        val returnBankNumber =
            if(!sellerAccount.returnChargeBank.isNullOrEmpty() && !sellerAccount.returnChargeAccount.isNullOrEmpty())
                sellerAccount.returnChargeBank.toString() + " " + sellerAccount.returnChargeAccount
            else sellerAccount.settlementBank.toString() + " " + sellerAccount.settlementAccount


        val priceTitles = listOf(
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_other_price_account_name), false, HtmlFormatter.toSpannable(name), true),
            ClaimPriceItem(HtmlFormatter.getResString(R.string.claim_method_other_price_account_number), false, HtmlFormatter.toSpannable(AppContextProvider.context.getString(R.string.html_styling_underline, returnBankNumber)), true, true),
        )

        return priceTitles
    }

    /**
     * Always returns true when it completes; an exception from ClaimApi propagates to the caller,
     * and the fields assigned before it keep their new values.
     */
    suspend fun initRepositories(action: ClaimAction, orderProductId: Int, e: Throwable?): Boolean {
        return withContext(Dispatchers.IO) {
            ErrorReporter.report(e)
            claimAction = action
            claimResponse = ClaimApi.getClaimRequestResponse(getCurrentUserAuth().accessToken, action, orderProductId)
            // A missing response or results list leaves an empty product list, which clears any
            // earlier checks.
            claimProducts = claimResponse?.results?.sortedBy { it.id } ?: listOf()
            // Converts the collection address with the parse extension; it stays null when there
            // is no response or address.
            claimShipping = claimResponse?.collectionAddress?.parse()
            ErrorReporter.report(e)
            return@withContext true
        }
    }

    // 클레임 추가 비용 정보
    suspend fun initOtherPrice(requestReasonKey: String?, action: ClaimAction, e: Throwable?, zipCode: String? = null, shippingAddress: String? = null, orderProductIds: List<Int>? = null) = withContext(Dispatchers.IO) {
        ErrorReporter.report(e)
        when (action) {
            ClaimAction.EXCHANGE -> {
                // error throws IllegalStateException before any network call, so a missing zip
                // code or address leaves both fee fields as they were.
                val checkedZipCode = zipCode ?: error("교환 시에는 우편번호가 있어야 다음으로 진행할 수 있습니다.")
                val checkedShippingAddress = shippingAddress ?: error("교환 시에는 배송지 주소가 있어야 다음으로 진행할 수 있습니다.")

                // Explicit orderProductIds take priority; otherwise the currently checked product
                // ids are sent.
                exchangeOtherPriceInfo = ClaimApi.getClaimRequestExchangeResponse(getCurrentUserAuth().accessToken, orderProductIds ?: getClaimProductCheckedProductIds(),
                    requestReasonKey, checkedZipCode, checkedShippingAddress)
                claimOtherPriceInfo = null
            }
            else -> {
                claimOtherPriceInfo = ClaimApi.getClaimRequestResponse(getCurrentUserAuth().accessToken, action, orderProductIds ?: getClaimProductCheckedProductIds(), requestReasonKey)
                exchangeOtherPriceInfo = null
            }
        }
        ErrorReporter.report(e)
    }


    // 배송사 정보
    suspend fun initCouriers(e: Throwable?): List<Courier> {
        return withContext(Dispatchers.IO) {
            ErrorReporter.report(e)
            // The fetched list is stored for later reads and also returned.
            claimCouriers = ClaimApi.getCouriers(getCurrentUserAuth().accessToken)
            ErrorReporter.report(e)
            return@withContext claimCouriers
        }
    }

    // 판매자 계좌 정보
    suspend fun initSellerAccount(e: Throwable?): SellerAccount? {
        return withContext(Dispatchers.IO) {
            ErrorReporter.report(e)
            // With no response, no first result or no seller id, this returns null without calling
            // the API and leaves claimSellerAccount unchanged; the seller id is converted with
            // toInt before the call.
            claimSellerAccount = ClaimApi.getSellerAccount(getCurrentUserAuth().accessToken, claimResponse?.results?.firstOrNull()?.sellerId?.toInt() ?: return@withContext null)
            ErrorReporter.report(e)
            return@withContext claimSellerAccount
        }
    }

    // 클레임(교환, 반품, 리콜, 취소) 요청 POST
    suspend fun postClaimRequest(claimAction: ClaimAction, reason: RequestReason?, memo: String?, otherPriceMethod: ShippingFeePaymentMethod?, collectMethod: String?, collectCourier: String?, collectInvoiceCode: String, shipping: Shipping?, e: Throwable?): ClaimRequestResponse {
        return withContext(Dispatchers.IO) {
            ErrorReporter.report(e)
            // reason and memo are both required; error throws IllegalStateException, which
            // withContext passes on to the caller before anything is sent.
            if (reason == null) error("사유정보가 존재해야 요청을 진행할 수 있습니다.")
            if (memo == null) error("사유정보가 존재해야 요청을 진행할 수 있습니다.")
            // 취소 요청이 아닐 경우
            if(claimAction != ClaimAction.CANCEL) {
                if(otherPriceMethod == null) error("비용 처리 방식을 선택해야 다음으로 진행할 수 있습니다.")
                if(collectMethod == null) error("수거 방식을 선택해야 다음으로 진행할 수 있습니다.")
            }
            // 교환 시 재배송지 정보
            if(claimAction == ClaimAction.EXCHANGE && shipping == null) error("교환 시에는 재배송지 정보가 있어야 다음으로 진행할 수 있습니다.")

            // An empty invoice code is sent as null rather than an empty string.
            val invoice = if(collectInvoiceCode.isEmpty()) null else collectInvoiceCode
            // Stored in the companion before the POST, so it keeps this value even if the request
            // fails.
            selectedOtherPriceMethod = otherPriceMethod

            // Product ids come from the current checks, not from orderProductIds; the payment
            // method goes as its lowercased enum name, so a constant named ABC is sent as "abc".
            return@withContext ClaimApi.postClaimRequest(getCurrentUserAuth().accessToken, claimAction,
                getClaimProductCheckedProductIds(), reason.requestReasonKey, memo,
                otherPriceMethod?.name?.lowercase(), collectMethod, collectCourier, invoice, shipping)
        }

    }
}
