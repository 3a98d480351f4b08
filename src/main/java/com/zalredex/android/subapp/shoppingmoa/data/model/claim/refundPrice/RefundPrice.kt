/*
 * Holds a claim's refund breakdown as an immutable value that kotlinx.serialization decodes from
 * snake_case JSON keys, with each property mapped to its key by @SerialName.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.claim.refundPrice

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimRefundPaymentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first three amounts default to 0 and the rest to null, so a payload missing any of these
 * keys still decodes; null lets callers tell an absent deduction, fee or payment split from an
 * actual zero.
 */
@Serializable
data class RefundPrice(
    @SerialName("total_refund_amount") val totalRefundAmount: Long = 0,
    @SerialName("refund_price") val refundPrice: Long = 0,
    @SerialName("refund_shipping_fee") val refundShippingFee: Long = 0,
    @SerialName("deduction_discount_amount") val deductionDiscountAmount: Long? = null,
    @SerialName("direct_discount") val directDiscount: Long? = null,
    @SerialName("coupon_discount") val couponDiscount: Long? = null,
    @SerialName("shipping_fee_discount") val shippingFeeDiscount: Long? = null,
    @SerialName("total_deduction_amount") val totalDeductionAmount: Long? = null,
    @SerialName("changed_shipping_fee") val changedShippingFee: Long? = null,
    @SerialName("return_shipping_fee") val returnShippingFee: Long? = null,
    @SerialName("refund_payment_price") val refundPaymentPrice: Long? = null,
    @SerialName("refund_point_price") val refundPointPrice: Long? = null,
    @SerialName("refund_payment_type") val refundPaymentType: ClaimRefundPaymentType? = null,
)
