/*
 * Pairs the default price breakdown with refund pricing for one serialized order.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable

@Serializable
data class OrderPriceInfo(
    val default: OrderPriceDefault,
    val refund: OrderPriceRefund
)
