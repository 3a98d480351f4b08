/*
 * Serializable OrderResponse subtype carrying only a lookup key, read from the JSON key
 * lookup_key.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderPaymentSuccessResponse(
    @SerialName("lookup_key")
    val lookupKey: String
) : OrderResponse() {
}
