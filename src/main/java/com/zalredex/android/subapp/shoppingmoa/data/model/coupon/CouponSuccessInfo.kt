/*
 * Holds one cart product's pricing as kotlinx.serialization decodes it from snake_case JSON keys:
 * base price, optional admin and coupon discounts, and the final discount price.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key id fills cartProductId, and the admin, coupon and discount values may be null.
 */
@Serializable
data class CouponSuccessInfo(
    @SerialName("id")
    val cartProductId: Int,
    @SerialName("product_id")
    val productId: Int,
    @SerialName("seller_id")
    val sellerId: Int,
    @SerialName("price")
    val price: Long,
    @SerialName("admin_discount_value")
    val adminDiscountValue: Long?,
    @SerialName("coupon_id")
    val couponId: Int?,
    @SerialName("discount_value")
    val discountValue: Long?,
    @SerialName("discount_price")
    val discountPrice: Long
)
