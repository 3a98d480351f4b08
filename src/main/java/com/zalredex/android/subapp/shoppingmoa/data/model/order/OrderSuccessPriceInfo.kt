/*
 * Serializable price entry pairing a type label with a Long amount.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.order

import kotlinx.serialization.Serializable

@Serializable
data class OrderSuccessPriceInfo(
    val type: String,
    val price: Long    // 금액
)
