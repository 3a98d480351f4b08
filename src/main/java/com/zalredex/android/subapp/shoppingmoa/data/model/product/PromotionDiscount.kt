/*
 * Reads a serialized promotion block into a price, its display text and a ribbon image URL.
 */
package com.zalredex.android.subapp.shoppingmoa.data.model.product

import com.zalredex.android.subapp.shoppingmoa.util.serialization.URLSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.net.URL

/**
 * Missing fields fall back to 0, an empty string and null.
 */
@Serializable
data class PromotionDiscount(
    @SerialName("promotion_price") val price: Int = 0,
    @SerialName("promotion_price_word") val priceWord: String = "",
    @SerialName("ribbon_img") @Serializable(with = URLSerializer::class) val ribbonImageUrl: URL? = null) {
}
