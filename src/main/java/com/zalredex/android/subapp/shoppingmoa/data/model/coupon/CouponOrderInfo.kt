/*
 * Serializable order line tying an id to a cart product, product and price.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.coupon

import kotlinx.serialization.Serializable

@Serializable
class CouponOrderInfo(
    val id: Int,
    val cart_product_id: Int,
    val product_id: Int,
    val price: Long
)
