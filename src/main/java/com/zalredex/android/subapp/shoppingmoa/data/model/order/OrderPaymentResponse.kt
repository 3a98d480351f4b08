/*
 * Serializable OrderResponse subtype whose only field is the payment id.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable

@Serializable
data class OrderPaymentResponse(
    val id: Int
) : OrderResponse() {
}
