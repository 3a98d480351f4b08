/*
 * Serializable model of one seller's shipping group in an order, with its products, seller details
 * and shipping fee, read from snake_case JSON keys.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Phone, fee and the additional-fee flag have defaults, so they may be missing from input; the
 * other fields have none.
 */
@Serializable
data class OrderShippingGroup(
    @SerialName("id")
    val id: Int,
    @SerialName("seller_id")
    val sellerId: Int,
    @SerialName("store_name")
    val storeName: String,
    @SerialName("seller_name")
    val sellerName: String,
    @SerialName("seller_phone")
    val sellerPhone: String? = null,
    @SerialName("shipping_fee")
    val shippingFee: Int = 0,
    @SerialName("show_additional_shipping_fee")
    val showAdditionalShippingFee: Boolean = false,
    @SerialName("order_products")
    val orderProducts: List<OrderProduct>
)
