/*
 * Holds the claim detail screen's state in one app-wide object and turns it into rows for display.
 * The detail response, shipping, seller account and courier list are plain mutable fields that
 * callers set. Every getter reads the stored detail again on each call and gives back an empty
 * list, false, 0 or null while it is absent. The detail must be stored before initSellerInfo runs,
 * because that method reads the seller id and the shipping-fee payment method from it. Row titles
 * and values come from string resources through AppContextProvider.context, mostly as spannable
 * text built by HtmlFormatter.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.detail

import android.text.SpannableStringBuilder

import com.zalredex.android.subapp.shoppingmoa.R
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimApi
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRefundPaymentType
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.CollectMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.RequestUserType
import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ShippingFeePaymentMethod
import com.zalredex.android.subapp.shoppingmoa.data.model.courier.Courier
import com.zalredex.android.subapp.shoppingmoa.data.model.order.OrderButtonType
import com.zalredex.android.subapp.shoppingmoa.data.model.refund.RefundAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.seller.SellerAccount
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.Shipping
import com.zalredex.android.subapp.shoppingmoa.data.model.shipping.ShippingId
import com.zalredex.android.subapp.shoppingmoa.data.model.user.UserRepository
import com.zalredex.android.subapp.shoppingmoa.data.model.user.commerce.UserAuth

import html.HtmlCheck
import text.HtmlFormatter

import com.zalredex.android.subapp.shoppingmoa.AppContextProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import info.ClaimInfo
import format.formatPrice

object ClaimDetailRepository {
    /**
     * Read from UserRepository on every access, so initSellerInfo uses whatever access token is
     * current when it runs.
     */
    internal val currentUserAuth: UserAuth
        get() = UserRepository.userAuth

    /**
     * Set directly by callers, or rebuilt from the claim group's address by
     * reloadRedeliveryShipping, which sets it to null when there is no claim group.
     */
    internal var claimShipping: Shipping? = null
    fun setClaimShipping(shipping: Shipping?) { claimShipping = shipping }
    fun getClaimShipping() = claimShipping

    /**
     * The source for nearly every method below; while it is null they return empty lists, false, 0
     * or null.
     */
    internal var claimDetail: ClaimDetailResponse? = null
    fun setClaimDetail(res: ClaimDetailResponse?) { claimDetail = res }
    fun getClaimDetail() = claimDetail

    /**
     * 주문판매 셀러 정보
     */
    private var claimSellerInfo: SellerAccount? = null
    /**
     * Filled by initSellerInfo or this setter; getClaimOtherPriceSellerInfo returns no rows while
     * it is null.
     */
    fun setClaimSellerInfo(info: SellerAccount?) { claimSellerInfo = info }
    fun getClaimSellerInfo() = claimSellerInfo

    /**
     * Defaults to an empty list; the methods in this object only store and return it.
     */
    internal var claimCouriers: List<Courier> = listOf()
    fun setClaimCouriers(newValue: List<Courier>) { claimCouriers = newValue }
    fun getClaimCouriers() = claimCouriers

    /**
     * Does nothing when there is no seller id, and String.toInt throws NumberFormatException for a
     * non-numeric id. For any payment method other than ACCOUNT_DEPOSIT the field is cleared to
     * null, so an earlier seller account does not carry over to a new claim.
     */
    internal suspend fun initSellerInfo() {
        val sellerId = getClaimSellerId()?.toInt() ?: return
        claimSellerInfo =
            if (getClaimDetail()?.claimGroup?.shippingFeePaymentMethod != (
                    ShippingFeePaymentMethod.ACCOUNT_DEPOSIT
                )
            ) {
                null
            } else {
                // The field is assigned only after this call returns, so an exception from
                // ClaimApi leaves the previous seller info in place and reaches the caller.
                ClaimApi.getSellerAccount(currentUserAuth.accessToken, sellerId)
            }
    }

    /**
     * Only the first result product is consulted, so the id is null when results is missing or
     * empty.
     */
    fun getClaimSellerId(): String? {
        return getClaimDetail()?.results?.getOrNull(0)?.sellerId
    }

    /**
     * Gives two rows (the fee payment method text, then a total line) or none at all. For
     * EXCHANGE, any positive calculated fee is shown. For other actions, the fee must also be
     * attributable to "user". For example, a fee of 3000 with attributableType "seller" gives two
     * rows for EXCHANGE but an empty list for RETURN.
     */
    fun getClaimOtherPricesInfo(claimAction: ClaimAction): List<ClaimInfo> {
        val price = when (claimAction) {
            ClaimAction.EXCHANGE -> getClaimDetail()?.claimGroup?.calculatedShippingFee?.takeIf { it > 0 } ?: return arrayListOf()
            else -> {
                // This early return for a null fee is what keeps the !! reads below from throwing,
                // as long as the stored detail does not change between the reads.
                getClaimDetail()?.claimGroup?.calculatedShippingFee ?: return arrayListOf()
                if (getClaimDetail()?.claimGroup?.calculatedShippingFee!! > 0 &&
                    getClaimDetail()?.claimGroup?.attributableType == "user"
                ) {
                    getClaimDetail()?.claimGroup?.calculatedShippingFee!!
                } else return arrayListOf()
            }
        }
        // Falls back to an empty description when the payment method or its detailKor is null.
        val description = getClaimDetail()?.claimGroup?.shippingFeePaymentMethod?.detailKor ?: ""

        return mutableListOf(
            ClaimInfo(
                infoTitle = HtmlFormatter.getResString(R.string.claim_detail_other_price_info),
                isValuePrice = false,
                infoValue = HtmlFormatter.toSpannable(description),
                isTitle = false,
            ),
            ClaimInfo(
                infoTitle = HtmlFormatter.toSpannable(AppContextProvider.context.getString(R.string.claim_detail_other_price_title, claimAction.valueKorean)),
                isValuePrice = true,
                infoValue = HtmlFormatter.toSpannable(AppContextProvider.context.getString(R.string.claim_detail_price_total, price.formatPrice())),
                isTitle = true,
            ),
        )
    }

    /**
     * The owner name prefers returnChargeOwner and falls back to settlementOwner. The
     * return-charge bank and account are used only when both are non-empty; otherwise the
     * settlement pair is shown. For example, a bank of "A" with an empty account falls back to the
     * settlement values. The account row is wrapped in the underline style and marked clickable.
     */
    fun getClaimOtherPriceSellerInfo(): List<ClaimInfo> {
        val sellerInfo = getClaimSellerInfo() ?: return arrayListOf()
        val chargeOwner = sellerInfo.returnChargeOwner ?: sellerInfo.settlementOwner
        val chargeAccount: String =
            if (sellerInfo.returnChargeBank.isNullOrEmpty() || sellerInfo.returnChargeAccount.isNullOrEmpty()) {
                "${sellerInfo.settlementBank} ${sellerInfo.settlementAccount}"
            } else {
                "${sellerInfo.returnChargeBank} ${sellerInfo.returnChargeAccount}"
            }

        return mutableListOf(
            ClaimInfo(
                infoTitle = HtmlFormatter.getResString(R.string.claim_detail_other_price_sell_name),
                isValuePrice = false,
                infoValue = HtmlFormatter.toSpannable(chargeOwner),
                isTitle = true,
            ),
            ClaimInfo(
                infoTitle = HtmlFormatter.getResString(R.string.claim_detail_other_price_seller_account),
                isValuePrice = false,
                infoValue = HtmlFormatter.toSpannable(AppContextProvider.context.getString(R.string.html_styling_underline, chargeAccount)),
                isClickable = true,
                isTitle = true,
            ),
        )
    }

    /**
     * The first three rows are always present. Each later entry stays in the list as null when its
     * source is absent, so callers must skip nulls. Values are raw numbers, not passed through
     * formatPrice. The total uses an 18f title size and every other row 16f.
     */
    fun getClaimPriceInfo(): List<ClaimInfo?> {
        val info = getClaimDetail()?.refundInfo ?: return arrayListOf()
        return mutableListOf(
            ClaimInfo(
                infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_refund),
                infoValue = SpannableStringBuilder("${info.totalRefundAmount}"),
                isTitle = true,
                isValuePrice = true,
                titleTextSize = 18f,
            ),
            ClaimInfo(
                infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_refund_product),
                infoValue = SpannableStringBuilder("${info.refundPrice}"),
                isTitle = true,
                isValuePrice = true,
                titleTextSize = 16f,
            ),
            ClaimInfo(
                infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_refund_shipping),
                infoValue = SpannableStringBuilder("${info.refundShippingFee}"),
                isTitle = true,
                isValuePrice = true,
                titleTextSize = 16f,
            ),
            info.deductionDiscountAmount?.let {
                // Added whenever the amount is non-null, even when it is 0.
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_deduction_discount_amount),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = true,
                    isValuePrice = true,
                    titleTextSize = 16f,
                )
            },
            info.directDiscount?.takeIf { it != 0L }?.let {
                // Direct, coupon and shipping discounts drop a value of 0 as well as null, so zero
                // discounts never get a row.
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_info_discount_direct),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = false,
                    isValuePrice = false,
                    titleTextSize = 16f,
                )
            },
            info.couponDiscount?.takeIf { it != 0L }?.let {
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_info_discount_coupon),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = false,
                    isValuePrice = false,
                    titleTextSize = 16f,
                )
            },
            info.shippingFeeDiscount?.takeIf { it != 0L }?.let {
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_info_discount_shipping),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = false,
                    isValuePrice = false,
                    titleTextSize = 16f,
                )
            },
            info.totalDeductionAmount?.let {
                // Like the deduction discount, the total deduction, changed shipping fee and
                // return shipping fee rows appear even when their value is 0.
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_deduction_total_amount),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = true,
                    isValuePrice = true,
                    titleTextSize = 16f,
                )
            },
            info.changedShippingFee?.let {
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_info_deduction_change),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = false,
                    isValuePrice = false,
                    titleTextSize = 16f,
                )
            },
            info.returnShippingFee?.let {
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_method_price_info_deduction_shipping),
                    infoValue = SpannableStringBuilder("$it"),
                    isTitle = false,
                    isValuePrice = false,
                    titleTextSize = 16f,
                )
            },
        )
    }

    /**
     * Both amounts default to 0 when the detail or refundInfo is absent, which
     * getClaimPaymentTypeText relies on.
     */
    fun getClaimPointPrice() = getClaimDetail()?.refundInfo?.refundPointPrice ?: 0L
    fun getClaimPaymentPrice() = getClaimDetail()?.refundInfo?.refundPaymentPrice ?: 0L

    fun getShowShippingAddressChangeButton(): Boolean {
        return getClaimDetail()?.showShippingAddressChangeButton ?: false
    }

    /**
     * Gives a suffix such as " (name)" only when at least one of the payment or point amounts is
     * non-zero and the type is one of the four listed. For example, payment 0, point 500 and CARD
     * give the suffix, while both amounts at 0, or a null type, give "".
     */
    fun getClaimPaymentTypeText(): String {
        val type = getClaimDetail()?.refundInfo?.refundPaymentType
        val price = getClaimPaymentPrice()
        val point = getClaimPointPrice()
        return if ((price != 0L || point != 0L) && type in listOf(
                ClaimRefundPaymentType.CASH,
                ClaimRefundPaymentType.CARD,
                ClaimRefundPaymentType.KAKAO_PAY,
                ClaimRefundPaymentType.NAVER_PAY,
            )
        ) " (${type?.valueKorean})" else ""
    }

    /**
     * Methods with a refundPrice of 0 are dropped. Each remaining method yields its own row, and
     * an ACCOUNT method adds a second row with the given account's bank and number. When account
     * is null, that second entry is a null. flatten joins the per-method lists in their original
     * order.
     */
    fun getClaimRefundInfo(account: RefundAccount?): List<ClaimInfo?> {
        return (getClaimDetail()?.refundMethod ?: return arrayListOf())
            .filter { it.refundPrice != 0 }
            .map { method ->
                mutableListOf<ClaimInfo?>(
                    ClaimInfo(
                        infoTitle = HtmlFormatter.toSpannable(method.name),
                        infoValue = HtmlFormatter.toSpannable("${method.refundPrice}"),
                        isTitle = true,
                        isValuePrice = true,
                        titleTextSize = 16f,
                    )
                ).apply {
                    // Compared by fully qualified name, because RefundMethod is not imported here.
                    if (method.refundMethod == com.zalredex.android.subapp.shoppingmoa.data.model.claim.RefundMethod.ACCOUNT) {
                        add(
                            account?.let {
                                ClaimInfo(
                                    infoTitle = HtmlFormatter.toSpannable(
                                        AppContextProvider.context.getString(
                                            R.string.claim_detail_refund_account_info,
                                            it.bankName,
                                            it.accountNumber
                                        )
                                    ),
                                    isValuePrice = false,
                                    infoValue = HtmlFormatter.toSpannable(""),
                                    isTitle = true,
                                    titleTextSize = 16f,
                                )
                            }
                        )
                    }
                }
            }.flatten()
    }

    /**
     * Builds up to four title/value pairs: reason, detail, created date and decision date, with
     * dates in yyyy.MM.dd form. Pairs whose value is null or empty are dropped, so the decision
     * row appears only once a decision datetime exists. Values that HtmlCheck finds to be HTML are
     * parsed; plain text is used verbatim.
     */
    fun getClaimReasonsInfo(claimAction: ClaimAction): List<ClaimInfo> {
        val source = getClaimDetail()?.claimGroup ?: return arrayListOf()

        return listOf(
            AppContextProvider.context.getString(R.string.claim_detail_reason_title, claimAction.valueKorean) to source.requestReason,
            AppContextProvider.context.getString(R.string.claim_detail_reason_detail) to source.requestReasonDetail,
            AppContextProvider.context.getString(R.string.claim_detail_reason_created, claimAction.valueKorean) to source.created.format("yyyy.MM.dd"),
            AppContextProvider.context.getString(R.string.claim_detail_reason_end, claimAction.valueKorean) to source.decisionDatetime?.format("yyyy.MM.dd"),
        ).mapNotNull { (title, value) ->
            if (value.isNullOrEmpty()) null else if (!HtmlCheck.isHtml(value)) {
                ClaimInfo(
                    infoTitle = HtmlFormatter.toSpannable(title),
                    isValuePrice = false,
                    infoValue = SpannableStringBuilder(value),
                    isTitle = true,
                )
            } else {
                ClaimInfo(
                    infoTitle = HtmlFormatter.toSpannable(title),
                    isValuePrice = false,
                    infoValue = HtmlFormatter.toSpannable(value),
                    isTitle = true,
                )
            }
        }
    }

    /**
     * Rows appear only for RETURN or EXCHANGE, when the buyer ships the item back themselves and
     * no collect tracking URL exists yet. A null URL becomes "" and so counts as missing. The
     * first element of each pair is a literal key string, not a resource. Seller name and address
     * are always added, even if null, while contact and courier are added only when present.
     */
    fun getClaimCollectBuyerInfo(claimAction: ClaimAction): List<Pair<String, SpannableStringBuilder>> {
        val collectMethod = getClaimDetail()?.collect?.collectMethod
        val collectedUrl = (getClaimDetail()?.collect?.collectTrackingUrl ?: "").toString()

        return when (claimAction) {
            ClaimAction.RETURN,
            ClaimAction.EXCHANGE -> {
                if (collectMethod != CollectMethod.BUYER_RETURN ||
                    collectedUrl.isNotEmpty()
                ) listOf()
                else {
                    arrayListOf<Pair<String, SpannableStringBuilder>>().apply {
                        add("claimDetailSellerName" to HtmlFormatter.toSpannable(getClaimDetail()?.exchangeCenterAddress?.sellerName))
                        getClaimDetail()?.exchangeCenterAddress?.contact?.let { contact ->
                            add("claimDetailContact" to
                                    HtmlFormatter.toSpannable(
                                        AppContextProvider.context.getString(
                                            R.string.html_styling_underline,
                                            HtmlFormatter.formatPhoneNumber(contact),
                                        )
                                    ))
                        }
                        add("claimDetailAddress" to HtmlFormatter.toSpannable(getClaimDetail()?.exchangeCenterAddress?.fullAddress))
                        getClaimDetail()?.exchangeCenterAddress?.courier?.let { courierName ->
                            add("claimDetailCourier" to
                                    HtmlFormatter.toSpannable(
                                        AppContextProvider.context.getString(
                                            R.string.claim_detail_buyer_return_courier,
                                            courierName,
                                        )
                                    ))
                        }
                    }
                }
            }
            else -> listOf()
        }
    }

    /**
     * Returns nothing when there is no collect data, or when the claim was requested by SYSTEM.
     * Otherwise the first row shows the collect method's description, using "" when it is missing.
     */
    fun getClaimCollectInfo(): List<ClaimInfo?> {
        val collect = getClaimDetail()?.collect ?: return arrayListOf()
        val buttonTitle = getClaimDetail()?.collect?.collectMethod?.detailKor ?: ""
        val requestUserType = getClaimDetail()?.claimGroup?.requestUserType
        if (requestUserType == RequestUserType.SYSTEM) {
            return arrayListOf()
        }
        return mutableListOf<ClaimInfo?>().apply {
            add(
                ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_detail_collect_title),
                    isValuePrice = false,
                    infoValue = HtmlFormatter.toSpannable(buttonTitle),
                    isTitle = true,
                )
            )
            // Null when the courier or invoice code is null, though an empty string still produces
            // the row.
            add(
                if (collect.collectCourier == null || collect.collectInvoiceCode == null) null
                else ClaimInfo(
                    infoTitle = HtmlFormatter.getResString(R.string.claim_detail_collect_info),
                    isValuePrice = false,
                    infoValue = HtmlFormatter.toSpannable(
                        AppContextProvider.context.getString(
                            R.string.claim_detail_collect_info_value,
                            collect.collectCourier,
                            collect.collectInvoiceCode
                        )
                    ),
                    isTitle = true,
                )
            )
        }
    }

    /**
     * True only for BUYER_RETURN when the courier or the invoice code is null or empty; every
     * other collect method returns false.
     */
    fun isClaimCollectInputRequired(): Boolean {
        val collectMethod = getClaimDetail()?.collect?.collectMethod
        if (collectMethod == CollectMethod.BUYER_RETURN) {
            if (getClaimDetail()?.collect?.collectCourier.isNullOrEmpty()) return true
            if (getClaimDetail()?.collect?.collectInvoiceCode.isNullOrEmpty()) return true
        }
        return false
    }

    /**
     * Null means there is no claim group at all, which callers can tell apart from false. True
     * only when the calculated fee is positive, no claim group payment exists yet, and the fee is
     * to be paid as CLAIM_GROUP_PAYMENT.
     */
    val isVisibleClaimExchangeButton: Boolean? get() {
        val payment = getClaimDetail()?.claimGroup?.claimGroupPayment
        val shipping = getClaimDetail()?.claimGroup?.calculatedShippingFee
        val paymentMethod = getClaimDetail()?.claimGroup?.shippingFeePaymentMethod

        if (getClaimDetail()?.claimGroup == null) return null

        return shipping != null &&
                shipping > 0 &&
                payment == null &&
                paymentMethod == ShippingFeePaymentMethod.CLAIM_GROUP_PAYMENT
    }

    /**
     * Copies the claim group's recipient and address into a Shipping under the new id, turning
     * null fields into empty strings and marking it neither default nor selected. With no detail
     * or claim group, claimShipping becomes null.
     */
    fun reloadRedeliveryShipping(newShippingId: ShippingId) {
        claimShipping = getClaimDetail()?.claimGroup?.let { group ->
            Shipping(
                newShippingId,
                "",
                group.shippingAddress.orEmpty(),
                group.shippingAddressDetail.orEmpty(),
                zipCode = group.zipCode.orEmpty(),
                isDefault = false,
                isSelected = false,
                shippingMessage = group.shippingMessage.orEmpty(),
                recipient = group.recipient.orEmpty(),
                phoneNumber1 = group.recipientPhone1.orEmpty(),
                phoneNumber2 = group.recipientPhone2.orEmpty(),
            )
        }
    }

    /**
     * Each claim action maps to its retract button type; any other action returns false. The
     * result is true when at least one result product lists that button.
     */
    fun isClaimRetractEnable(claimAction: ClaimAction): Boolean {
        val type = when (claimAction) {
            ClaimAction.EXCHANGE -> OrderButtonType.EXCHANGE_REQUEST_RETRACT
            ClaimAction.CANCEL -> OrderButtonType.CANCEL_REQUEST_RETRACT
            ClaimAction.RETURN -> OrderButtonType.REFUND_REQUEST_RETRACT
            else -> return false
        }
        return !getClaimDetail()?.results?.filter { product -> type in product.buttonList }.isNullOrEmpty()
    }

    /**
     * The default argument is read when the call is made, so it reflects the detail stored at that
     * moment; a null or empty list gives no ids.
     */
    fun getCheckedProductIds(items: List<ClaimDetailProduct>? = getClaimDetail()?.results): List<Int> {
        return when {
            items.isNullOrEmpty() -> emptyList()
            else -> items.orEmpty().map { it.id }
        }
    }

    /**
     * Only counts are compared, not the ids themselves: 3 results with 3 ids gives true. With no
     * stored detail, the result is true only for an empty list.
     */
    fun isAfterRetractedProductEmpty(productIds: List<Int>): Boolean {
        return (getClaimDetail()?.results?.size ?: 0) - productIds.size == 0
    }

}
