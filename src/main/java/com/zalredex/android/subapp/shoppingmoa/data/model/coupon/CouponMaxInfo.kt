/*
 * Serializable product pricing record: item, product and seller ids, price and admin discount.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import kotlinx.serialization.Serializable

@Serializable
class CouponMaxInfo(
    val id: Int,
    val product_id: Int,
    val seller_id: Int,
    val price: Long,
    val admin_discount_value: Long
)
