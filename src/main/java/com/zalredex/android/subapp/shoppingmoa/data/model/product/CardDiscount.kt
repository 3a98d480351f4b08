/*
 * Decodes one card discount entry from JSON; each field has a default, so a missing key gives an
 * empty name or a zero price or ratio.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardDiscount(
    @SerialName("name")
    val cardName: String = "",
    @SerialName("discount_price")
    val price: Int = 0,
    @SerialName("discount_ratio")
    val ratio: Int = 0
)
