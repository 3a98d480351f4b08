/*
 * Holds an order's default price breakdown as Long amounts, decoded with kotlinx.serialization
 * from snake_case JSON keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three itemized discounts accept JSON null, while finalPaymentAmount becomes 0 when its key
 * is absent.
 */
@Serializable
data class OrderPriceDefault(
    @SerialName("total_payment_amount")
    val totalPaymentAmount: Long,
    @SerialName("price")
    val price: Long,
    @SerialName("shipping_fee")
    val shippingFee: Long,
    @SerialName("discount_amount")
    val discountAmount: Long,
    @SerialName("direct_discount")
    val directDiscount: Long?,
    @SerialName("coupon_discount")
    val couponDiscount: Long?,
    @SerialName("shipping_fee_discount")
    val shippingFeeDiscount: Long?,
    @SerialName("final_payment_amount")
    val finalPaymentAmount: Long = 0L
)
