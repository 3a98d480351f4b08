/*
 * Holds one cart item's price, discount, coupon and status data for kotlinx.serialization, which
 * uses these snake_case property names as the serialized keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import com.zalredex.android.subapp.shoppingmoa.data.model.cart.CouponStatus
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be absent from input, while every other field is required for
 * decoding to succeed.
 */
@Serializable
class CouponWebInfo(
    val cart_product_id: Int,
    val product_id: Int,
    val seller_id: Int,
    val price: Long,
    val admin_discount_value: Long? = null,
    val max_coupon_id: Int? = null,
    val max_discount_value: Long? = null,
    val discount_price: Long,
    val name: String,
    val options: String? = null,
    val gift: String? = null,
    val quantity: Int,
    val image: String,
    val applied_coupon_id: Int? = null,
    val applied_discount_value: Long? = null,
    val coupon_status: CouponStatus
)
