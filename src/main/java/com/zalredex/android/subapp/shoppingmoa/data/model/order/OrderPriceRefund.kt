/*
 * Holds the amounts of an order refund, decoded from JSON by kotlinx.serialization through each
 * @SerialName key. The three refund totals fall back to 0 when their key is missing, while the
 * discount, deduction and shipping-fee fields accept null and have no default.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer reads and writes each property under its snake_case key, not its Kotlin
 * name.
 */
@Serializable
data class OrderPriceRefund(
  /**
   * 환불요청금액
   */
  @SerialName("total_refund_amount") val totalRefundAmount: Long = 0,

  /**
   * 환불상품금액
   */
  @SerialName("refund_price") val refundPrice: Long = 0,

  /**
   * 환불배송비
   */
  @SerialName("refund_shipping_fee") val refundShippingFee: Long = 0,

  /**
   * 총 삭감금액
   */
  @SerialName("deduction_discount_amount") val deductionDiscountAmount: Long?,

  /**
   * 즉시할인액
   */
  @SerialName("direct_discount") val directDiscount: Long?,

  /**
   * 쿠폰할인액
   */
  @SerialName("coupon_discount") val couponDiscount: Long?,

  /**
   * 배송비할인
   */
  @SerialName("shipping_fee_discount") val shippingFeeDiscount: Long?,

  /**
   * 총 추가금액
   */
  @SerialName("total_deduction_amount") val totalDeductionAmount: Long?,

  /**
   * 맞교환배송비
   */
  @SerialName("changed_shipping_fee") val changedShippingFee: Long?,

  /**
   * 반품배송비
   */
  @SerialName("return_shipping_fee") val returnShippingFee: Long?,
)
