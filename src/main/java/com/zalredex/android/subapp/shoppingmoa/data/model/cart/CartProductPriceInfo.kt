/*
 * Holds a cart's price breakdown, decoded from and encoded to snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * pointAmount is the only mutable, nullable field; a payload lacking its key decodes to 0L, while
 * an explicit JSON null stays null.
 */
@Serializable
data class CartProductPriceInfo(
    @SerialName("product_price")
    val productPrice: Long,
    @SerialName("discount_price")
    val discountPrice: Long,
    @SerialName("shipping_fee")
    val shippingFee: Long,
    @SerialName("point_amount")
    var pointAmount: Long? = 0L,
    @SerialName("total_price")
    val totalPrice: Long,
)
